/*
 * Defines the gateway response message telling a user to change their password before proceeding,
 * tagged with its id from MessagesEnum. Its setData override ignores the given
 * PasswordChangeRequiredInfo and always passes null to the superclass setter.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.PasswordChangeRequiredInfo;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * User should change password before proceeding.
 */
public class UMSGW_PasswordChangeRequiredNotification extends DataResponseMessage<PasswordChangeRequiredInfo> {

    private static final long serialVersionUID = 3866032008596436091L;

    public static final int ID = MessagesEnum.UMSGW_UMSPaswordChangeRequiredNotification.getId();

    public UMSGW_PasswordChangeRequiredNotification() {
        super(ID);
    }
    
    @Override
    public void setData(final PasswordChangeRequiredInfo data) {
        super.setData(null);
    }
}
