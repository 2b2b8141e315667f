/*
 * Builds on the base offline setup by registering one more canned reply, so a table game can log
 * in without a server.
 */
package com.bralevo.ngm.games.common.table.net;

import com.bralevo.casino.common.types.game.response.GameLoginInfo;
import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.casino.gateway.game.messages.TableGameLoginRequest;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.core.net.OfflineServer;

/**
 * Offline answers of the table games: the table game login is accepted; each table game adds the
 * answers to its own requests.
 */
public class TableCasinoOfflineConfigurator extends CasinoOfflineConfigurator {

    public TableCasinoOfflineConfigurator(GameConfiguration config) {
        super(config);
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer) {
        super.configureServer(offlineServer);
        offlineServer.addResponseCreator(TableGameLoginRequest.class, new OfflineServer.SingleResponseCreator<TableGameLoginRequest, GameLoginResponse>() {
            @Override
            public GameLoginResponse createSingleResponse(TableGameLoginRequest request) {
                // Each table login request gets a new response wrapping an empty login info; the
                // request's limits and game code are not read.
                return new GameLoginResponse(new GameLoginInfo());
            }
        });
        // Returning the same server lets a caller pass configureServer's result straight to
        // setOfflineServer, as the table game core does.
        return offlineServer;
    }
}
