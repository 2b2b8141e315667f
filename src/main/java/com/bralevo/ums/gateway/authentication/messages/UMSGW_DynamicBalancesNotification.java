/*
 * Gateway message that carries a DynamicBalancesInfo payload to the client under a fixed message
 * id taken from MessagesEnum.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo;

/**
 * Tells the client the player's balances by type.
 */
public class UMSGW_DynamicBalancesNotification extends DataResponseMessage<DynamicBalancesInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Resolved once, when the class initializes, from the UMSGW_UMSGetDynamicBalancesResponse
     * entry, and shared by every instance.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetDynamicBalancesResponse.getId();

    /**
     * Passes only the id, so the payload stays at the base class default until it is set some
     * other way.
     */
    public UMSGW_DynamicBalancesNotification() {
        super(ID);
    }

    public UMSGW_DynamicBalancesNotification(DynamicBalancesInfo data) {
        super(ID, data);
    }
}
