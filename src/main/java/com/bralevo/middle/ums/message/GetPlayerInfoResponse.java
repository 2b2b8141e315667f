package com.bralevo.middle.ums.message;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The player's data, in the shape the middle layer reads it.
 */
public class GetPlayerInfoResponse extends DataResponseMessage<GetPlayerInfoData> {
    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerInfoResponse.getId();

    public GetPlayerInfoResponse() {
        super(ID);
    }
}
