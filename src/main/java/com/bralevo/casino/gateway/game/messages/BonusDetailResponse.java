/*
 * Wraps a BonusDetailInfo in a DataResponseMessage tagged with the SystemGetBonusDetailsResponse
 * id.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.response.BonusDetailInfo;
import com.bralevo.core.messages.api.DataResponseMessage;

/**
 * Bonus details response.
 */
public class BonusDetailResponse extends DataResponseMessage<BonusDetailInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * A shared static value read at class load; both constructors pass it to the parent, so every
     * instance carries it.
     */
    public static final Integer ID = MessagesEnumCasino.SystemGetBonusDetailsResponse.getId();

    public BonusDetailResponse() {
        super(ID);
    }

    public BonusDetailResponse(BonusDetailInfo data) {
        super(ID, data);
    }
}
