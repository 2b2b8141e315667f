/*
 * Lets a running game control its host page: login and exit signals, activity indicator, loading
 * screen with progress and game info, menus, balance, server-time display and sound query. The
 * right-menu operations come from RightMenuInterface.
 */
package com.bralevo.gameplatform.platform;

import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.overlay.RightMenuInterface;

public interface Platform extends RightMenuInterface {

    void showLogin();

    void notifyGameExit(final String gameCode);

    void showActivityIndicatorView();

    void hideActivityIndicatorView();

    void setPlayingMode(final boolean isRealMode);

    void setServerTimeEnabled(final boolean enable);

    void checkServerTimeOption();

    /**
     * call {@link com.bralevo.gameplatform.platform.Platform#isLoadingScreenVisible()} to verify if
     * the loading screen displayed
     */
    void showLoadingScreen();

    void hideLoadingScreen();

    /**
     * BaseGamePlatform always answers false; BigGamePlatform asks its fragment.
     */
    boolean isLoadingScreenVisible();

    void setGameMenuVisible(final Boolean visible);

    void setGameMenuEnabled(final Boolean enable);

    void setBottomBarVisible(final Boolean visible);

    void showQuickGameSwitch();

    void setLoadingScreenProgress(final int progress);

    void setLoadingScreenGame(final PlatformGameInfo gameInfo);

    void setBalance(final long balance);

    void setGameAdvisorVisible(final boolean isVisible);

    void setInGameLobbyVisible(final boolean visible);

    /**
     * Read-only here; this contract offers no matching setter.
     */
    boolean isSoundEnabled();

    void setCloseGamePageButtonState(final boolean isVisible);
}
