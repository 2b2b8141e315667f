/*
 * Adapts a GamesLobbyInterface to the Lobby interface that game code uses, passing almost every
 * call straight to the wrapped object held in its one final field. User name, login state,
 * balances and currency are read from and written to the lobby's user info and balance info, not
 * through top-level lobby methods. A few calls add logic of their own. The network manager is
 * picked by login state, and the panic-button request is sent only when logged in. Game exit makes
 * two lobby calls in a fixed order, and the cheat check reads an app resource and a debug check
 * locally.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.gameplatform.reconnection.NgmReconnectionManager;
import com.bralevo.gameplatform.reconnection.NgmReconnectionManagerImpl;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.IRegulationManager;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.game.GameRegulationConfig;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.network.NCNetworkManager;

import java.util.Map;

import rx.Observable;
import rx.Single;

/**
 * This is a wrapper for {@link GamesLobbyInterface}
 * that exposes it as a {@link Lobby}.
 */
public class GamesLobbyInterfaceWrapper implements Lobby {

    /**
     * Target of every forwarded call; it is set once in the constructor and never replaced, and
     * the wrapper keeps no other state, so all data lives in the wrapped lobby.
     */
    private final GamesLobbyInterface lobby;

    /**
     * The lobby is stored as given, with no check; a null argument shows up as a
     * NullPointerException on the first forwarded call.
     */
    public GamesLobbyInterfaceWrapper(GamesLobbyInterface lobby) {
        this.lobby = lobby;
    }

    @Override
    public boolean isConfigurationValid() {
        return lobby.isConfigurationValid();
    }

    @Override
    public String getUserName() {
        // Walks from user info to login credentials on each call, so the name reflects whatever
        // credentials the lobby holds at that moment.
        return lobby.getUserInfo().getLoginCredentials().getUserName();
    }

    @Override
    public boolean isLoggedIn() {
        return lobby.getUserInfo().isLoggedIn();
    }

    @Override
    public void setGameBalance(String currencyCode, long balance) {
        // Balance and currency go into the same balance info that getGameBalance and
        // getCurrencyCode read, and the game and table balances share that single currency id.
        lobby.getUserInfo().getBalanceInfo().setGameBalance(balance);
        lobby.getUserInfo().getBalanceInfo().setCurrencyId(currencyCode);
    }

    @Override
    public long getGameBalance() {
        return lobby.getUserInfo().getBalanceInfo().getGameBalance();
    }

    @Override
    public long getTableBalance() {
        return lobby.getUserInfo().getBalanceInfo().getTableBalance();
    }

    @Override
    public void setTableBalance(String currencyCode, long balance) {
        // Overwrites the same currency id as setGameBalance. For example, setGameBalance("EUR",
        // 500) followed by setTableBalance("USD", 200) leaves getCurrencyCode returning "USD" for
        // both balances.
        lobby.getUserInfo().getBalanceInfo().setTableBalance(balance);
        lobby.getUserInfo().getBalanceInfo().setCurrencyId(currencyCode);
    }

    @Override
    public String getCurrencyCode() {
        return lobby.getUserInfo().getBalanceInfo().getCurrencyId();
    }

    @Override
    public String getCurrencySign() {
        return lobby.getCurrencySign();
    }

    @Override
    public Observable<UserState> getUserStateObservable() {
        // The lobby's observable is returned as is, so subscription behaviour and threading are
        // whatever the lobby gives; the same holds for the balance observable below.
        return lobby.getUserStateObservable();
    }

    @Override
    public Observable<BalanceState> getGameBalanceStateObservable() {
        return lobby.getGameBalanceStateObservable();
    }

    @Override
    public void getRealGameBalance() {
        lobby.getRealGameBalance();
    }

    @Override
    public void logout() {
        lobby.logout();
    }

    @Override
    public void showLogin(Activity context, int requestCode) {
        lobby.showLogin(context, requestCode);
    }

    @Override
    public void showBlockedGameDialog(FragmentManager fragmentManager) {
        lobby.showBlockedGameDialog(fragmentManager);
    }

    @Override
    public String getLanguage() {
        return lobby.getLanguage();
    }

    @Override
    public String getDefaultLanguage() {
        return lobby.getDefaultLanguage();
    }

