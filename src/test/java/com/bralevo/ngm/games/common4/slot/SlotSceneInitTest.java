package com.bralevo.ngm.games.common4.slot;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.jmnode.nodes.basic.JMStringArray;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.concurrent.Handler;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import playn.core.PlayN;
import playn.core.StubPlatform;

import static org.junit.Assert.assertEquals;

/**
 * A slot scene starts as SlotMainScene does: it sets its parts after the base init, then hooks up
 * the platform itself; in debug mode it adds its buttons to the cheats section before that
 * section goes to the debug panel.
 */
public class SlotSceneInitTest {

    @After
    public void tearDown() {
        GameDebug.reset();
    }

    @Test
    public void sceneHooksUpPlatformOnceItsPartsAreSet() {
        PlayN.setPlatform(new StubPlatform());
        JMObject<JMNode> cfg = new JMBasicObject<>();
        cfg.put("game_code", "test_slot");
        cfg.put("server_type", "casino");
        cfg.put("coin_sizes", new JMNumberArray(10));
        cfg.put("win_ranges", new JMStringArray("5"));
        cfg.put("allow_debug", true);
        GameConfiguration config = new GameConfiguration();
        config.setup(cfg);
        GameContext.setConfig(config);

        final List<String> hooked = new ArrayList<>();
        new BaseMainScene<View>() {
            GameConfiguration sceneConfig;

            @Override
            public void init() {
                super.init();
                sceneConfig = GameContext.config();
                configurePlatform();
            }

            @Override
            protected void configurePlatform() {
                hooked.add(sceneConfig.getGameCode());
            }

            @Override
            protected void addCheats() {
                cheats.addButton("Repeat", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                    }
                });
                super.addCheats();
            }
        }.init();

        assertEquals(1, hooked.size());
    }
}
