package com.bralevo.middle;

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

import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;

/**
 * Provides access to lobby functionality
 */

public interface Lobby {

    /**
     * Opens lobby screen.
     * @param activity - activity from which lobby is opened
     */
    void showMainScreen(Activity activity);

    /**
     * Formats money amount.
     *
     * @param amount - the value to format
     * @return A string representing formatted money
     */
    String formatMoney(double amount);

    /**
     * @return Italy Dialogs
     */
    ItalyDialogs getItalyDialogs();

    /**
     * @return Common Dialogs
     */
    CommonDialogs getCommonDialogs();

    /**
     * @return Reality Check Dialogs
     */
    RealityCheckDialogs getRealityCheckDialogs();

    /**
     * Opens game advisor activity
     * @param activity an activity to start the game advisor activity at
     * @param requestCode request code to distinguish requests
     * @param gameId id of the game to be shown on game advisor activity
     * @param options optional options bundle
     */
    void openGameAdvisor(@NonNull Activity activity, int requestCode, @NonNull String gameId, @Nullable Bundle options);

    /**
     * Opens sign in screen
     * @param activity activity to start the login from
     * @param requestCode request code to distinguish requests
     */
    void openLogin(@NonNull Activity activity, int requestCode);

    /**
     * Open specified game lobby
     * @param activity activity to start lobby from
     * @param requestCode request code to distinguish requests
     * @param gameId specified gameId
     */
    void openInGameLobby(Activity activity, int requestCode, String gameId);

    /**
     * Opens url in the app's external page screen, titled title.
     */
    void openSampleUrl(Context context, String title, String url);

    /**
     * Opens specified Ims page
     * @param context context to start the ims activity from
     * @param title title of the ims page to display
     * @param key key of the ims setting determining Ims page url
     */
    void openImsPage(@NonNull Context context, @NonNull String title, @NonNull String key);

    /**
     * Opens specified Ims page
     * @param context context to start the ims activity from
     * @param title title of the ims page to display
     * @param key key of the ims setting determining Ims page url
     * @param useMenu - true if menu will be available for showing on the Ims screen
     */
    void openImsPage(@NonNull Context context, @NonNull String title, @NonNull String key, boolean useMenu);

    /**
     * Opens specified Ims page for result.
     * @param activity activity to start the ims activity from
     * @param title title of the ims page to display
     * @param key key of the ims setting determining Ims page url
     * @param requestCode request code to distinguish requests
     */
    void openImsPageWithCallback(@NonNull Activity activity, @Nullable String title, @NonNull String key, int requestCode);

    /**
     * Opens deposit screen
     * @param context context to start the deposit from
     */
    void openDeposit(@NonNull Context context);

    /**
     * @param context context to start the deposit from
     * @param useMenu - true if menu will be available for showing on the Deposit screen
     */
    void openDeposit(@NonNull Context context, boolean useMenu);

    /**
     * Opens cashier screen
     * @param context  context to start the cashier from
     */
    void openCashier(@NonNull Context context);

    /**
     * Opens cashier screen
     * @param context  context to start the cashier from
     * @param useMenu - true if menu will be available for showing on the Cashier screen
     */
    void openCashier(@NonNull Context context, boolean useMenu);

    /**
     * Opens chat screen
     * @param context context to start the chat from
     */
    void openChat(@NonNull Context context);

    /**
     * Opens specified submenu
     * @param context context to start the submenu from
     * @param block key of the setting determining submenu block
     * @param useStack determines the way how to deliver Submenu activity to top
     */
    void openSubmenu(@NonNull Context context, @NonNull String block, boolean useStack);

    /**
     * Open a webview
     * @param context context to start the webview from
     * @param title title of the page
     * @param url url to open in webview
     * @param config bundle containing parameters for the activity
     */
    void openUrl(@NonNull Context context, @NonNull String title, @NonNull String url, @Nullable Bundle config);

    /**
     * Opens specified gamehistory screen
     * @param context context to start the game history from
     * @param gameId id of the game to display game history for
     */
    void openGameHistory(Context context, String gameId);

    /**
     * Opens specified gameinfo screen
     * @param context context to start the game info from
     * @param gameId id of the game to display game info for
     */
    void openGameInfo(Context context, String gameId);

    /**
     * Shows info dialog about bonus with features
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     * @param bonus bonus with features and names of buttons
     * @param dialogTag tag associated with the dialog
     */
    void showBonusNotification(android.support.v4.app.FragmentManager fragmentManager, BonusNotification bonus, String dialogTag);