    @Override
    public NCNetworkManager getNetworkManager() {
        // lobby provides access to both real and offline network managers:
        boolean loggedIn = lobby.getUserInfo().isLoggedIn();
        // Login state is read on every call, so a manager fetched earlier is not swapped after
        // login or logout. Call again to get the one that matches the current state.
        return loggedIn ? lobby.getNetworkManager() : lobby.getOfflineNetworkManager();
    }

    @Override
    public String getAssetsServerUrl() {
        return lobby.getAssetsServerUrl(2);
    }

    @Override
    public String formatMoney(double money) {
        return lobby.formatMoney(money);
    }

    @Override
    public void onGameExit(String gameId) {
        // The game is disposed by id first, and then the lobby is told control is back.
        // onReturnFromGame takes no id, so only the first call names which game ended.
        lobby.onGameDispose(gameId);
        lobby.onReturnFromGame();
    }

    @Override
    public void switchGame(Activity context, String gameId, boolean realMode, Map<String,String> analyticsParams) {
        lobby.switchGame(context, gameId, realMode, analyticsParams);
    }

    @Override
    public void setSoundEnabled(boolean isSoundEnabled) {
        lobby.setSoundEnabled(isSoundEnabled);
    }

    @Override
    public boolean isSoundEnabled() {
        return lobby.isSoundEnabled();
    }

    @Override
    public void setLeftHanded(boolean isLeftHanded) {
        lobby.setLeftHanded(isLeftHanded);
    }

    @Override
    public boolean isLeftHanded() {
        return lobby.isLeftHanded();
    }

    @Override
    public void sendPanicButtonInUseRequest() {
        // Because of this login guard, getNetworkManager below yields the real manager, never the
        // offline one. When logged out, the request is dropped without notice.
        if (lobby.getUserInfo().isLoggedIn()) {
            getNetworkManager().getServiceImplementation(IGameService.class).respGamingPanicButtonInUse();
        }
    }


    @Override
    public void openDepositPage(Context context) {
        lobby.openDepositPage(context);
    }

    @Override
    public void openDepositPage(Context context, boolean isWindowSessionModeSupported) {
        // The flag reaches the lobby under its name isWindowSessionModeSupported, while the Lobby
        // interface calls the same argument usePrefix.
        lobby.openDepositPage(context, isWindowSessionModeSupported);
    }

    @Override
    public void openCashierPage(@NonNull Context context) {
        lobby.openCashierPage(context);
    }

    @Override
    public void openCashierPage(@NonNull Context context, boolean isWindowSessionModeSupported) {
        lobby.openCashierPage(context, isWindowSessionModeSupported);
    }

    @Override
    public void openImsPage(Context context, String title, String urlId) {
        lobby.openImsPage(context, title, urlId);
    }

    @Override
    public void openExternalPage(Context context, String title, String url) {
        // Reaches the same lobby openUrl as openUrl below, so both names share one implementation.
        lobby.openUrl(context, title, url);
    }

    @Override
    public void openExternalPage(Activity context, String title, String url, Bundle additionalParams) {
        lobby.openUrl(context, title, url, additionalParams);
    }

    @Override
    public void openImsPageWithCallback(@NonNull Activity context, @Nullable String title, @NonNull String urlId, int requestCode) {
        lobby.openImsPageWithCallback(context, title, urlId, requestCode);
    }

    @Override
    public void openUrl(Context context, String title, String url) {
        lobby.openUrl(context, title, url);
    }

    @Override
    public void openSubmenu(@NonNull Context context, @NonNull String submenuName) {
        // Always passes false as the third argument, so callers of this interface cannot choose
        // that value.
        lobby.openSubmenu(context, submenuName, false);
    }

    @Override
    public void openChat(@NonNull Context context) {
        lobby.openChat(context);
    }

    @Override
    public String getVersionLabel(Context context) {
        return "TODO version";
    }

    @Override
    public NgmReconnectionManager getReconnectionManager(Activity gameContainer) {
        // Builds a new NgmReconnectionManagerImpl on every call, wrapping this adapter and the
        // lobby's own reconnection manager, so each call yields a distinct object.
        return new NgmReconnectionManagerImpl(this, lobby.getReconnectionManager());
    }

