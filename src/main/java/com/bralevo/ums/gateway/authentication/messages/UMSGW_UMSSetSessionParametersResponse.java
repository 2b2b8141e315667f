/*
 * Response message for setting session parameters, typed to UMSSetSessionParametersInfo and tagged
 * with its MessagesEnum id. Its setData override neither stores the value nor calls the
 * superclass, so data read back never comes from a setData call on this type.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.UMSSetSessionParametersInfo;

/**
 * UMS Set Session Params Response message.
 *
 */
public class UMSGW_UMSSetSessionParametersResponse extends DataResponseMessage<UMSSetSessionParametersInfo> {

    private static final long serialVersionUID = 4620028758833565207L;

    public static final int ID = MessagesEnum.UMSGW_UMSSetSessionParametersResponse.getId();

    public UMSGW_UMSSetSessionParametersResponse() {
        super(ID);
    }

    // the given data is not stored
    @Override
    public void setData(UMSSetSessionParametersInfo data) {}

}
