/*
 * Plays roulette rounds through a real RouletteEngine and RoundProcessor, with the network
 * replaced by dynamic proxies. setUp puts into GameContext a config with straight and red bet
 * types and two bet places, a user with 1000 and a table limit of 10 to 500, and a network manager
 * that keeps event handlers per message class and records service calls by name. playRound pays
 * the bets and calls rouletteDeal. The test then plays the server by handing a
 * RouletteDealResponse to the registered handler, which completes the Result callback with the
 * pocket, its colour and the win.
 */
package com.bralevo.ngm.games.common.table.roulette;

import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;
import com.bralevo.casino.common.types.game.response.RouletteLimits;
import com.bralevo.casino.common.types.game.ro.response.RouletteResultInfo;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.model.GameData;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteEngine;
import com.bralevo.ngm.games.common.table.roulette.model.RoundProcessor;
import com.bralevo.ngm.games.common.table.roulette.model.common.DealResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.model.config.BetTypeConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.TableConfig;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.utils.concurrent.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playn.core.PlayN;
import playn.core.StubPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One roulette round through the game's engine and round processor; the test answers for the
 * server.
 */
public class RouletteRoundTest {

    /**
     * Bet place ids: place 1 is the straight bet on 17, place 2 the red bet.
     */
    private static final int STRAIGHT_17 = 1;
    private static final int RED = 2;

    /**
     * Filled by registerEventHandler and emptied by clearMessageHandlers and serverAnswers.
     */
    private final Map<Class<?>, IEventHandler<?>> handlers = new HashMap<>();
    /**
     * Method names of every service call, in the order they were made.
     */
    private final List<String> serviceCalls = new ArrayList<>();
    private RouletteEngine engine;
    private UserContext user;

    @Before
    public void setUp() {
        // PlayN needs a platform before the game code runs, so the stub is set first.
        PlayN.setPlatform(new StubPlatform());

        RouletteConfig config = new RouletteConfig();
        // Only STRAIGHT and RED are configured, and both are checked against the table limit.
        config.getBetTypesMap().put(BetType.STRAIGHT, new BetTypeConfig(RouletteLimitTypesEnum.TABLE_LIMIT, 1, 35));
        config.getBetTypesMap().put(BetType.RED, new BetTypeConfig(RouletteLimitTypesEnum.TABLE_LIMIT, 1, 1));
        // Only pockets 17 and 3 have a colour. The deal below lands on 17, which is black.
        Map<Integer, PocketColor> colors = new HashMap<>();
        colors.put(17, PocketColor.BLACK);
        colors.put(3, PocketColor.RED);
        config.setTableConfig(new TableConfig(Arrays.asList(
                place(STRAIGHT_17, "#ff0000", "straight", new JMNumberArray(17)),
                place(RED, "#00ff00", "red", new JMNumberArray(1, 3, 5, 7, 9, 12))), colors, 2));
        GameContext.setConfig(config);

        user = new UserContext();
        user.getBalance().setAmount(1000L);
        SelectableGameLimits<RouletteLimits> limits = new SelectableGameLimits<>();
        // One limit, 10 to 500, applied to the TABLE_LIMIT type that both bet types use.
        limits.setSelected(new RouletteLimits(Collections.singletonMap(RouletteLimitTypesEnum.TABLE_LIMIT, new LimitsData(10L, 500L))));
        GameData gameData = new GameData();
        gameData.setLimits(limits);
        user.setGameData(gameData);
        GameContext.setUserContext(user);
        GameContext.setPlatformMessenger(new PlatformMessenger(null));
        GameContext.setState(new RouletteGameState());

        // The manager and timeout go into Network's static slots, and the engine into
        // RouletteGame's, before any round runs.
        Network.setManager(networkManager());
        Network.setTimeout(new ServerTimeout(60000));
        engine = new RouletteEngine(config);
        RouletteGame.setEngine(engine);
    }

    @After
    public void tearDown() {
        // Both static holders are cleared after each test so that the timeout and engine do not
        // outlive it.
        Network.getTimeout().destroy();
        RouletteGame.destroy();
    }

