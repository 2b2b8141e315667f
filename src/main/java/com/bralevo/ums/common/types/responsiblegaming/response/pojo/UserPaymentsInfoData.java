/*
 * Serializable type for the player's payment settings. It declares no instance fields and always
 * prints as UserPaymentsInfoData [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * The player's payment settings.
 */
public class UserPaymentsInfoData implements Serializable {

    private static final long serialVersionUID = 1L;

    public UserPaymentsInfoData() {
    }

    @Override
    public String toString() {
        return "UserPaymentsInfoData [" + "" + "]";
    }
}
