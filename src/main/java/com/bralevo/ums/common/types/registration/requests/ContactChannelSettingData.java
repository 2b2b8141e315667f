package com.bralevo.ums.common.types.registration.requests;

import java.io.Serializable;

/**
 * One contact channel and whether the player accepts it.
 */
public class ContactChannelSettingData implements Serializable {

    private static final long serialVersionUID = 1L;

    public ContactChannelSettingData() {
    }

    @Override
    public String toString() {
        return "ContactChannelSettingData [" + "" + "]";
    }
}
