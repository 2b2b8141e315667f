/*
 * Response message for the automatic-withdraw call, carrying a SetPlayerAutomaticWithdrawInfo
 * payload under the CASHIER set-automatic-withdraw response id.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.response.SetPlayerAutomaticWithdrawInfo;

public class CASHIER_SetPlayerAutomaticWithdrawResponse extends DataResponseMessage<SetPlayerAutomaticWithdrawInfo> {

	private static final long serialVersionUID = 52775637571601539L;
    public static final Integer ID = MessagesEnum.CASHIER_UMSSetPlayerAutomaticWithdrawResponse.getId();
    
	public CASHIER_SetPlayerAutomaticWithdrawResponse() {
        super(ID);
    }

	/**
	 * Hands both the id and the payload to DataResponseMessage in one call, so no separate setData
	 * call is needed.
	 */
	public CASHIER_SetPlayerAutomaticWithdrawResponse(SetPlayerAutomaticWithdrawInfo data) {
        super(ID, data); 
		
	}

}
