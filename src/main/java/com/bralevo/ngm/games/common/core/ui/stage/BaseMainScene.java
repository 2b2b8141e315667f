package com.bralevo.ngm.games.common.core.ui.stage;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common.core.ui.debug.GameDebug;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The main scene of a game: on init it adds the debug panel when debugging is allowed; the game's
 * scene hooks up the platform and the engine (configurePlatform, configureEngine) once its own
 * parts are set. The handlers it adds are removed when it is destroyed.
 */
public abstract class BaseMainScene<V extends View> extends Scene<V> {

    protected final List<HandlerRegistration> handlers = new ArrayList<>();
    protected CheatSection cheats;

    @Override
    public void init() {
        super.init();
        if (GameContext.config() != null && GameContext.config().isAllowDebug()) {
            initDebug();
        }
    }

    /** Hooks up the platform's messages. */
    protected void configurePlatform() {
    }

    /** Hooks up the game's engine. */
    protected void configureEngine() {
    }

    /** Adds the game's sections to the debug panel. */
    protected void initDebug() {
    }

    /** Cheats for the next rounds; when run is true the debug panel closes to play them. */
    protected void applyCheats(List<String> cheatList, boolean run) {
        Logger.info("[BaseMainScene] Cheats: " + cheatList + (run ? " (run)" : ""));
        if (run) {
            GameDebug.getInstance().getDebug().hidePanel();
        }
    }

    /** Brings back the round the player left unfinished. */
    protected void processBrokenGame() {
    }

    /** Clears the round's state from the scene. */
    public void reset() {
    }

    @Override
    public void destroy() {
        for (HandlerRegistration registration : handlers) {
            registration.removeHandler();
        }
        handlers.clear();
        super.destroy();
    }
}
