/*
 * Registers two request creators on an offline server and returns the same server, so the call can
 * be chained. Each creator reads the configuration only when its request arrives, so coin sizes
 * changed after registration show up in later responses. The server keeps one creator per request
 * class, so registering here replaces any earlier creator for these two requests.
 */
package com.bralevo.ngm.games.common.core.net;

import com.bralevo.casino.common.types.game.response.BrokenGamesListInfo;
import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListRequest;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListResponse;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;

import java.util.ArrayList;

/**
 * Offline answers every casino game has: no broken games and the game limits, made from the
 * configured coin sizes.
 */
public class CasinoOfflineConfigurator {

    protected final GameConfiguration config;

    public CasinoOfflineConfigurator(GameConfiguration config) {
        this.config = config;
    }

    public OfflineServer configureServer(OfflineServer offlineServer) {
        addBrokenGamesResponseCreator(offlineServer);
        addGameLimitsResponseCreator(offlineServer);
        return offlineServer;
    }

    /** Offline no game is left unfinished. */
    protected void addBrokenGamesResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(BrokenGamesListRequest.class, new OfflineServer.SingleResponseCreator<BrokenGamesListRequest, BrokenGamesListResponse>() {
            @Override
            public BrokenGamesListResponse createSingleResponse(BrokenGamesListRequest request) {
                // Answers each request with a new empty list.
                return new BrokenGamesListResponse(new BrokenGamesListInfo(new ArrayList<String>()));
            }
        });
    }

    /** Limits, also of a position, from the smallest to the largest configured coin size. */
    protected void addGameLimitsResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(GameLimitsRequest.class, new OfflineServer.SingleResponseCreator<GameLimitsRequest, GameLimitsResponse>() {
            @Override
            public GameLimitsResponse createSingleResponse(GameLimitsRequest request) {
                GameLimitsInfo limitsInfo = new GameLimitsInfo();
                // With no coin sizes the limits keep the defaults of a fresh GameLimitsInfo, and
                // only the coin sizes are sent.
                if (!config.getCoinSizes().isEmpty()) {
                    // The first and last entries are taken as smallest and largest, so the list is
                    // read as ascending: sizes 1, 5, 20 give a min of 1 and a max of 20.
                    limitsInfo.setMinBet((long) config.getCoinSizes().get(0));
                    limitsInfo.setMaxBet((long) config.getCoinSizes().get(config.getCoinSizes().size() - 1));
                    // Position limits mirror the whole-game limits.
                    limitsInfo.setMinPosBet(limitsInfo.getMinBet());
                    limitsInfo.setMaxPosBet(limitsInfo.getMaxBet());
                }
                GameLimitsResponse response = new GameLimitsResponse(limitsInfo);
                response.getData().setCoinSizes(config.getCoinSizes());
                return response;
            }
        });
    }
}
