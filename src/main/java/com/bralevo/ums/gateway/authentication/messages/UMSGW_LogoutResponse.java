package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.LogoutResponseInfo;

/**
 * Logout response with LogoutResponseInfo object.
 *
 */
public class UMSGW_LogoutResponse extends DataResponseMessage<LogoutResponseInfo> {

    /**
     * UMSGW_LogoutResponse message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLogoutResponse.getId();
    
    /**
     * Constructs a new UMSGW_LogoutResponse.
     */
    public UMSGW_LogoutResponse() {
        // Data is left unset here; setData below keeps it null in any case.
        super(ID);
    }
    
    /* (non-Javadoc)
     * @see com.bralevo.core.messages.api.DataResponseMessage#setData(com.bralevo.core.messages.api.MessageDataInfo)
     */
    @Override
    public void setData(LogoutResponseInfo data) {
        //Any data passed in is discarded
        super.setData(null);
    }
    
}
