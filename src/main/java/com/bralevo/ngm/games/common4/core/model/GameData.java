/*
 * Mutable record of the current game's code, version, broken and first-load flags and limits.
 * UserContext creates one per user context, and GameContext.gameData and limits read it through
 * the registered user context.
 */
package com.bralevo.ngm.games.common4.core.model;

import com.bralevo.ngm.games.common4.core.model.user.GameLimits;

public class GameData {

    protected String gameCode;
    protected String gameVersion;
    protected boolean broken;
    protected boolean firstLoad;
    /**
     * Null until setLimits runs; GameContext.limits returns it cast to the caller's limits
     * subtype.
     */
    protected GameLimits limits;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public boolean isBroken() {
        return broken;
    }

    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public GameLimits getLimits() {
        return limits;
    }

    public void setLimits(GameLimits limits) {
        this.limits = limits;
    }
}
