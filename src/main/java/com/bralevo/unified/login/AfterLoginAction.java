/*
 * A closed set of outcomes. Because the constructor is private, only the nested final classes can
 * extend it. Instances come from the static factories, and a receiver can tell them apart by type
 * and read the payload fields of MenuItemAction and LaunchGame.
 */
package com.bralevo.unified.login;

import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Map;

/**
 * What the lobby does once a login it asked for succeeds.
 */
public abstract class AfterLoginAction {

    /**
     * Private, so no class outside this one can add a subclass.
     */
    private AfterLoginAction() {
    }

    /**
     * Each factory call returns a new instance; the three kinds without a payload carry no data at
     * all.
     */
    public static AfterLoginAction nothing() {
        return new Nothing();
    }

    public static AfterLoginAction openCashier() {
        return new OpenCashier();
    }

    public static AfterLoginAction openAccount() {
        return new OpenAccount();
    }

    public static AfterLoginAction menuItemAction(String menuItemId) {
        return new MenuItemAction(menuItemId);
    }

    public static AfterLoginAction launchGame(GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
        return new LaunchGame(gameInfo, analyticsParams, gameTour);
    }

    public static final class Nothing extends AfterLoginAction {
    }

    public static final class OpenCashier extends AfterLoginAction {
    }

    public static final class OpenAccount extends AfterLoginAction {
    }

    public static final class MenuItemAction extends AfterLoginAction {
        public final String menuItemId;

        MenuItemAction(String menuItemId) {
            this.menuItemId = menuItemId;
        }
    }

    public static final class LaunchGame extends AfterLoginAction {
        /**
         * Public and final fields, set once by the package-private constructor.
         */
        public final GameInfo gameInfo;
        public final Map<String, String> analyticsParams;
        public final GameTourModel gameTour;

        LaunchGame(GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
            this.gameInfo = gameInfo;
            this.analyticsParams = analyticsParams;
            this.gameTour = gameTour;
        }
    }
}
