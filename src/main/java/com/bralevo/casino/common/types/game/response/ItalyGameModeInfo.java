/*
 * Carries one int game code.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The Italian game mode.
 */
public class ItalyGameModeInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private int gameCode;

    /**
     * Without an argument the code stays 0, which toString shows as gameCode=0; that output looks
     * the same as a code explicitly set to 0.
     */
    public ItalyGameModeInfo() {
    }

    public ItalyGameModeInfo(int gameCode) {
        this.gameCode = gameCode;
    }

    public int getGameCode() {
        return gameCode;
    }

    public void setGameCode(int gameCode) {
        this.gameCode = gameCode;
    }

    @Override
    public String toString() {
        return "ItalyGameModeInfo [gameCode=" + gameCode + "]";
    }
}
