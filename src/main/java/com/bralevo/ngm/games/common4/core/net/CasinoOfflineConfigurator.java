/*
 * Registers offline answers on an OfflineServer for three requests: the broken games list, the
 * slot game login and the game limits. configureServer adds the three creators in turn and returns
 * the same server it was given, so the caller can go on configuring it. A later creator for the
 * same request class replaces an earlier one, so a subclass can override one of the protected add
 * methods or register its own creator afterwards. The limit values are computed when each request
 * arrives, from the coin sizes the configuration holds at that moment.
 */
package com.bralevo.ngm.games.common4.core.net;

import com.bralevo.casino.common.types.game.response.BrokenGamesListInfo;
import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.common.types.game.response.GameLoginInfo;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListRequest;
import com.bralevo.casino.gateway.game.messages.BrokenGamesListResponse;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesNotification;
import com.bralevo.casino.gateway.game.messages.slotgames.SlotGameLoginRequest;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Offline answers every casino game has: no broken games, the game login and the game limits,
 * made from the configured coin sizes. A cheat code set for the next round is kept here until the
 * game's answer uses it.
 */
public class CasinoOfflineConfigurator implements IOfflineConfigurator {

    /**
     * Source of the coin sizes; it is read inside each limits answer, so a change to it after
     * configureServer still shows in later answers.
     */
    protected final GameConfiguration config;
    protected final Random random = new Random();
    protected String cheatCode;

    public CasinoOfflineConfigurator(GameConfiguration config) {
        this.config = config;
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer) {
        addBrokenGamesResponseCreator(offlineServer);
        addSlotLoginResponseCreator(offlineServer);
        addGameLimitsResponseCreator(offlineServer);
        return offlineServer;
    }

    /** Offline no game is left unfinished. */
    protected void addBrokenGamesResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(BrokenGamesListRequest.class, new OfflineServer.SingleResponseCreator<BrokenGamesListRequest, BrokenGamesListResponse>() {
            @Override
            public BrokenGamesListResponse createSingleResponse(BrokenGamesListRequest request) {
                // An empty list, so the game finds no broken round to restore.
                return new BrokenGamesListResponse(new BrokenGamesListInfo(new ArrayList<String>()));
            }
        });
    }

    /** The slot game login is accepted. */
    protected void addSlotLoginResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(SlotGameLoginRequest.class, new OfflineServer.SingleResponseCreator<SlotGameLoginRequest, GameLoginResponse>() {
            @Override
            public GameLoginResponse createSingleResponse(SlotGameLoginRequest request) {
                // A login info with nothing set on it.
                return new GameLoginResponse(new GameLoginInfo());
            }
        });
    }

    /** Limits, also of a position, from the smallest to the largest configured coin size. */
    protected void addGameLimitsResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(GameLimitsRequest.class, new OfflineServer.SingleResponseCreator<GameLimitsRequest, GameLimitsResponse>() {
            @Override
            public GameLimitsResponse createSingleResponse(GameLimitsRequest request) {
                GameLimitsInfo limitsInfo = new GameLimitsInfo();
                // With no coin sizes the four limits stay as a new GameLimitsInfo has them, and
                // Collections.min, which throws on an empty collection, is never reached.
                if (!config.getCoinSizes().isEmpty()) {
                    // For configured coin sizes 10, 1, 5 the minimum bet is 1 and the maximum 10,
                    // and the position limits get the same two values.
                    long minBet = Collections.min(config.getCoinSizes());
                    long maxBet = Collections.max(config.getCoinSizes());
                    limitsInfo.setMinBet(minBet);
                    limitsInfo.setMaxBet(maxBet);
                    limitsInfo.setMinPosBet(minBet);
                    limitsInfo.setMaxPosBet(maxBet);
                }
                GameLimitsResponse response = new GameLimitsResponse(limitsInfo);
                // The coin sizes go into the response as well, even when the list is empty.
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
