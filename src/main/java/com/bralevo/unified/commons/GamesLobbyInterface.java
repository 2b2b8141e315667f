package com.bralevo.unified.commons;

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

import com.bralevo.unified.commons.analytics.SimpleTracker;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.game.GameRegulationConfig;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.CurrencyFormat;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter;
import com.bralevo.unified.network.NCNetworkManager;

import java.util.Map;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Single;

/**
 * Interface to be implemented for games lobby to provide
 * feedback on requests from the game module.
 * <p/>
 */
public interface GamesLobbyInterface {
    /**
     * Shows login page
     *
     * @param activity    that initiates login
     * @param requestCode which will be returned by {@link Activity#onActivityResult(int, int, android.content.Intent)}
     */
    void showLogin(Activity activity, int requestCode);

    /**
     * Shows game Advisor, if configured
     *
     * @param gameCode    of the game to be launched
     * @param activity    initiating the launch
     * @param requestCode which will be returned by {@link Activity#onActivityResult(int, int, android.content.Intent)}
     * @param gameInfo    to be shown by Advisor
     */
    void showGameAdvisor(String gameCode, Activity activity, int requestCode, Bundle gameInfo);

    /**
     * Emits whether an Advisor is configured for the given game code, so callers can decide before
     * calling showGameAdvisor.
     */
    Single<Boolean> hasGameAdvisor(String gameCode);

    /**
     * Opens the in-game lobby for the game; the result comes back to the activity under
     * requestCode.
     */
    void showInGameLobby(Activity activity, int requestCode, String gameCode);

    /**
     * Launches the game specified.
     * Activity will be notified via onActivityResult with the result
     * when the game will be closed.
     *
     * @param activity which launches the game and waits for the result
     * @param gameCode of the game to be launched
     * @param params   to be passed to the game
     */
    void launchGame(Activity activity, String gameCode, Map<String, String> params);

    /**
     * Switches the game specified.
     *
     * @param activity            which launches the game and waits for the result
     * @param targetGameId        of the game to be switched to
     * @param closeCurrentWindows or not
     * @param parameters          to be passed to the game
     */
    void switchGame(Activity activity, String targetGameId, boolean closeCurrentWindows, Map<String, String> parameters);

    /**
     * Launches the game specified.
     * Activity will be notified via onActivityResult with the result
     * when the game will be closed.
     *
     * @param activity which launches the game and waits for the result
     * @param gameCode of the game to be launched
     * @param gameUrl  of game
     */
    void openSampleUrl(Context activity, String gameCode, String gameUrl);

    /**
     * @return true if there is some functionality configured in in-game lobby.
     * This can be cashier, G3, G4, etc.
     */
    Single<Boolean> hasInGameLobby();

    /**
     * Reports the stored handedness preference; setLeftHanded writes it.
     */
    boolean isLeftHanded();

    /**
     * Reports the stored sound preference; setSoundEnabled writes it.
     */
    boolean isSoundEnabled();

    boolean isConfigurationValid();

    boolean shouldShowGameAdvisorOnExit();

    boolean isHtmlGamePageTimeoutDisabled();

    boolean isJsInterfaceEnabled();

    IWindowSessionManager getWindowSessionManager();

    LoginPopupManager getLoginPopupManager();

    WaitingMessagesManager getWaitingMessagesManager();

    NCNetworkManager getNetworkManager();

    /**
     * A second network manager kept apart from getNetworkManager for offline use.
     */
    NCNetworkManager getOfflineNetworkManager();

    /**
     * Emits a signal with no payload each time the games download state changes; subscribers must
     * re-read the state themselves.
     */
    Observable<Void> getGamesDownloadStateObservable();

    MultipleGamesManager getMultipleGamesManager();

