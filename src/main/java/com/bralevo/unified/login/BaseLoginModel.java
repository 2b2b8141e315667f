/*
 * Keeps the game, action, menu item style, analytics parameters and game tour given at
 * construction, and the contract getters return them unchanged; any of them may be null. Only the
 * stay-on-page flag can change after construction, through its setter. The context is kept only to
 * read the minimum password length resource when a password is checked.
 */
package com.bralevo.unified.login;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Map;

/**
 * Holds what a login was started for, so the presenter can carry it out once logged in.
 */
public class BaseLoginModel implements BaseLoginContract.Model {

    private final Context context;
    private final GameInfo gameInfo;
    private final Action action;
    private final MenuItemStyle menuItemStyle;
    private final Map<String, String> analyticsParams;
    private final GameTourModel gameTour;
    /**
     * The only mutable field. The shorter constructor starts it false.
     */
    private boolean stayOnPageAfterLogin;

    public BaseLoginModel(Context context, @Nullable GameInfo gameInfo, @Nullable Action action,
                          @Nullable MenuItemStyle menuItemStyle, @Nullable Map<String, String> analyticsParams,
                          @Nullable GameTourModel gameTour) {
        // Delegates with stayOnPageAfterLogin false, so a successful login leaves the login screen
        // unless the setter changes it first.
        this(context, gameInfo, action, menuItemStyle, false, analyticsParams, gameTour);
    }

    /**
     * Stores each argument as given, nulls included; nothing is copied or checked.
     */
    public BaseLoginModel(Context context, @Nullable GameInfo gameInfo, @Nullable Action action,
                          @Nullable MenuItemStyle menuItemStyle, boolean stayOnPageAfterLogin,
                          @Nullable Map<String, String> analyticsParams, @Nullable GameTourModel gameTour) {
        this.context = context;
        this.gameInfo = gameInfo;
        this.action = action;
        this.menuItemStyle = menuItemStyle;
        this.stayOnPageAfterLogin = stayOnPageAfterLogin;
        this.analyticsParams = analyticsParams;
        this.gameTour = gameTour;
    }

    @Override
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    @Override
    public Action getAction() {
        return action;
    }

    @Override
    public MenuItemStyle getMenuItemStyle() {
        return menuItemStyle;
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    @Override
    public GameTourModel getGameTour() {
        return gameTour;
    }

    @Override
    public boolean stayOnPageAfterLogin() {
        return stayOnPageAfterLogin;
    }

    @Override
    public void setStayOnPageAfterLogin(boolean stayOnPageAfterLogin) {
        this.stayOnPageAfterLogin = stayOnPageAfterLogin;
    }

    /**
     * A password is accepted once it has the minimum length the build configures.
     */
    @Override
    public boolean isPasswordValid(String password) {
        // A null password is rejected before the resource is read. The minimum is read again on
        // each call. Example: with a configured minimum of 6, "abcde" (5) is rejected and "abcdef"
        // (6) is accepted.
        return password != null && password.length() >= context.getResources().getInteger(R.integer.login_password_min_length);
    }
}
