/*
 * Registers one listener on the turbo property of the settings from GameContext when constructed,
 * and removes it in shutdown. Each invalidation sends the config's settings, help and
 * free-spins-bonus flags through sendSetSettingsStateRequest; the turbo value itself is not part
 * of the request.
 */
package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.model.Settings;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.BooleanProperty;

/**
 * Keeps the platform informed of the game's turbo setting while the game runs: every switch of
 * the setting is sent as the settings state.
 */
public class ConfigStateManager {

    /**
     * One instance is kept in a field so that shutdown passes the same object to removeListener as
     * the constructor added.
     */
    protected final InvalidationListener<BooleanProperty> turboListener = new InvalidationListener<BooleanProperty>() {
        @Override
        public void invalidated(BooleanProperty turbo) {
            // If either context object is null, the invalidation is dropped and nothing is sent.
            if (GameContext.cp() != null && GameContext.config() != null) {
                GameContext.cp().sendSetSettingsStateRequest(GameContext.config().isSettingsEnabled(), GameContext.config().isHelpEnabled(),
                        GameContext.config().isFreeSpinsBonusSupported());
            }
        }
    };

    /**
     * Null when GameContext had no settings at construction, and after shutdown, so calling
     * shutdown again does nothing.
     */
    protected Settings settings;

    public ConfigStateManager() {
        settings = GameContext.settings();
        if (settings != null) {
            settings.getTurboProperty().addListener(turboListener);
        }
    }

    public void shutdown() {
        if (settings != null) {
            settings.getTurboProperty().removeListener(turboListener);
            settings = null;
        }
    }
}
