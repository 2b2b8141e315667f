/*
 * Turns jackpot push notifications from the game network into JackpotInfo lists for logged-in
 * users. getJackpotObservable asks the game service to send jackpot updates and drops earlier
 * handlers for that notification type. It then registers a new handler and maps each notification
 * into one JackpotInfo per map key.
 */
package com.bralevo.middle.jackpot;

import android.util.SparseArray;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.response.JackpotUpdateInfo;
import com.bralevo.casino.common.types.game.response.JackpotUpdates;
import com.bralevo.casino.gateway.game.messages.JackpotUpdatesNotification;
import com.bralevo.middle.network.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Jackpot info provider based on OGW messages
 */
class OGWJackpotProvider implements JackpotManagerImpl.JackpotProvider {

    private final Network network;

    OGWJackpotProvider(Network network) {
        this.network = network;
    }

    @Override
    public Observable<List<JackpotManager.JackpotInfo>> getJackpotObservable() {
        // These three steps run as soon as getJackpotObservable is called, not when the returned
        // stream is subscribed.
        IGameService gameService = network.getNetworkManager().getServiceImplementation(IGameService.class);
        gameService.subscribeJackpotUpdates();
        // Each switch to the logged-in provider calls this method again, so earlier handlers for
        // this message type are cleared before a fresh one is registered.
        network.getNetworkManager().clearMessageHandlers(JackpotUpdatesNotification.class);
        return network.getNetworkManager().registerEventHandler(JackpotUpdatesNotification.class)
                .map(new Func1<JackpotUpdatesNotification, List<JackpotManager.JackpotInfo>>() {
                    @Override
                    public List<JackpotManager.JackpotInfo> call(JackpotUpdatesNotification jackpotUpdatesNotification) {
                        List<JackpotManager.JackpotInfo> result = new ArrayList<>();
                        JackpotUpdateInfo updateInfo = jackpotUpdatesNotification.getData();
                        Map<String, List<JackpotUpdates>> updatesMap = updateInfo.getJackpotUpdates();

                        for (String key : updatesMap.keySet()) {
                            JackpotManager.JackpotInfo j = new JackpotManager.JackpotInfo();
                            // The map key becomes gameId, which JackpotManagerImpl.findJackpotInfo
                            // compares against the game's jackpot id or game id.
                            j.gameId = key;
                            // Values are keyed by coin size; if two updates share a coin size, the
                            // later one overwrites the earlier.
                            j.values = new SparseArray<>();
                            j.step = 0;
                            List<JackpotUpdates> updates = updatesMap.get(key);
                            for (JackpotUpdates update : updates) {
                                j.values.put(update.getCoinSize(), update.getJackpot());
                            }
                            result.add(j);
                        }
                        return result;
                    }
                });
    }

}
