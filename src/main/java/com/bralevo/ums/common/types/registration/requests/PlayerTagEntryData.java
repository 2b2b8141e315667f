/*
 * Serializable type for one player tag entry. It holds no instance fields, so toString always
 * returns fixed text.
 */
package com.bralevo.ums.common.types.registration.requests;

import java.io.Serializable;

/**
 * One entry of a player tag.
 */
public class PlayerTagEntryData implements Serializable {

    private static final long serialVersionUID = 1L;

    public PlayerTagEntryData() {
    }

    @Override
    public String toString() {
        return "PlayerTagEntryData [" + "" + "]";
    }
}
