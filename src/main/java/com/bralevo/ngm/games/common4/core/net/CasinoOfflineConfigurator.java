package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesNotification;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;

import java.util.Random;

/**
 * Offline answers every casino game has: the game limits, made from the configured coin sizes. A
 * cheat code set for the next round is kept here until the game's answer uses it.
 */
public class CasinoOfflineConfigurator implements IOfflineConfigurator {

    protected final GameConfiguration config;
    protected final Random random = new Random();
    protected String cheatCode;

    public CasinoOfflineConfigurator(GameConfiguration config) {
        this.config = config;
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer) {
        addGameLimitsResponseCreator(offlineServer);
        return offlineServer;
    }

    /** Limits from the smallest to the largest configured coin size. */
    protected void addGameLimitsResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(GameLimitsRequest.class, new OfflineServer.SingleResponseCreator<GameLimitsRequest, GameLimitsResponse>() {
            @Override
            public GameLimitsResponse createSingleResponse(GameLimitsRequest request) {
                GameLimitsInfo limitsInfo = new GameLimitsInfo();
                if (!config.getCoinSizes().isEmpty()) {
                    limitsInfo.setMinBet((long) config.getCoinSizes().get(0));
                    limitsInfo.setMaxBet((long) config.getCoinSizes().get(config.getCoinSizes().size() - 1));
                }
                GameLimitsResponse response = new GameLimitsResponse(limitsInfo);
                response.getData().setCoinSizes(config.getCoinSizes());
                return response;
            }
        });
    }

    /** A jackpot notification as the server sends when a jackpot is won. */
    protected ResponseMessage getJackpotNotification() {
        return new JackpotUpdatesNotification();
    }

    public String getCheatCode() {
        return cheatCode;
    }

    public void setCheatCode(String cheatCode) {
        this.cheatCode = cheatCode;
    }
}
