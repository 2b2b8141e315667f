/*
 * Serializable type for a timeout of the player. It has no instance fields, and toString always
 * returns Timeout [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * A timeout of the player.
 */
public class Timeout implements Serializable {

    private static final long serialVersionUID = 1L;

    public Timeout() {
    }

    @Override
    public String toString() {
        return "Timeout [" + "" + "]";
    }
}
