package com.bralevo.ngm.games.common.core.net;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;

/**
 * Offline answers every casino game has: the game limits, made from the configured coin sizes.
 */
public class CasinoOfflineConfigurator {

    protected final GameConfiguration config;

    public CasinoOfflineConfigurator(GameConfiguration config) {
        this.config = config;
    }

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
}