    private static BetPlaceConfig place(int id, String maskColor, String betType, JMNumberArray pockets) {
        JMObject<JMNode> node = new JMBasicObject<>();
        node.put("id", id);
        node.put("mask_color", maskColor);
        node.put("bet_type", betType);
        node.put("pockets", pockets);
        return new BetPlaceConfig(node);
    }

    /** The network: handlers are kept per message class, service calls are recorded by name. */
    private INetworkManager networkManager() {
        return (INetworkManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{INetworkManager.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "registerEventHandler":
                        // Arguments are read as (handler, message class), and a new handler for
                        // the same class replaces the old one.
                        handlers.put((Class<?>) args[1], (IEventHandler<?>) args[0]);
                        return null;
                    case "clearMessageHandlers":
                        handlers.remove(args[0]);
                        return null;
                    case "getServiceImplementation":
                        // Every service interface asked for gets a recording proxy.
                        return service((Class<?>) args[0]);
                    default:
                        return null;
                }
            }
        });
    }

    private Object service(Class<?> serviceClass) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{serviceClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // The name is recorded and null is returned, so a service call never answers by
                // itself. Replies come only through serverAnswers.
                serviceCalls.add(method.getName());
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void serverAnswers(Class<T> messageClass, T message) {
        // The handler is removed before it is called, so each registered handler receives at most
        // one message.
        IEventHandler<T> handler = (IEventHandler<T>) handlers.remove(messageClass);
        handler.onEvent(message);
    }

    /**
     * Keeps whichever outcome the round reports, so both can be checked after the fact.
     */
    private static class Result implements Callback<DealResult> {
        DealResult dealResult;
        Throwable failure;

        @Override
        public void onSuccess(DealResult result) {
            dealResult = result;
        }

        @Override
        public void onFailure(Throwable cause) {
            failure = cause;
        }
    }

    @Test
    public void playsRoundOnServerPocket() {
        // Both bets fit the limit and the 1000 balance: 100 on the straight place and 50 on red,
        // 150 in all.
        assertEquals(BetActionResult.OK, engine.addBet(STRAIGHT_17, ChipData.regular(100)));
        assertEquals(BetActionResult.OK, engine.addBet(RED, ChipData.regular(50)));

        Result result = new Result();
        new RoundProcessor().playRound(result);

        // The bets are paid before the deal is asked for.
        assertEquals(850L, user.getBalance().getAmount());
        assertTrue(serviceCalls.contains("rouletteDeal"));
        // The round completes only when the deal response arrives.
        assertNull(result.dealResult);

        // Pocket 17 is sent to the handler the round registered for RouletteDealResponse.
        serverAnswers(RouletteDealResponse.class, new RouletteDealResponse(new RouletteResultInfo(17)));

        assertEquals(Integer.valueOf(17), result.dealResult.getPocketNumber());
        assertEquals(PocketColor.BLACK, result.dealResult.getPocketColor());
        // 17 is black and not red: the straight up pays 35 to 1 plus the stake, the red bet loses.
        assertEquals(3600L, result.dealResult.getTotalWin());
        // 850 after the bets + 3600 won = 4450.
        assertEquals(4450L, user.getBalance().getAmount());
        assertNull(result.failure);
    }

    @Test
    public void refusesBetsOverBalanceOrTableLimit() {
        user.getBalance().setAmount(80L);
        // A 100 bet is refused while only 80 is left.
        assertEquals(BetActionResult.INSUFFICIENT_BALANCE, engine.addBet(STRAIGHT_17, ChipData.regular(100)));

        user.getBalance().setAmount(10000L);
        assertEquals(BetActionResult.OK, engine.addBet(RED, ChipData.regular(400)));
        // 200 alone fits under the 500 maximum, so the refusal comes from the total 400 + 200 =
        // 600. The refused bet is not kept, and the total stays at 400.
        assertEquals(BetActionResult.TABLE_LIMIT_EXCEEDED, engine.addBet(STRAIGHT_17, ChipData.regular(200)));
        assertEquals(400L, engine.getTotalBet());
    }
}
