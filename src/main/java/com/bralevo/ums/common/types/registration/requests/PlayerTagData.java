/*
 * Serializable player tag type with no instance fields, a no-argument constructor and a constant
 * text form.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.io.Serializable;

/**
 * A player tag.
 */
public class PlayerTagData implements Serializable {

    private static final long serialVersionUID = 1L;

    public PlayerTagData() {
    }

    @Override
    public String toString() {
        return "PlayerTagData [" + "" + "]";
    }
}
