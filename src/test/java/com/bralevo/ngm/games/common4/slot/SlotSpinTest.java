/*
 * Plays slot rounds through CasinoRoundProcessor with every network call replaced by Java proxies.
 * setUp puts a configuration, a user with a balance of 1000, settings and a proxy network manager
 * into the static GameContext, Network and SlotGame holders, and tearDown clears them. A spin
 * registers a SpinResponse handler with the proxy and calls the "spin" service. The test then
 * feeds the reel stops to that handler and checks the display, wins, balance and game state.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.jmnode.nodes.basic.JMStringArray;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.net.ServerTimeout;
import com.bralevo.ngm.games.common4.slot.model.CasinoRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.RoundWinProcessor;
import com.bralevo.ngm.games.common4.slot.model.SlotSettings;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.config.FreeSpinsFeature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngineProducer;
import com.bralevo.ngm.games.common4.slot.model.engine.math.DefaultWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.utils.concurrent.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playn.core.PlayN;
import playn.core.StubPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One slot spin through the game's engine and round processor: the test answers the spin request
 * with the reel stops, the reels show what the stops say and the win lines follow.
 */
public class SlotSpinTest {

    /**
     * Filled by the proxy's registerEventHandler: event class to the handler the game registered
     * for it.
     */
    private final Map<Class<?>, IEventHandler<?>> handlers = new HashMap<>();
    /**
     * Names of every call made on any service proxy, in order; the tests look for "spin".
     */
    private final List<String> serviceCalls = new ArrayList<>();
    private UserContext user;

    @Before
    public void setUp() {
        // A stub PlayN platform, so game code runs without a real platform.
        PlayN.setPlatform(new StubPlatform());
        // The names registered here are the ones gameConfig uses: "default" for the calculator,
        // and "free-spins" for the feature type and its mode.
        Features.getCalculatorProvider().register("default", DefaultWinCalculator.class);
        Features.getFeatureProvider().register("free-spins", FreeSpinsFeature.class);
        Features.getModeProvider().register("free-spins", FreeSpinsMode.class);

        SlotGameConfiguration config = new SlotGameConfiguration();
        config.setup(gameConfig());
        // Must come before the engine is created; the ways test sets a new configuration and then
        // creates a new engine.
        GameContext.setConfig(config);
        user = new UserContext();
        user.setGameMode(GameMode.REAL);
        // 1000 is the starting balance every balance check in the tests subtracts the bet from.
        user.getBalance().init(1000L);
        GameContext.setUserContext(user);
        GameContext.setPlatformMessenger(new SlotPlatformMessenger(null));
        GameContext.setSettings(new SlotSettings());
        Network.setManager(networkManager());
        Network.setTimeout(new ServerTimeout(60000));

        SlotGame.setGameState(new GameState());
        SlotGame.setEngine(new SlotEngineProducer().createSlotEngine());
        SlotGame.setWinProcessor(new RoundWinProcessor());
    }

    @After
    public void tearDown() {
        // Tears down the statics setUp filled, so registrations and state do not carry into the
        // next test.
        Network.getTimeout().destroy();
        SlotGame.destroy();
        Features.reset();
    }

    private static JMObject<JMNode> line(int... rows) {
        JMObject<JMNode> line = new JMBasicObject<>();
        // One row index per reel; line(1, 1, 1, 1, 1) follows row 1 across all five reels.
        line.put("definition", new JMNumberArray(rows));
        return line;
    }

    /**
     * A paytable entry: count symbols of this id pay multiplier times the bet.
     */
    private static JMObject<JMNode> pay(int symbol, int count, int multiplier) {
        JMObject<JMNode> entry = new JMBasicObject<>();
        entry.put("symbol", symbol);
        entry.put("count", count);
        entry.put("multiplier", multiplier);
        return entry;
    }

