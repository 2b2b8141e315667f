/*
 * Carries the games left unfinished as a list of strings, with a getter and a setter.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * Games the player left unfinished.
 */
public class BrokenGamesListInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference; null when built with the no-argument constructor.
     */
    private List<String> brokenGames;

    public BrokenGamesListInfo() {
    }

    public BrokenGamesListInfo(List<String> brokenGames) {
        this.brokenGames = brokenGames;
    }

    public List<String> getBrokenGames() {
        return brokenGames;
    }

    public void setBrokenGames(List<String> brokenGames) {
        this.brokenGames = brokenGames;
    }

    @Override
    public String toString() {
        return "BrokenGamesListInfo [brokenGames=" + brokenGames + "]";
    }
}
