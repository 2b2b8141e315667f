/*
 * Asks the client to show the panic button. It carries the number of minutes that play is blocked
 * for.
 */
package com.bralevo.casino.common.types.game.notification;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Tells the client to show the panic button.
 */
public class RespGamingShowPanicButtonInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it reads 0 when the no-argument constructor is used. Negative values are
     * not rejected.
     */
    private int preventPlayForMinutes;

    public RespGamingShowPanicButtonInfo() {
    }

    public RespGamingShowPanicButtonInfo(int preventPlayForMinutes) {
        this.preventPlayForMinutes = preventPlayForMinutes;
    }

    public int getPreventPlayForMinutes() {
        return preventPlayForMinutes;
    }

    public void setPreventPlayForMinutes(int preventPlayForMinutes) {
        this.preventPlayForMinutes = preventPlayForMinutes;
    }

    @Override
    public String toString() {
        return "RespGamingShowPanicButtonInfo [preventPlayForMinutes=" + preventPlayForMinutes + "]";
    }
}
