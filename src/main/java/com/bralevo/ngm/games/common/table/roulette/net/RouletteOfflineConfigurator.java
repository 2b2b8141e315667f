/*
 * Gives an offline server canned answers for roulette. Round results come from queued cheat values
 * or a random draw, and game limits come from the local roulette config. configureServer lets the
 * parent register its creators first and then adds the deal creator. The limits creator overrides
 * the parent's hook with one that also fills coin sizes and roulette limits.
 */
package com.bralevo.ngm.games.common.table.roulette.net;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsRequest;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealRequest;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealResponse;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.net.OfflineServer;
import com.bralevo.ngm.games.common.table.net.TableCasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;

import java.util.List;
import java.util.Random;

public class RouletteOfflineConfigurator extends TableCasinoOfflineConfigurator {

    /**
     * Captured once when the configurator is built, so the game context must already hold a
     * RouletteConfig at that point, or the cast in RouletteGame.config() fails.
     */
    protected final RouletteConfig config = RouletteGame.config();
    protected final Random random = new Random();

    public RouletteOfflineConfigurator(GameConfiguration config) {
        super(config);
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer){
        // Parent registration runs first, so the deal creator is added on top of whatever the
        // parent set up.
        super.configureServer(offlineServer);
        addDealResponseCreator(offlineServer);
        return offlineServer;
    }

    protected void addDealResponseCreator(OfflineServer offlineServer){
        offlineServer.addResponseCreator(RouletteDealRequest.class, new OfflineServer.SingleResponseCreator<RouletteDealRequest, RouletteDealResponse>() {
            @Override
            public RouletteDealResponse createSingleResponse(RouletteDealRequest request) {
                RouletteDealResponse response = new RouletteDealResponse(new RouletteResultInfo());
                // Only the result field of a fresh result info is filled; every deal answer is
                // built from scratch.
                response.getData().setResult(nextPocketNumber());
                return response;
            }
        });
    }

    protected int nextPocketNumber() {
        List<Integer> cheats = RouletteGame.state().getCheatDealResults();
        // Queued cheat results take priority and are consumed from the front, so the state's list
        // must be modifiable. Otherwise a uniform draw gives an index in 0 to size minus 1; with
        // 37 wheel numbers that is 0 to 36.
        return cheats != null && !cheats.isEmpty() ? cheats.remove(0) : random.nextInt(config.getWheelNumbers().size());
    }

    @Override
    protected void addGameLimitsResponseCreator(OfflineServer offlineServer) {
        offlineServer.addResponseCreator(GameLimitsRequest.class, new OfflineServer.SingleResponseCreator<GameLimitsRequest, GameLimitsResponse>() {
            @Override
            public GameLimitsResponse createSingleResponse(GameLimitsRequest request) {
                GameLimitsInfo limitsInfo = config.getLimits();
                GameLimitsResponse response = new GameLimitsResponse(limitsInfo);
                // Coin sizes come from the config rather than the limits info, while the roulette
                // limits are copied from the same info object that backs the response.
                response.getData().setCoinSizes(config.getCoinSizes());
                response.getData().setRouletteLimits(limitsInfo.getRouletteLimits());
                return response;
            }
        });
    }
}
