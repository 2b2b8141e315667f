/*
 * Serializable type naming the player data a search returns. It has no instance fields, so
 * toString always gives RequestedPlayerData followed by empty brackets.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.io.Serializable;

/**
 * Which player data a search returns.
 */
public class RequestedPlayerData implements Serializable {

    private static final long serialVersionUID = 1L;

    public RequestedPlayerData() {
    }

    @Override
    public String toString() {
        return "RequestedPlayerData [" + "" + "]";
    }
}