    /** 5 reels of 3 rows, 3 lines (the rows), a scatter 9 giving free spins. */
    private static JMObject<JMNode> gameConfig() {
        JMObject<JMNode> cfg = new JMBasicObject<>();
        cfg.put("game_code", "test_slot");
        cfg.put("server_type", "casino");
        cfg.put("coin_sizes", new JMNumberArray(10, 20));
        cfg.put("win_ranges", new JMStringArray("5", "15"));
        JMObject<JMNode> display = new JMBasicObject<>();
        display.put("width", 5);
        display.put("height", 3);
        cfg.put("display", display);
        JMObject<JMNode> reels = new JMBasicObject<>();
        reels.put("base", new JMBasicArray<JMNode>(new JMNumberArray(1, 4, 5, 9, 2), new JMNumberArray(1, 5, 4, 2, 9),
                new JMNumberArray(1, 6, 9, 2, 4), new JMNumberArray(2, 4, 5, 1, 9), new JMNumberArray(3, 9, 4, 5, 6)));
        cfg.put("reels", reels);
        cfg.put("lines", new JMBasicArray<JMNode>(line(0, 0, 0, 0, 0), line(1, 1, 1, 1, 1), line(2, 2, 2, 2, 2)));
        cfg.put("paytable", new JMBasicArray<JMNode>(pay(1, 3, 5), pay(1, 4, 20), pay(9, 5, 10)));
        cfg.put("wild_symbol_id", 8);
        JMObject<JMNode> bet = new JMBasicObject<>();
        bet.put("coins_per_line", 1);
        // 3 lines × 1 coin × the coin size of 10 is a total bet of 30 in the lines tests.
        bet.put("selected_lines", 3);
        cfg.put("bet", bet);
        JMObject<JMNode> freeSpins = new JMBasicObject<>();
        freeSpins.put("type", "free-spins");
        freeSpins.put("symbol", 9);
        freeSpins.put("spins", 10);
        // Three or more symbol 9 trigger 10 free spins.
        freeSpins.put("trigger-count", 3);
        JMObject<JMNode> features = new JMBasicObject<>();
        features.put("free-spins", freeSpins);
        cfg.put("features", features);
        return cfg;
    }

