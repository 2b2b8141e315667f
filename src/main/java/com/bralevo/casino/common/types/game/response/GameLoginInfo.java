/*
 * Holds no fields beyond the serialization version, so every instance is alike; toString always
 * gives "GameLoginInfo []".
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a game login.
 */
public class GameLoginInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public GameLoginInfo() {
    }

    @Override
    public String toString() {
        return "GameLoginInfo [" + "" + "]";
    }
}
