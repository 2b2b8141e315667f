/*
 * Serializable result type for one found player. It has no instance fields and always prints as
 * PlayerData [].
 */
package com.bralevo.ums.common.types.registration.response;

import java.io.Serializable;

/**
 * A player found by a search.
 */
public class PlayerData implements Serializable {

    private static final long serialVersionUID = 1L;

    public PlayerData() {
    }

    @Override
    public String toString() {
        return "PlayerData [" + "" + "]";
    }
}
