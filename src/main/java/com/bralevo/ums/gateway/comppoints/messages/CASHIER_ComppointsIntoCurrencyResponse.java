package com.bralevo.ums.gateway.comppoints.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.comppoints.response.ComppointsIntoCurrencyInfo;

/**
 * Wraps comp points to currency exchange response.
 */
public class CASHIER_ComppointsIntoCurrencyResponse extends DataResponseMessage<ComppointsIntoCurrencyInfo> {

    private static final long serialVersionUID = 677951866110647009L;

    public static final int ID = MessagesEnum.CASHIER_UMSComppointsIntoCurrencyResponse.getId();

    /**
     * The id is taken from the enum entry, so it matches the one in MessagesEnum.
     */
    public CASHIER_ComppointsIntoCurrencyResponse() {
        super(ID);
    }

    // the given data is discarded, the stored data is always cleared
    @Override
    public void setData(ComppointsIntoCurrencyInfo data) {
        // Null is passed up whatever the argument, so a later call always clears any data set
        // before.
        super.setData(null);
    }
}
