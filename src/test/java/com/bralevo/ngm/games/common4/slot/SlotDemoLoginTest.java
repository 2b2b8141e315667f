/*
 * Runs the slot casino login sequence for a demo player with no network traffic. The test fills
 * the static GameContext with a configuration built from a node tree and with a demo user. It
 * fills the static Network with a connector that only hands out an event manager, and with an
 * offline server made from the same configuration. The login callback sets a flag, which is
 * checked right after login returns, together with the coin sizes that reached the limits.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.client.socket.EventManager;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.jmnode.nodes.basic.JMStringArray;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.core.net.ServerTimeout;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoLoginHelper;
import com.bralevo.utils.concurrent.Callback;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import playn.core.PlayN;
import playn.core.StubPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A demo slot logs in without a server: the offline server answers the broken games, limits and
 * login requests of the login sequence.
 */
public class SlotDemoLoginTest {

    @After
    public void tearDown() {
        // Destroys the ServerTimeout that the test stored in the static Network, so that it is not
        // left behind for the next test.
        Network.getTimeout().destroy();
    }

    @Test
    public void demoLoginCompletesOffline() {
        // PlayN is static, so a StubPlatform is installed before any game code asks it for a
        // platform.
        PlayN.setPlatform(new StubPlatform());
        JMObject<JMNode> cfg = new JMBasicObject<>();
        cfg.put("game_code", "test_slot");
        cfg.put("server_type", "casino");
        // The coin sizes are given as 20, 10, while the final assertion expects 10, 20, so the
        // login sequence delivers them to the limits in ascending order.
        cfg.put("coin_sizes", new JMNumberArray(20, 10));
        cfg.put("win_ranges", new JMStringArray("5", "15"));
        GameConfiguration config = new GameConfiguration();
        config.setup(cfg);
        GameContext.setConfig(config);
        UserContext user = new UserContext();
        user.setGameMode(GameMode.DEMO);
        user.getGameData().setGameCode("test_slot");
        user.getGameData().setLimits(new GameLimits());
        GameContext.setUserContext(user);

        final EventManager events = new EventManager();
        // Only getEventManager gets an answer. Any other connector method throws an
        // AssertionError, so the test fails if the demo login tries to send anything.
        IConnector connector = (IConnector) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IConnector.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getEventManager")) {
                    return events;
                }
                throw new AssertionError("Offline play sends nothing: " + method.getName());
            }
        });
        Network.setManager(new DynamicProxyNetworkManager(connector));
        Network.setTimeout(new ServerTimeout(60000));
        // The offline flag follows the user's mode. The test depends on DEMO mode making
        // isOfflineMode true, because otherwise requests would reach the connector proxy and
        // throw.
        Network.setOffline(user.isOfflineMode());
        // The offline server is configured from the same config that GameContext holds, so its
        // answers carry that config's coin sizes and game code.
        Network.setOfflineServer(new CasinoOfflineConfigurator(config).configureServer(new OfflineServer()));

        // A one-element array lets the anonymous callback record success from inside its body.
        final boolean[] loggedIn = new boolean[1];
        new SlotCasinoLoginHelper<>(GameLoginResponse.class).login(new Callback<GameLoginResponse>() {
            @Override
            public void onSuccess(GameLoginResponse response) {
                loggedIn[0] = true;
            }

            @Override
            public void onFailure(Throwable cause) {
            }
        });

        // The flag is read right after login returns, so the whole offline sequence must complete
        // synchronously inside login.
        assertTrue(loggedIn[0]);
        assertEquals(Arrays.asList(10, 20), GameContext.limits().getCoinSizes());
    }
}
