package com.bralevo.ngm.games.common4.core.ui.stage;

import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.utils.ResourcesHelper;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The main scene of a game: on init it adds the debug panel when debugging is allowed; the game's
 * scene hooks up the platform and the engine (configurePlatform, configureEngine) once its own
 * parts are set. processBrokenGame brings back a round left unfinished. The handlers it adds are
 * removed when it is destroyed.
 */
public abstract class BaseMainScene<V extends View> extends Scene<V> {

    protected final List<HandlerRegistration> handlers = new ArrayList<>();
    protected CheatSection cheats;
    protected ResourcesHelper resources;
    protected boolean brokenGameRestored;

    @Override
    public void init() {
        super.init();
        resources = createResourcesHelper();
        resources.setScene(this);
        if (GameContext.config() != null && GameContext.config().isAllowDebug()) {
            initDebug();
        }
    }

    protected void configurePlatform() {
    }

    protected void configureEngine() {
    }

    /**
     * Makes the cheats section, so that addCheats can add buttons to it, and adds it to the debug
     * panel.
     */
    protected void initDebug() {
        if (cheats == null) {
            cheats = new CheatSection(new Handler<List<String>>() {
                @Override
                public void handle(List<String> cheatList) {
                    applyCheats(cheatList, true);
                }
            }, new Handler<List<String>>() {
                @Override
                public void handle(List<String> cheatList) {
                    applyCheats(cheatList, false);
                }
            });
        }
        addCheats();
    }

    protected void addCheats() {
        GameDebug.getInstance().getDebug().addSection(1, cheats);
    }

    /** Cheats for the next rounds; when run is true the debug panel closes to play them. */
    protected void applyCheats(List<String> cheatList, boolean run) {
        Logger.info("[BaseMainScene] Cheats: " + cheatList + (run ? " (run)" : ""));
        if (run) {
            GameDebug.getInstance().getDebug().hidePanel();
        }
    }

    protected ResourcesHelper createResourcesHelper() {
        return new ResourcesHelper();
    }

    /** Brings back the broken round once, when the game data says the round was left unfinished. */
    protected void processBrokenGame() {
        if (!brokenGameRestored && GameContext.gameData() != null && GameContext.gameData().isBroken()) {
            brokenGameRestored = true;
            restoreBrokenGame();
        }
    }

    /** Shows an HTML page (the paytable, the help) over the game, telling the platform its scene. */
    protected void showFrame(String url, String params, String sceneName) {
        GameContext.cp().sendActiveSceneRequest(sceneName);
        Project.openURL(params != null && !params.isEmpty() ? url + (url.contains("?") ? "&" : "?") + params : url);
    }

    /**
     * Shows the paytable: by default the configured HTML paytable page; games showing it as a
     * scene override this.
     */
    public void showPayTable() {
        String url = GameContext.config() != null ? GameContext.config().getPaytableUrl() : null;
        if (url != null) {
            showFrame(Resources.resolve(url, Resources.Dir.HTML, true), null, PlatformMSGValues.SceneNames.Paytable.id());
        }
    }

    /** Brings back the round the player left unfinished. */
    protected void restoreBrokenGame() {
    }

    /** The game comes back from a pause. */
    protected void resume() {
    }

    /** Keeps a value of the game between sessions. */
    protected void saveItem(String key, String value) {
        Resources.storage().setItem(key, value);
    }

    protected String getItem(String key) {
        return Resources.storage().getItem(key);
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
