/*
 * Declares no fields of its own, so an instance carries nothing beyond its type; toString always
 * gives "ReserveBrokenGamesInfo []".
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to reserving an unfinished game.
 */
public class ReserveBrokenGamesInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ReserveBrokenGamesInfo() {
    }

    @Override
    public String toString() {
        return "ReserveBrokenGamesInfo [" + "" + "]";
    }
}
