/*
 * Static factories that build AnalyticsEvent instances for recurring user actions, so call sites
 * share one spelling of each category, action and label. The top-level methods wrap a bare action.
 * Each nested class groups the events for one UI area and delegates to AnalyticsEvent.baseEvent,
 * whose rules on empty category and label apply unchanged.
 */
package com.bralevo.unified.commons.analytics;

import android.support.annotation.NonNull;

import static com.bralevo.unified.commons.analytics.AnalyticsEvent.baseEvent;

public final class Events {

    @NonNull
    public static AnalyticsEvent just(@NonNull final String action) {
        return new AnalyticsEvent(action);
    }

    /**
     * Uses the screen name itself as the action; no SCREEN_NAME field is added.
     */
    @NonNull
    public static AnalyticsEvent screen(@NonNull final String screenName) {
        return new AnalyticsEvent(screenName);
    }

    /**
     * The game name and id go into placeholders, not fields, so they do not appear in getFields or
     * toString.
     */
    @NonNull
    public static AnalyticsEvent gameEvent(@NonNull final String action, @NonNull final String gameName, @NonNull final String gameId) {
        return just(action).withPlaceholder(AnalyticsEvent.PLACEHOLDER_GAME_NAME, gameName)
                .withPlaceholder(AnalyticsEvent.PLACEHOLDER_GAME_ID, gameId);
    }

    public static final class TopMenu {
        public static AnalyticsEvent open() {
            // Yields action Click with category Top menu, label Menu open and value 0.0.
            return baseEvent("Top menu", "Click", "Menu open", 0f);
        }

        public static AnalyticsEvent item(final String item) {
            return baseEvent("Top menu", "Open", item);
        }

        public static AnalyticsEvent close() {
            return baseEvent("Top menu", "Click", "Menu close");
        }
    }

    public static final class InGameMenu {
        public static AnalyticsEvent open(final String gameName) {
            // A null or empty game name leaves the event with only the category field.
            return baseEvent("In Game menu", "Click", gameName);
        }

        public static AnalyticsEvent sound(final boolean onOrOff) {
            // The flag maps to value 1.0 for on and 0.0 for off.
            return baseEvent("Options", "Click", "Sound", onOrOff ? 1f : 0f);
        }

        public static AnalyticsEvent item(final String item, boolean isOpen) {
            return baseEvent("In Game menu", "Open", item, isOpen ? 1f : 0f);
        }
    }

    public static final class QuickLaunch {
        public static AnalyticsEvent open(final String userId) {
            return baseEvent("Quick Launch", "Player profile", userId);
        }

        public static AnalyticsEvent openRightQuickMenu(final String gameName) {
            return baseEvent("Quick Launch", "Click", gameName);
        }

        public static AnalyticsEvent inGameLobby() {
            return baseEvent("Quick Launch", "Click", "In-Game Lobby");
        }

        public static AnalyticsEvent close(final String gameName) {
            return baseEvent("Quick Launch", "Close", gameName);
        }
    }

    public static final class CloseGame {
        public static AnalyticsEvent close(String gameName) {
            // The int 0 widens to float, so the value field reads 0.0.
            return baseEvent("Game close", "Close", gameName, 0);
        }
    }

    public static final class Game {
        public static AnalyticsEvent loaded(String gameId) {
            return baseEvent("Game", "Loaded", gameId);
        }
    }

    public static final class FreeSpins {
        public static AnalyticsEvent startFreeSpin(String gameId) {
            return baseEvent("Free spin", "Click", gameId);
        }
    }
}