    /**
     * Shows info dialog about bonus with features
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     * @param bonus bonus with features and names of buttons
     * @param dialogTag tag associated with the dialog
     */
    void showBonusNotification(FragmentManager fragmentManager, BonusNotification bonus, String dialogTag);

    /**
     * Shows dialog with "Cannot connect" informational message.
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     * @param actions actions list that will be associated with dialog buttons
     *
     * @see ReconnectionManager.DialogAction
     */
    void showCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction...actions);

    /**
     * Shows dialog with "Cannot connect" informational message.
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     * @param actions actions list that will be associated with dialog buttons
     */
    void showCannotConnectDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... actions);

    /**
     * Shows dialog with "No connection" informational message.
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     * @param actions actions list that will be associated with dialog buttons
     *
     * @see ReconnectionManager.DialogAction
     */
    void showNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction...actions);

    /**
     * Shows dialog with no connection informational message.
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     * @param actions actions list that will be associated with dialog buttons
     */
    void showNoConnectionDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... actions);

    /**
     * Shows blocked game dialog
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     */
    void showBlockedGameDialog(FragmentManager fragmentManager);

    /**
     * Hides cannot connect dialog
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     */
    void hideCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager);

    /**
     * Hides no connection dialog
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     */
    void hideNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager);

    /**
     * Hides cannot connect dialog
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     */
    void hideCannotConnectDialog(FragmentManager fragmentManager);

    /**
     * Hides no connection dialog
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     */
    void hideNoConnectionDialog(FragmentManager fragmentManager);

    /**
     * @param fragmentManager fragment manager for dialogs in pre-honeycomb android versions
     * @return true if "no connection" dialog is opened
     */
    boolean isNoConnectionDialogVisible(android.support.v4.app.FragmentManager fragmentManager);

    /**
     * @param fragmentManager fragment manager for dialogs in post-honeycomb android versions
     * @return true if "no connection" dialog is opened
     */
    boolean isNoConnectionDialogVisible(FragmentManager fragmentManager);

    /**
     * Creates instance of QuickGameSwitch
     * @param context context to create the QuickGameSwitch from
     * @param parent in order to initialize view, we need parent view
     * @return reference to newly created QuickGameSwitch
     *
     * @see com.bralevo.unified.commons.game.QuickGameSwitch
     */
    QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup parent);

    /**
     * Creates instance of MultipleGamesWheel
     * @param context - context to create the MultipleGameWheel from
     * @param parent - in order to initialize view, we need parent view
     * @return reference to newly created MultipleGamesWheel
     * @see com.bralevo.unified.commons.game.multiple.MultipleGamesWheel
     */
    MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup parent);

    /**
     *
     * @param context context to create the game loading screen view from
     * @param parent parent view in order to initialize game loading screen view we need holder
     * @param isGameCp - boolean value representing either we need en empty view, or we want to
     *                 display in-lobby GS view.
     *
     * @return reference to newly created game loading screen view
     * @see com.bralevo.unified.commons.game.IGameLoadingScreenView
     */
    <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup parent, boolean isGameCp);

    /**
     * Opens "Finish page" activity for a game tour.
     * @param activity activity where we'll receive result
     * @param gameTour game tour model that holds data about game tour
     * @param requestCode request code to distinguish requests
     */
    void openGameTourFinishPage(Activity activity, GameTourModel gameTour, int requestCode);

    /**
     * Passes the lobby repository to the lobby
     * @param lobbyRepository lobby repository
     */
    void injectRepository(LobbyRepository lobbyRepository);

    /**
     * Clears cached images
     */
    void clearImagesCache();

    /**
     * Creates in-game menu attached to the given drawer layout
     * @param menuRoot - drawerLayout where we'll attach view with menu and button
     * @param menuListId - id of menuListView
     * @param menuButtonId - id of menuButton
     * @param menuItemValueProvider - provider of menu item values, can be null
     * @param buttonsConfig - game menu buttons config, can be null
     */
    Menu createInGameMenu(@NonNull DrawerLayout menuRoot, @IdRes int menuListId, @IdRes int menuButtonId,
                                 @Nullable MenuItemValueProvider menuItemValueProvider, @Nullable GameMenuButtonsConfig buttonsConfig);
}
