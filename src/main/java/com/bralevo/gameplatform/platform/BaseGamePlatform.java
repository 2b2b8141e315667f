/*
 * Default Platform for a host Activity: only login and game exit reach the lobby, which is looked
 * up from the NCGamePlatform singleton. Every other UI hook does nothing, and both boolean queries
 * return false. Subclasses such as BigGamePlatform override the hooks they can drive, so callers
 * can invoke any Platform method without checking which implementation they hold.
 */
package com.bralevo.gameplatform.platform;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;

public abstract class BaseGamePlatform implements Platform {

    /**
     * Passed to the lobby's login screen; subclasses inherit it as the host for any UI they open.
     */
    protected final Activity activity;

    public BaseGamePlatform(@NonNull final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showLogin() {
        // Looks the lobby up on every call rather than caching it, so it uses whatever lobby
        // NCGamePlatform holds at that moment.
        NCGamePlatform.get().getLobby().showLogin(this.activity, 1);
    }

    @Override
    public void notifyGameExit(final String gameCode) {
        NCGamePlatform.get().getLobby().onGameExit(gameCode);
    }

    @Override
    public void checkServerTimeOption() {
    }

    @Override
    public void hideActivityIndicatorView() {
    }

    @Override
    public void showActivityIndicatorView() {
    }

    @Override
    public void setPlayingMode(final boolean isRealMode) {
    }

    @Override
    public void setServerTimeEnabled(final boolean enabled) {
    }

    @Override
    public void showLoadingScreen() {
    }

    @Override
    public void hideLoadingScreen() {
    }

    /**
     * Always false because this class never shows a loading screen, even right after
     * showLoadingScreen has been called.
     */
    @Override
    public boolean isLoadingScreenVisible() {
        return false;
    }

    @Override
    public void setGameMenuVisible(final Boolean visible) {
    }

    @Override
    public void setGameMenuEnabled(final Boolean enabled) {
    }

    @Override
    public void setBottomBarVisible(final Boolean bottom) {
    }

    @Override
    public void showQuickGameSwitch() {
    }

    @Override
    public void setLoadingScreenProgress(final int percent) {
    }

    @Override
    public void setLoadingScreenGame(final PlatformGameInfo gameInfo) {
    }

    @Override
    public void setBalance(final long balance) {
    }

    @Override
    public void setGameAdvisorVisible(final boolean isVisible) {
    }

    @Override
    public void setInGameLobbyVisible(final boolean visible) {
    }

    @Override
    public void setCloseGamePageButtonState(final boolean isVisible) {
    }

    @Override
    public boolean isSoundEnabled() {
        return false;
    }

    @Override
    public void showNotification(final RightMenuItem rightMenuItem, final String notificationMessage) {
    }

    @Override
    public void updateIndicatorForButton(final RightMenuItem rightMenuItem, final int count) {
    }

    @Override
    public void setButtonVisibility(final RightMenuItem rightMenuItem, final boolean visible) {
    }
}
