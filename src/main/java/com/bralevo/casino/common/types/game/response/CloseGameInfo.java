/*
 * Answer to closing a game that carries no data; toString prints empty brackets.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to closing a game.
 */
public class CloseGameInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public CloseGameInfo() {
    }

    @Override
    public String toString() {
        return "CloseGameInfo [" + "" + "]";
    }
}
