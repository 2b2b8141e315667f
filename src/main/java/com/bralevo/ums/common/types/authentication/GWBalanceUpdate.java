package com.bralevo.ums.common.types.authentication;

import java.io.Serializable;

/**
 * A balance change sent back with a submitted dialog.
 */
public class GWBalanceUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    public GWBalanceUpdate() {
    }

    @Override
    public String toString() {
        return "GWBalanceUpdate [" + "" + "]";
    }
}
