/*
 * Boots the Dragon Jackpot core inside a StubGameClient that reads the package files under
 * BackendStandIn.FILES_DIR at 1280 by 720. The client advances ten times by 20, and the test then
 * inspects the current Stage scene. Network gets a connector that throws on anything but
 * getEventManager, so the boot must not send requests. The test expects a SlotMainScene whose view
 * has one reel per display column of the slot configuration, and a first reel with children.
 * tearDown shuts down the client and resets GameDebug after every test.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.client.socket.EventManager;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.dragonjackpot.core.DragonJackpotCore;
import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.stub.StubGameClient;
import com.bralevo.ngm.uicore.project.Stage;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A slot scene starts as SlotMainScene does, on the real slot: Dragon Jackpot's core on the
 * project of its package (the stand-in's), played for fun. Once logged in, the main scene sets its
 * parts after the base init and binds the project's reels, one for each column of the engine's
 * display, each showing its symbols.
 */
public class SlotSceneInitTest {

    /**
     * The client is kept in a field so that tearDown can shut it down even when an assertion
     * fails.
     */
    private StubGameClient client;

    @After
    public void tearDown() {
        // The client is still null when the test failed before creating it.
        if (client != null) {
            client.shutdown();
        }
        GameDebug.reset();
    }

    @Test
    public void realSlotSceneBindsItsReels() throws Exception {
        final EventManager events = new EventManager();
        IConnector connector = (IConnector) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IConnector.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getEventManager")) {
                    return events;
                }
                throw new AssertionError("Play for fun sends nothing: " + method.getName());
            }
        });
        Network.setManager(new DynamicProxyNetworkManager(connector));
        client = new StubGameClient(new File(BackendStandIn.FILES_DIR, "packages/dragon_jackpot/dragon_jackpot"), 1280, 720, true, new StubGameClient.CoreFactory() {
            @Override
            public GameCore create(GameClient c) {
                // The factory builds the core on the client it is given.
                return DragonJackpotCore.create(c, null, null);
            }
        });
        // init must come before start, and start must come before the frames are advanced.
        client.init();
        client.start();
        // The scene change happens across frames. If ten advances are not enough, the instanceof
        // assertion fails and its message names the scene that is current.
        for (int frame = 0; frame < 10; frame++) {
            client.advance(20);
        }

        assertTrue(String.valueOf(Stage.getCurrentScene()), Stage.getCurrentScene() instanceof SlotMainScene);
        IBaseMainView view = (IBaseMainView) ((SlotMainScene<?>) Stage.getCurrentScene()).view();
        // There must be exactly one reel per display column of SlotGame's configuration.
        assertEquals(SlotGame.config().getDisplayWidth(), view.reels().getReels().size());
        assertTrue(view.reels().getReels().get(0).getChildren().size() > 0);
    }
}
