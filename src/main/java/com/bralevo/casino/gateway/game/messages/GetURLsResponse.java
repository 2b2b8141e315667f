/*
 * Wraps a UMSGetUrlsInfo payload holding the client URLs in a response tagged with the UMS
 * get-URLs response id. Its error counterpart is GetURLsErrorResponse, which carries a GameError.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.UMSGetUrlsInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * The client URLs.
 */
public class GetURLsResponse extends DataResponseMessage<UMSGetUrlsInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.UMSGetURLSResponse.getId();

    public GetURLsResponse() {
        super(ID);
    }

    public GetURLsResponse(UMSGetUrlsInfo data) {
        super(ID, data);
    }
}
