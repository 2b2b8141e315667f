/*
 * Response message for the invite-friends call, typed on InviteFriendsInfo and identified by the
 * CASHIER invite-friends response id. Its only constructor passes that id to DataResponseMessage.
 */
package com.bralevo.ums.gateway.responsiblegaming.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.responsiblegaming.response.InviteFriendsInfo;

public class CASHIER_InviteFriendsResponse extends DataResponseMessage<InviteFriendsInfo> {

	private static final long serialVersionUID = -6143800625371036598L;

	public static final Integer ID = MessagesEnum.CASHIER_UMSInviteFriendsResponse.getId();

	
	/**
	 * This constructor takes no payload and sets only the message id.
	 */
	public CASHIER_InviteFriendsResponse() {
        super(ID);
    }

	
	
	
	@Override
	public void setData(InviteFriendsInfo data) {
		super.setData(null);
	}
	
}