    @Override
    public <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup parent) {
        // The two-part type bound comes from the lobby's method, and the view it creates is
        // returned unchecked.
        return lobby.createGameLoadingScreen(context, parent);
    }

    @Override
    public Menu createInGameMenu(@NonNull DrawerLayout drawerLayout, @IdRes int drawerId, @IdRes int drawerContainerId,
                                 @Nullable MenuItemValueProvider menuItemValueProvider, @Nullable GameMenuButtonsConfig gameMenuButtonsConfig) {
        return lobby.createInGameMenu(drawerLayout, drawerId, drawerContainerId, menuItemValueProvider, gameMenuButtonsConfig);
    }

    @Override
    public QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup parent) {
        return lobby.createQuickGameSwitch(context, parent);
    }

    @Override
    public CommonDialogs getCommonDialogs() {
        return lobby.getCommonDialogs();
    }

    @Override
    public boolean isCheatsEnabled(Context context) {
        // Cheats are on when the app's isCheatEnable boolean resource is true or
        // AndroidUtils.isDebugEnabled accepts the application info. For example, resource false
        // and that check false gives false, while either one true gives true.
        final boolean IS_CHEAT_ENABLE = context.getResources().getBoolean(R.bool.isCheatEnable);
        return IS_CHEAT_ENABLE || AndroidUtils.isDebugEnabled(context.getApplicationInfo());
    }

    @Override
    public boolean hasServerTimeSetting() {
        return lobby.hasServerTimeSetting();
    }

    @Override
    public boolean isServerTimeEnabled() {
        return lobby.isServerTimeEnabled();
    }

    @Override
    public void setServerTimeEnabled(boolean enabled) {
        lobby.setServerTimeEnabled(enabled);
    }

    @Override
    public Single<Long> getServerTimeOffset() {
        return lobby.getServerTimeOffset();
    }

    @Override
    public Single<Boolean> hasGameAdvisor(String gameCode) {
        return lobby.hasGameAdvisor(gameCode);
    }

    @Override
    public Single<Boolean> hasInGameLobby() {
        return lobby.hasInGameLobby();
    }

    @Override
    public boolean shouldShowGameAdvisorOnClose() {
        // Maps the lobby's exit-named check onto this close-named method, passing the value
        // through unchanged.
        return lobby.shouldShowGameAdvisorOnExit();
    }

    @Override
    public void showGameAdvisor(String gameCode, Activity context, int requestCode, Bundle arguments) {
        lobby.showGameAdvisor(gameCode, context, requestCode, arguments);
    }

    @Override
    public RegulationType getRegulationType() {
        return lobby.getRegulationType();
    }

    @Override
    public IWindowSessionManager getWindowSessionManager() {
        return lobby.getWindowSessionManager();
    }

    @Override
    public WaitingMessagesManager getWaitingMessagesManager() {
        return lobby.getWaitingMessagesManager();
    }

    @Override
    public LoginPopupManager getLoginPopupManager() {
        return lobby.getLoginPopupManager();
    }

    @Override
    public SimpleTracker getAnalytics() {
        return lobby.getAnalytics();
    }

    @Override
    public GamesLobbyInterface.GameLockScreen getGameLockScreen() {
        return lobby.getGameLockScreen();
    }

    @Override
    public void showInGameLobby(Activity context, int requestCode, String currentGameId) {
        lobby.showInGameLobby(context, requestCode, currentGameId);
    }

    @Override
    public String getLicenseeName() {
        return lobby.getLicenseeName();
    }

    @Override
    public void openGameHistory(Context context, String gameCode) {
        lobby.openGameHistory(context, gameCode);
    }

    @Override
    public GameRegulationConfig getGameConfig() {
        return lobby.getGameConfig();
    }

    @Override
    public ItalyDialogs getItalyDialogs() {
        return lobby.getItalyDialogs();
    }

    @Override
    public RealityCheckDialogs getRealityCheckDialogs() {
        return lobby.getRealityCheckDialogs();
    }

    @Override
    public IRegulationManager getRegulationManager() {
        return lobby.getRegulationManager();
    }

    @Override
    public GameTour getGameTour() {
        return lobby.getGameTour();
    }

    @Override
    public Observable<Void> getGamesDownloadStateObservable() {
        return lobby.getGamesDownloadStateObservable();
    }

    @Override
    public void removeGame(@NonNull String gameCode) {
        lobby.removeGame(gameCode);
    }
}