    private INetworkManager networkManager() {
        // A dynamic proxy answers by method name only, so no INetworkManager implementation is
        // needed; unhandled methods return null.
        return (INetworkManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{INetworkManager.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "registerEventHandler":
                        // The handler comes first in the arguments and the event class second, so
                        // the map is keyed by class.
                        handlers.put((Class<?>) args[1], (IEventHandler<?>) args[0]);
                        return null;
                    case "clearMessageHandlers":
                        // Removes by the first argument, taken as the event class.
                        handlers.remove(args[0]);
                        return null;
                    case "getServiceImplementation":
                        // Each service is itself a proxy that records the method name and returns
                        // null, so requests never leave the test.
                        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{(Class<?>) args[0]}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object service, Method call, Object[] callArgs) {
                                serviceCalls.add(call.getName());
                                return null;
                            }
                        });
                    // Not offline, so the game takes the online spin path.
                    case "isOffline":
                        return false;
                    default:
                        return null;
                }
            }
        });
    }

    /** The server answers the spin with the reel stops. */
    @SuppressWarnings("unchecked")
    private void serverStopsReelsAt(Integer... stops) {
        // remove consumes the handler, so each call answers exactly one spin; answering twice
        // needs a second spin in between.
        IEventHandler<SpinResponse> handler = (IEventHandler<SpinResponse>) handlers.remove(SpinResponse.class);
        // The stops go in a SpinInfo inside the SpinResponse the game waits for.
        handler.onEvent(new SpinResponse(new SpinInfo(Arrays.asList(stops))));
    }

    /**
     * Keeps whatever the round reports; spinResult stays null until the stops arrive.
     */
    private static class Result implements Callback<ISpinResult> {
        ISpinResult spinResult;
        Throwable failure;

        @Override
        public void onSuccess(ISpinResult result) {
            spinResult = result;
        }

        @Override
        public void onFailure(Throwable cause) {
            failure = cause;
        }
    }

    @Test
    public void spinShowsServerStopsAndPaysLine() {
        Result result = new Result();
        new CasinoRoundProcessor().playRound(result);

        // 3 lines of 1 coin of 10 are paid before the reels stop.
        assertTrue(serviceCalls.contains("spin"));
        assertEquals(970L, user.getBalance().getAmount());
        // No result yet: the round waits for the server's stops.
        assertNull(result.spinResult);

        serverStopsReelsAt(0, 0, 0, 0, 0);

        assertEquals(Arrays.asList(0, 0, 0, 0, 0), result.spinResult.getReelStops());
        // Reel 2, row 0 is the first entry of strip 1, 6, 9, 2, 4.
        assertEquals(1, SlotGame.engine().getDisplay().getSymbol(2, 0));
        // Three 1s from the left on line 1 pay 5 times the line bet.
        RoundWin lineWin = result.spinResult.getRoundWins().get(0);
        assertEquals(1, lineWin.getLineNumber());
        assertEquals(3, lineWin.getWinningSlots().size());
        // 5 × 10 per line; balance 970 + 50 gives 1020.
        assertEquals(50L, result.spinResult.getTotalWin());
        assertEquals(1020L, user.getBalance().getAmount());
        assertTrue(SlotGame.state().isRoundFinished());
    }

    @Test
    public void scattersTriggerFreeSpinsPlayedWithoutBet() {
        new CasinoRoundProcessor().playRound(new Result());
        // Each stop puts a 9 on its reel: top row on reels 0, 1, 3 and 4 (strips read 9 at
        // positions 3, 4, 4, 1) and row 1 on reel 2 (position 1 shows 6, then 9).
        serverStopsReelsAt(3, 4, 1, 4, 1);

        // Five scatters pay 10 times the total bet and bring free spins.
        assertEquals(1270L, user.getBalance().getAmount());
        // The scatter win is 10 × the total bet of 30 = 300; 970 + 300 gives 1270.
        assertTrue(SlotGame.state().isBeforeFreeSpins());

        // Enters the free-spins mode the trigger prepared; update then applies it before the next
        // round.
        SlotGame.state().startCurrentMode();
        SlotGame.state().update();
        Result freeSpin = new Result();
        new CasinoRoundProcessor().playRound(freeSpin);
        // A free spin takes no bet, so the balance is unchanged before the stops arrive.
        assertEquals(1270L, user.getBalance().getAmount());
        serverStopsReelsAt(0, 0, 0, 0, 0);

        assertEquals(50L, freeSpin.spinResult.getTotalWin());
        // One of the 10 free spins is used.
        assertEquals(9, SlotGame.state().getFreeSpinsMode().getSpinsLeft());
    }

    @Test
    public void scattersOnALinePayOnlyTheirScatterWin() {
        Result result = new Result();
        new CasinoRoundProcessor().playRound(result);
        serverStopsReelsAt(3, 4, 2, 4, 1);

        // Line 1 shows the five scatters: they pay 10 times the total bet, and not again on the line.
        assertEquals(300L, result.spinResult.getTotalWin());
        // 970 + 300: only the scatter win is paid.
        assertEquals(1270L, user.getBalance().getAmount());
    }

    @Test
    public void scattersOnEveryReelPayOnlyTheirScatterWinInWays() {
        JMObject<JMNode> cfg = gameConfig();
        // Same reels and paytable, with the math pattern switched to ways.
        cfg.put("math_pattern", "ways");
        SlotGameConfiguration config = new SlotGameConfiguration();
        config.setup(cfg);
        GameContext.setConfig(config);
        // A new engine, so the changed configuration is taken up.
        SlotGame.setEngine(new SlotEngineProducer().createSlotEngine());
        Result result = new Result();
        new CasinoRoundProcessor().playRound(result);
        // The same stops as the line test, with one 9 on each reel.
        serverStopsReelsAt(3, 4, 2, 4, 1);

        // A scatter on each reel from the left: 10 times the total bet of 10, and no ways win on top.
        assertEquals(100L, result.spinResult.getTotalWin());
        // The bet here is 10, so the balance is 1000 - 10 + 100.
        assertEquals(1090L, user.getBalance().getAmount());
    }
}
