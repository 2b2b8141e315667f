/*
 * Serializable type for one deposit limit with no instance fields. Its toString returns the
 * constant DepositLimit [].
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

import java.io.Serializable;

/**
 * One deposit limit.
 */
public class DepositLimit implements Serializable {

    private static final long serialVersionUID = 1L;

    public DepositLimit() {
    }

    @Override
    public String toString() {
        return "DepositLimit [" + "" + "]";
    }
}
