/*
 * Chooses the Italian fun bonus game mode by an int code under its mode request id.
 * ItalyGameModeResponse is the response class whose id shares this enum name.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Chooses the Italian game mode.
 */
public class ItalyFunBonusGameModeRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoItalyFunBonusGameModeRequest.getId();

    /**
     * Defaults to 0 when built without arguments. This class does not define what each value
     * means.
     */
    private int mode;

    public ItalyFunBonusGameModeRequest() {
        super(ID);
    }

    public ItalyFunBonusGameModeRequest(int mode) {
        super(ID);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        // Prints the mode code, then the parent's text.
        return "ItalyFunBonusGameModeRequest [mode=" + mode + ", " + super.toString() + "]";
    }
}
