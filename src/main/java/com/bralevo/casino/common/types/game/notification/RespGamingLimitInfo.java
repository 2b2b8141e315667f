/*
 * Tells the player that a responsible gaming limit was hit. It carries the text to show and a
 * logout flag, both changeable through setters.
 */
package com.bralevo.casino.common.types.game.notification;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Tells the player that a responsible gaming limit was reached.
 */
public class RespGamingLimitInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String errorText;
    /**
     * Boxed Boolean, so it has three states: true, false or null. Unboxing a null value into a
     * plain boolean throws NullPointerException.
     */
    private Boolean logout;

    public RespGamingLimitInfo() {
    }

    /**
     * Stores both arguments as given; either may be null.
     */
    public RespGamingLimitInfo(String errorText, Boolean logout) {
        this.errorText = errorText;
        this.logout = logout;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public Boolean getLogout() {
        return logout;
    }

    public void setLogout(Boolean logout) {
        this.logout = logout;
    }

    @Override
    public String toString() {
        return "RespGamingLimitInfo [errorText=" + errorText + ", logout=" + logout + "]";
    }
}
