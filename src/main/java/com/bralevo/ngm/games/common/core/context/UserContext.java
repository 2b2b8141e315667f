package com.bralevo.ngm.games.common.core.context;

import com.bralevo.ngm.games.common.core.model.GameData;
import com.bralevo.ngm.games.common.core.model.GameMode;
import com.bralevo.ngm.games.common.core.model.LoginData;
import com.bralevo.ngm.games.common.core.model.user.Balance;

/**
 * The player as the game sees them: balance, login data, the game data and the game mode, which
 * decides whether the game plays offline (demo and for-fun play, without a game server).
 */
public class UserContext {

    protected final Balance balance = new Balance();
    protected final LoginData loginData = new LoginData();
    protected GameData gameData;
    protected GameMode gameMode = GameMode.DEMO;

    public Balance getBalance() {
        return balance;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Only real money play talks to the server; demo and for-fun play run offline (for-fun play
     * goes online just for the limits request).
     */
    public boolean isOfflineMode() {
        return isOfflineMode(gameMode);
    }

    public boolean isOfflineMode(GameMode mode) {
        return mode != GameMode.REAL;
    }
}
