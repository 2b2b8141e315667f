/*
 * Serializable type for one product limit of the player. It has no instance fields and always
 * prints as PlayerProductLimit [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * One product limit of the player.
 */
public class PlayerProductLimit implements Serializable {

    private static final long serialVersionUID = 1L;

    public PlayerProductLimit() {
    }

    @Override
    public String toString() {
        return "PlayerProductLimit [" + "" + "]";
    }
}
