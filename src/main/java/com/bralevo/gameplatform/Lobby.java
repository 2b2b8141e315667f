/*
 * Declares what game code needs from its host lobby. This covers user identity and login, game and
 * table balances with a currency, language and asset server, deposit, cashier, web and chat pages,
 * and factories for the loading screen, menu and quick switch. It also covers server-time and
 * advisor settings, plus regulation dialogs and managers. Several queries return RxJava Observable
 * or Single values so callers can react to user, balance and download changes. NCGamePlatform
 * builds its Lobby by wrapping the GamesLobbyInterface passed to init, and uses it for asset URLs
 * and languages when preparing module files.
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

import com.bralevo.gameplatform.reconnection.NgmReconnectionManager;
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
 * This interface represents basic api that is expected to be provided by lobby
 * (implemented e.g. by {@link GamesLobbyInterfaceWrapper}).
 */
public interface Lobby {

    long DEFAULT_BALANCE = 100000;

    boolean isConfigurationValid();

    String getUserName();

    boolean isLoggedIn();

    /**
     * Game and table balances are separate amounts that share one currency code; in
     * GamesLobbyInterfaceWrapper either setter overwrites it.
     */
    void setGameBalance(String currencyCode, long balance);

    long getGameBalance();

    long getTableBalance();

    void setTableBalance(String currencyCode, long balance);

    String getCurrencyCode();

    String getCurrencySign();

    Observable<UserState> getUserStateObservable();

    Observable<BalanceState> getGameBalanceStateObservable();

    void getRealGameBalance();

    void logout();

    void showLogin(Activity context, int requestCode);

    void showBlockedGameDialog(FragmentManager fragmentManager);

    String getLanguage();

    String getDefaultLanguage();

    /**
     * In GamesLobbyInterfaceWrapper the result depends on login state at call time: the real
     * manager when logged in, an offline one otherwise.
     */
    NCNetworkManager getNetworkManager();

    String getAssetsServerUrl();

    String formatMoney(double money);

    /**
     * The wrapper disposes the game by code and then tells the lobby that control has returned to
     * it.
     */
    void onGameExit(String gameCode);

    void switchGame(Activity context, String gameCode, boolean realMode, Map<String,String> analyticsParams);

    void setSoundEnabled(boolean isSoundEnabled);

    boolean isSoundEnabled();

    void setLeftHanded(boolean isLeftHanded);

    boolean isLeftHanded();

    /**
     * The wrapper sends nothing when the user is logged out.
     */
    void sendPanicButtonInUseRequest();

    void openDepositPage(Context context);

    /**
     * The boolean is passed on unchanged; the wrapper names it isWindowSessionModeSupported.
     */
    void openDepositPage(Context context, boolean usePrefix);

    void openCashierPage(@NonNull Context context);

    void openCashierPage(@NonNull Context context, boolean usePrefix);

    void openImsPage(Context context, String title, String urlId);

    /**
     * In the wrapper both overloads and openUrl reach the lobby's openUrl, and only the
     * four-argument form carries an extra Bundle.
     */
    void openExternalPage(Context context, String title, String url);

    void openExternalPage(Activity context, String title, String url, Bundle additionalParams);

    void openImsPageWithCallback(@NonNull Activity context, @Nullable String title, @NonNull String urlId, int requestCode);

    void openUrl(Context context, String title, String url);

    void openSubmenu(@NonNull Context context, @NonNull String submenuName);

    void openChat(@NonNull Context context);

    String getVersionLabel(Context context);

    /**
     * The wrapper returns a new instance per call, so each game container gets its own manager.
     */
    NgmReconnectionManager getReconnectionManager(Activity gameContainer);

    <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup parent);

    Menu createInGameMenu(@NonNull DrawerLayout drawerLayout, @IdRes int drawerId, @IdRes int drawerContainerId,
                          @Nullable MenuItemValueProvider menuItemValueProvider, @Nullable GameMenuButtonsConfig gameMenuButtonsConfig);

    QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup parent);

    CommonDialogs getCommonDialogs();

    /**
     * The wrapper decides this from an app boolean resource and a debug check, without asking the
     * lobby.
     */
    boolean isCheatsEnabled(Context context);

    boolean hasServerTimeSetting();

    boolean isServerTimeEnabled();

    void setServerTimeEnabled(boolean enabled);

    /**
     * Per RxJava, each Single delivers one value or an error to its subscriber.
     */
    Single<Long> getServerTimeOffset();

    Single<Boolean> hasGameAdvisor(String gameCode);

    Single<Boolean> hasInGameLobby();

    boolean shouldShowGameAdvisorOnClose();

    void showGameAdvisor(String gameCode, Activity context, int requestCode, Bundle arguments);

    RegulationType getRegulationType();

    IWindowSessionManager getWindowSessionManager();

    WaitingMessagesManager getWaitingMessagesManager();

    LoginPopupManager getLoginPopupManager();

    SimpleTracker getAnalytics();

    GamesLobbyInterface.GameLockScreen getGameLockScreen();

    void showInGameLobby(Activity context, int requestCode, String currentGameCode);

    String getLicenseeName();

    void openGameHistory(Context context, String gameCode);

    GameRegulationConfig getGameConfig();

    ItalyDialogs getItalyDialogs();

    RealityCheckDialogs getRealityCheckDialogs();

    IRegulationManager getRegulationManager();

    GameTour getGameTour();

    /**
     * Emits Void items, so subscribers learn only that the download state changed, not what
     * changed.
     */
    Observable<Void> getGamesDownloadStateObservable();

    void removeGame(@NonNull String gameCode);
}
