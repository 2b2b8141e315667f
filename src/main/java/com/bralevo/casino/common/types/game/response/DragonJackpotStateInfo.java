/*
 * Wraps one DragonJackpotState value that names the state of the dragon jackpot.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * State of the dragon jackpot.
 */
public class DragonJackpotStateInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private DragonJackpotState state;

    public DragonJackpotStateInfo() {
    }

    public DragonJackpotStateInfo(DragonJackpotState state) {
        this.state = state;
    }

    public DragonJackpotState getState() {
        return state;
    }

    public void setState(DragonJackpotState state) {
        this.state = state;
    }

    /**
     * The constants are lower case with underscores, so their name() strings match exactly that
     * spelling.
     */
    public enum DragonJackpotState {
        no_jackpot_server, no_jackpot_game, start_jackpot_game
    }

    @Override
    public String toString() {
        return "DragonJackpotStateInfo [state=" + state + "]";
    }
}
