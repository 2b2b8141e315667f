/*
 * An IInfo answer to turning comp points into money that holds no fields; toString always returns
 * ComppointsIntoCurrencyInfo [].
 */
package com.bralevo.ums.common.types.comppoints.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to turning comp points into money.
 */
public class ComppointsIntoCurrencyInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ComppointsIntoCurrencyInfo() {
    }

    @Override
    public String toString() {
        return "ComppointsIntoCurrencyInfo [" + "" + "]";
    }
}
