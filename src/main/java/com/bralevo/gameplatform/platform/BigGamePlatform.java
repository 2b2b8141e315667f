/*
 * Forwards each indicator, loading-screen, menu, balance, in-game lobby and close-button call
 * unchanged to a GameUiFragment. Right-menu calls go to the menu object that the fragment returns
 * from getRightMenu. Login and game exit are inherited from BaseGamePlatform and go to the lobby,
 * and the sound state is also read from the lobby rather than from the fragment. Calls always
 * reach the fragment given at construction, even if a newer fragment is created later.
 */
package com.bralevo.gameplatform.platform;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.nativeui.GameUiFragment;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;

public class BigGamePlatform extends BaseGamePlatform {

    /**
     * Sole target of the overridden UI calls; it is never replaced and is used without a null
     * check, as the constructor's annotation requires.
     */
    private final GameUiFragment fragment;

    public BigGamePlatform(@NonNull final Activity activity, @NonNull final GameUiFragment gameUiFragment) {
        super(activity);
        this.fragment = gameUiFragment;
    }

    @Override
    public void hideActivityIndicatorView() {
        fragment.hideActivityIndicator();
    }

    @Override
    public void showActivityIndicatorView() {
        fragment.showActivityIndicator();
    }

    @Override
    public void setPlayingMode(final boolean isRealMode) {
        fragment.setPlayingMode(isRealMode);
    }

    @Override
    public void setServerTimeEnabled(final boolean enabled) {
        fragment.setServerTimeEnabled(enabled);
    }

    @Override
    public void checkServerTimeOption() {
        fragment.checkServerTimeOption();
    }

    @Override
    public void showLoadingScreen() {
        fragment.showLoadingScreen();
    }

    @Override
    public void hideLoadingScreen() {
        fragment.hideLoadingScreen();
    }

    @Override
    public boolean isLoadingScreenVisible() {
        // Delegates the check so the answer reflects the fragment's real loading screen, unlike
        // the base class, which always answers false.
        return fragment.isLoadingScreenVisible();
    }

    @Override
    public void setGameMenuVisible(final Boolean visible) {
        fragment.setGameMenuVisible(visible);
    }

    @Override
    public void setGameMenuEnabled(final Boolean enabled) {
        fragment.setGameMenuEnabled(enabled);
    }

    @Override
    public void setBottomBarVisible(final Boolean visible) {
        fragment.setBottomBarVisible(visible);
    }

    @Override
    public void showQuickGameSwitch() {
        fragment.showQuickGameSwitch();
    }

    /**
     * The value is passed through as-is; nothing here clamps it to a percentage range.
     */
    @Override
    public void setLoadingScreenProgress(final int progress) {
        fragment.setLoadingScreenProgress(progress);
    }

    @Override
    public void setLoadingScreenGame(final PlatformGameInfo gameInfo) {
        fragment.setLoadingScreenGame(gameInfo);
    }

    @Override
    public void setBalance(final long balance) {
        fragment.setBalance(balance);
    }

    @Override
    public void setGameAdvisorVisible(final boolean isVisible) {
        fragment.setGameAdvisorVisible(isVisible);
    }

    @Override
    public void setInGameLobbyVisible(final boolean visible) {
        fragment.setInGameLobbyVisible(visible);
    }

    @Override
    public void setCloseGamePageButtonState(final boolean isVisible) {
        fragment.setCloseGamePageButtonState(isVisible);
    }

    @Override
    public boolean isSoundEnabled() {
        // Read from the lobby singleton on every call, not from the fragment, so it always
        // reflects the lobby's current setting.
        return NCGamePlatform.get().getLobby().isSoundEnabled();
    }

    @Override
    public void setButtonVisibility(final RightMenuItem rightMenuItem, final boolean visible) {
        // getRightMenu is called on every request, so the three right-menu methods always act on
        // whatever menu the fragment returns at that moment.
        fragment.getRightMenu().setButtonVisibility(rightMenuItem, visible);
    }

    @Override
    public void updateIndicatorForButton(final RightMenuItem rightMenuItem, final int count) {
        fragment.getRightMenu().updateIndicatorForButton(rightMenuItem, count);
    }

    @Override
    public void showNotification(final RightMenuItem rightMenuItem, final String notificationMessage) {
        fragment.getRightMenu().showNotification(rightMenuItem, notificationMessage);
    }
}
