/*
 * Serializable type for one deposit limit of the player. It has no instance fields, so its text
 * form is always DepositLimitNew [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * One deposit limit of the player.
 */
public class DepositLimitNew implements Serializable {

    private static final long serialVersionUID = 1L;

    public DepositLimitNew() {
    }

    @Override
    public String toString() {
        return "DepositLimitNew [" + "" + "]";
    }
}
