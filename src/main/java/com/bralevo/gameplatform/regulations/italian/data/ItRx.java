/*
 * Each static helper passes the network manager's apiCall the response class to wait for, an error
 * response class or null, and a NetworkCall that issues one request on the manager's IGameService.
 * The Single each helper returns is the one apiCall builds, so how a request is sent and when it
 * ends are up to the manager.
 */
package com.bralevo.gameplatform.regulations.italian.data;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeErrorResponse;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.casino.gateway.game.messages.GetBonusesByContextResponse;
import com.bralevo.casino.gateway.game.messages.ItalyGameModeResponse;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionErrorResponse;
import com.bralevo.casino.gateway.game.messages.TableMoneyTransactionResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.unified.network.NCNetworkManager;

import rx.Single;

/**
 * The Italian regulation's requests to the casino server, each as a single answer: the response,
 * or an error for an error response. Requests without an error response end by the network
 * manager's timeout.
 */
final class ItRx {

    /**
     * The private constructor keeps the class a holder of static helpers only.
     */
    private ItRx() {
    }

    static Single<GetBonusesByContextResponse> getBonusesByContext(NCNetworkManager networkManager, final String gameCode) {
        // The cast gives the null a type for apiCall's error class parameter; with no error class
        // given, no error response is matched for this request.
        return networkManager.apiCall(GetBonusesByContextResponse.class, (Class<ResponseMessage>) null,
                new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager manager) {
                        // gameCode is a final parameter so the anonymous NetworkCall can still
                        // read it when the manager runs the call.
                        manager.getServiceImplementation(IGameService.class).getBonusesByContext(gameCode);
                    }
                });
    }

    static Single<FreeSpinsBonusCoinsizeResponse> getFreeSpinsBonusCoinSize(NCNetworkManager networkManager) {
        return networkManager.apiCall(FreeSpinsBonusCoinsizeResponse.class, FreeSpinsBonusCoinsizeErrorResponse.class,
                new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager manager) {
                        manager.getServiceImplementation(IGameService.class).freeSpinsBonusCoinsize();
                    }
                });
    }

    static Single<ItalyGameModeResponse> sendGameMode(NCNetworkManager networkManager, final int mode) {
        // The mode is passed through without any range check here.
        return networkManager.apiCall(ItalyGameModeResponse.class, (Class<ResponseMessage>) null,
                new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager manager) {
                        manager.getServiceImplementation(IGameService.class).italyFunBonusGameMode(mode);
                    }
                });
    }

    static Single<TableMoneyTransactionResponse> tableMoneyTransaction(NCNetworkManager networkManager,
                                                                      final String windowId, final long cents, final int coins) {
        // windowId, cents and coins reach the service unchanged; nothing here checks that the
        // amounts are positive.
        return networkManager.apiCall(TableMoneyTransactionResponse.class, TableMoneyTransactionErrorResponse.class,
                new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager manager) {
                        manager.getServiceImplementation(IGameService.class).tableMoneyTransaction(windowId, cents, coins);
                    }
                });
    }
}
