/*
 * Request with no data of its own; only the id from MessagesEnum.LiveServerTimeRequest sets it
 * apart from other requests.
 */
package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Asks the server for its time; answered by LiveServerTimeResponseMessage.
 */
public class LiveServerTimeRequestMessage extends RequestMessage {
    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.LiveServerTimeRequest.getId();

    /**
     * The id is the whole content of this message.
     */
    public LiveServerTimeRequestMessage() {
        super(ID);
    }
}
