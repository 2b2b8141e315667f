/*
 * Typed message that carries TermsAndCondsNotificationInfo. Both constructors give
 * DataResponseMessage the same id, which comes from MessagesEnum; one constructor takes the data
 * and the other does not.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.TermsAndCondsNotificationInfo;

/**
 * Asks the player to accept the terms and conditions.
 */
public class UMSGW_UMSTermsAndCondsNotification extends DataResponseMessage<TermsAndCondsNotificationInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Read once when the class loads, so every instance carries this same id.
     */
    public static final Integer ID = MessagesEnum.SystemTermsAndCondsNotification.getId();

    public UMSGW_UMSTermsAndCondsNotification() {
        super(ID);
    }

    public UMSGW_UMSTermsAndCondsNotification(TermsAndCondsNotificationInfo data) {
        super(ID, data);
    }
}