    /**
     * Creates a QuickSwitch view that from the top of the game screen
     * allows to switch to other game played in popup windows.
     *
     * @param context hosting the view
     * @param canvas  inside which new view will be added
     * @return QuickSwitch that holds games wheel
     */
    QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup canvas);

    /**
     * Creates MultipleGamesWheel view that allows to launch new games in popup windows
     */
    MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup parent);

    SimpleTracker getAnalytics();

    ItalyDialogs getItalyDialogs();

    /**
     * The meaning of type is defined by the implementation; this interface puts no range on it.
     */
    String getAssetsServerUrl(int type);

    /**
     * @param gameId of the game to be launched
     * @return HtcmdAdapter or null
     */
    @Nullable
    HtcmdUrlAdapter getGameHtcmdUrlAdapter(int gameId);

    /**
     * Shows game information
     *
     * @param activity    requesting details show
     * @param gameCode    of the game to be shown
     */
    void openGameInfo(Context activity, String gameCode);

    /**
     * Shows game history
     *
     * @param activity    requesting history show
     * @param gameId      of the gameId in the History menu
     */
    void openGameHistory(Context activity, String gameId);

    /**
     * Removes game from the installed games
     *
     * @param gameCode to be removed
     */
    void removeGame(@NonNull String gameCode);

    /**
     * Called when the user comes back to the lobby from a game.
     */
    void onReturnFromGame();

    void logout();

    /**
     * True if the game code is known to the lobby; this need not mean it is installed, see
     * isGameInstalled.
     */
    boolean isGameExists(String gameCode);

    String getLicenseeName();

    boolean isGameInstalled(String gameCode);

    IRegulationManager getRegulationManager();

    ReconnectionManager getReconnectionManager();

    /**
     * Get the link which should be loaded to IMS with provided parameters
     * @param params for page loading from Menu
     * @return link to be set to the IMS page
     */
    Single<String> getUrl(String urlType, String gameCode, Map<String, String> params);

    /**
     * Get the link which should be loaded to IMS with provided parameters
     * @return link to be set to the IMS page
     */
    Single<String> getUrl(String urlType, String gameCode);

    /**
     * Opens IMS Page with the url passed
     *
     * @param activity the activity starting the loading
     * @param url      is required to be opened
     * @param title    page title
     */
    void openImsPage(Context activity, String url, String title);

    void openUrl(Context context, String url, String title);

    void openUrl(Context context, String url, String title, @Nullable Bundle extras);

    UserInfo getUserInfo();

    String getCurrencySign();

    CurrencyFormat getCurrencyFormat();

    /**
     * Creates ok http client for requesting tasks.
     *
     * @return ok http client according to application needs
     */
    OkHttpClient createOkHttpClient();

    RegulationType getRegulationType();

    Observable<UserState> getUserStateObservable();

    /**
     * Returns nothing; the balance arrives later through getGameBalanceStateObservable.
     */
    void getRealGameBalance();

    Observable<BalanceState> getGameBalanceStateObservable();

    GameLockScreen getGameLockScreen();

    /**
     * Whether the server time option exists at all; isServerTimeEnabled and setServerTimeEnabled
     * only matter when this is true.
     */
    boolean hasServerTimeSetting();

    boolean isServerTimeEnabled();

    void setServerTimeEnabled(boolean enabled);

    void setSoundEnabled(boolean isChecked);

    void setLeftHanded(boolean leftHandedChecked);

    String getDefaultLanguage();

    RealityCheckDialogs getRealityCheckDialogs();

    String getLanguage();

    GameRegulationConfig getGameConfig();

    /**
     * Shows dialog asking if blocked/existing gameCode
     * Or opens login if not logged in.
     *
     * @param manager used to show the dialog
     */
    void showBlockedGameDialog(FragmentManager manager);

    /**
     * Get url from server
     * @param type
     * @return Observable with url
     */
    Single<String> getUrl(UrlType type);

    /**
     * Get server time offset.
     * Returns 0 if server time sync is disabled.
     */
    Single<Long> getServerTimeOffset();

    /**
     * Called with the id of a game that is being disposed.
     */
    void onGameDispose(String gameId);

    /**
     * Formats an amount as money; getCurrencyFormat and getCurrencySign give the same rules to
     * callers that build the text themselves.
     */
    String formatMoney(double value);

    CommonDialogs getCommonDialogs();

    /**
     * Opens cashier/funds windows
     */
    void openCashierPage(@NonNull Context context);

    /**
     * Opens cashier/funds windows
     * @param newTask - will be started in a new task
     */
    void openCashierPage(@NonNull Context context, boolean newTask);

    /**
     * Opens cashier/funds windows
     */
    void openDepositPage(Context context);

    /**
     * Opens cashier/funds windows
     * @param newTask - will be started in a new task
     */
    void openDepositPage(Context context, boolean newTask);

    GameTour getGameTour();

    /**
     * @return added View to the screen
     */
    <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context activity, ViewGroup canvas);

    /**
     * drawerContainer and drawerContent are view ids inside drawer; the value provider and buttons
     * config may be null.
     */
    Menu createInGameMenu(@NonNull DrawerLayout drawer, @IdRes int drawerContainer,
                          @IdRes int drawerContent,
                          @Nullable MenuItemValueProvider menuItemValueProvider,
                          @Nullable GameMenuButtonsConfig menuButtonsConfig);

    /**
     * Opens the submenu in opened in-game menu.
     * If menu is not opened, will just open the game info with additional params.
     * If window with the main menu was opened on old button click, will be reopened.
     */
    void openSubmenu(@NonNull Context activity, @NonNull String submenu, boolean openInNewTask);

    /**
     * Checks of the game is in the locked games list
     *
     * @return true or false
     */
    interface GameLockScreen {
        /**
         * True if the game code is on the locked list, so a password is needed before it starts.
         */
        boolean isGameLocked(String gameCode);

        /**
         * Checks a password entered on the lock screen for a locked game.
         */
        boolean validatePassword(String password);
    }

    /**
     * Opens the chat screen from the given context.
     */
    void openChat(@NonNull Context context);

    /**
     * Opens a page with title in a new IMS activity with canceling the IMS load back to game activity
     *
     * @param url      with protocol
     * @param title    page title
     */
    void openImsPageWithCallback(@NonNull Activity activity, @Nullable String url, @NonNull String title, int requestCode);
}
