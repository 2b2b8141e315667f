/*
 * Runs one game in a full-screen activity. It places the core game fragment and a native UI
 * fragment in the layout, connects both to a BigGamePlatform, and sends lobby actions such as
 * login, cashier, game advisor, in-game lobby and web pages through the Lobby, using request codes
 * whose results come back in onActivityResult. Dialog button presses arrive in
 * onAlertButtonClicked and are passed, by request id, to the reconnection, window-session,
 * waiting-message or regulation helpers or to the game fragment. Resume and pause are forwarded to
 * those helpers, and closeGames and the exit dialog both end in closeRunnable, which clears the
 * game state and finishes the activity.
 */
package com.bralevo.gameplatform.activitites;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GamePreferences;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.IGameFragment;
import com.bralevo.gameplatform.ILauncher;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.LobbyAnalyticWrapper;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.NGMLauncher;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.fragments.Core2GameFragment;
import com.bralevo.gameplatform.fragments.helpers.AbstractGameFragmentHelper;
import com.bralevo.gameplatform.nativeui.GameUiFragment;
import com.bralevo.gameplatform.platform.BigGamePlatform;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.reconnection.NgmReconnectionManager;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.bounusmessages.BonusMessagesHelper;
import com.bralevo.gameplatform.regulations.italian.ItalianRegulation;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.menu.event.ReturnToGameEvent;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertCheckBoxListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.AlertUrlListener;
import com.bralevo.unified.commons.game.GameLauncher;
import com.bralevo.unified.commons.game.GameResultCodes;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;
import com.bralevo.unified.commons.webkit.ExternalPageNavigator;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

@SuppressWarnings("ResourceType")
public class FragmentGameActivity extends Activity implements ILauncher, GameUiFragment.Callback, GameStateController, ReconnectionManager.ReconnectionListener, AlertButtonListener, AlertCheckBoxListener, AlertUrlListener,
        GameLauncher, ExternalPageNavigator {
    // Request codes
    public static final int LOGIN_REQUEST_CODE = 1;
    /**
     * Each request code is distinct, so onActivityResult can tell which launched screen has
     * returned.
     */
    public static final int GAME_ADVISOR_REQUEST_CODE = 2;
    public static final int IN_GAME_LOBBY_REQUEST_CODE = 3;
    public static final int IMS_PAGE_REQUEST_CODE = 4;
    /**
     * Extra keys read from the Intent that the game advisor or in-game lobby returns. They name
     * the game to switch to, its engine type and its mode.
     */
    public static final String GAME_ID = "gameID";
    public static final String GAME_ENGINE_TYPE = "gameEngineType";
    public static final String REAL_MODE = "realMode";
    /**
     * Set in the game advisor's arguments and read back from its cancel result, to decide whether
     * the game should close when the user backs out of the advisor.
     */
    private static final String KEY_GA_CLOSE_ON_RETURN = "ga_close_on_return";
    private Lobby lobby;
    private Platform gamePlatform;
    private GamePreferences gamePreferences;
    private ViewGroup gamesLayout;
    private NgmReconnectionManager reconnectionManager;
    private IWindowSessionManager windowSessionManager;
    private BonusMessagesHelper bonusMessagesHelper;
    private WaitingMessagesManager waitingMessagesManager;
    private LoginPopupManager loginPopupManager;
    /**
     * Set at the end of the first run, so closeRunnable does its work at most once per activity
     * instance even if several close paths fire.
     */
    private boolean closeRunnableWasPosted;
    /**
     * Sends the close analytics event for the current game, clears its state without switching
     * core, logout or lobby flags, then finishes with the zoom animation.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!closeRunnableWasPosted) {
                IGameFragment gameFragment = getGameFragment();
                GameAnalytics.get().getTracker().sendEvent(Events.CloseGame.close(gameFragment.getCurrentGameCode()));
                gameFragment.clearGameState(false, false, false);
                FragmentGameActivity.this.finish();
                FragmentGameActivity.this.overridePendingTransition(R.anim.no_animation, R.anim.zoom_in);
                closeRunnableWasPosted = true;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the platform is not initialised, super.onCreate still has to be called. Passing
        // null drops any saved fragment state, and the activity then finishes at once without
        // building fields such as lobby.
        if (!NCGamePlatform.isInited()) {
            super.onCreate(null);
            finish();
        } else {
            lobby = NCGamePlatform.get().getLobby();
            GameAnalytics.get().init(new LobbyAnalyticWrapper(lobby));
            if (!lobby.isConfigurationValid()) {
                super.onCreate(null);
                finish();
            } else {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_games);

                gamesLayout = (ViewGroup) findViewById(R.id.games_layout);
                FragmentManager fragmentManager = getFragmentManager();
                // After recreation the UI fragment is restored by its tag and reused. Otherwise a
                // new one is made, and it is only added in the fresh-start branch below.
                GameUiFragment gameUiFragment = (GameUiFragment) fragmentManager.findFragmentByTag(GameUiFragment.FM_TAG);
                if (gameUiFragment == null) {
                    gameUiFragment = new GameUiFragment();
                }
                gamePlatform = new BigGamePlatform(this, gameUiFragment);
                gamePreferences = NCGamePlatform.get().getGamePreferences();
                Bundle bundle = getIntent().getExtras();
                // Adds a flag to the launch extras so the game fragment handles orientation
                // itself.
                bundle.putBoolean(AbstractGameFragmentHelper.SHOULD_HANDLE_ORIENTATION, true);
                IGameFragment gameFragment;
                Fragment fragment = fragmentManager.findFragmentByTag(Core2GameFragment.TAG);
                // Fresh start: the core fragment goes into R.id.first first, and its transaction
                // is executed right away, so getGameFragment can find it by tag before the UI
                // fragment is added to its container.
                if (fragment == null) {
                    fragment = Core2GameFragment.newInstance(bundle);
                    gameFragment = (IGameFragment) fragment;
                    gameFragment.setPlatform(gamePlatform);
                    fragmentManager.beginTransaction().add(R.id.first, fragment, Core2GameFragment.TAG).commit();
                    fragmentManager.executePendingTransactions();
                    fragmentManager.beginTransaction().add(R.id.ui_fragment_container, gameUiFragment, GameUiFragment.FM_TAG).commit();
                    fragmentManager.executePendingTransactions();
                } else {
                    gameFragment = (IGameFragment) fragment;
                    gameFragment.setPlatform(gamePlatform);
                    fragmentManager.executePendingTransactions();
                }
                // These helpers must exist before onResume and onPause, which call them
                // unconditionally.
                reconnectionManager = lobby.getReconnectionManager(this);
                windowSessionManager = lobby.getWindowSessionManager();
                bonusMessagesHelper = new BonusMessagesHelper(this, windowSessionManager, getPrimaryComponentProvider());
                waitingMessagesManager = lobby.getWaitingMessagesManager();
                loginPopupManager = lobby.getLoginPopupManager();
                handleGameBlocking(gameFragment);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the UI fragment which game fragment is current each time the activity becomes
        // visible.
        getGameUiFragment().onGameFragmentChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lobby configuration can become invalid while the activity is in the background, so
        // it is checked again on every resume.
        if (!lobby.isConfigurationValid()) {
            finish();
        } else {
            reconnectionManager.onResume(getFragmentManager(), this);
            bonusMessagesHelper.onResume();
            waitingMessagesManager.onResume(this);
            loginPopupManager.onResume(this);
            getGameFragment().getBoxWidgetManager().onStart(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the lobby's language, so the new configuration does not bring back the system
        // locale in this activity's strings.
        AndroidUtils.changeLocalization(this, lobby.getLanguage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        getGameFragment().getBoxWidgetManager().onStop();
        reconnectionManager.onPause();
        bonusMessagesHelper.onPause();
        waitingMessagesManager.onPause();
        loginPopupManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate can finish before the platform exists. Otherwise the platform
        // is marked as no longer running a game.
        if (NCGamePlatform.isInited()) {
            NCGamePlatform.get().setGameRunning(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login that ends logged in counts as handled. Every other result posts a sticky
        // ReturnToGameEvent, so subscribers that register later still receive it.
        boolean isReturnToGameHandled = false;
        if (requestCode == LOGIN_REQUEST_CODE) {
            IGameFragment gameFragment = getGameFragment();
            // The network is reinitialised after the login screen whether or not the login
            // succeeded.
            gameFragment.reinitNetwork();
            if (lobby.isLoggedIn()) {
                gameFragment.onUserLoggedIn();
                getGameUiFragment().onUserLoggedIn();
                gamePlatform.checkServerTimeOption();
                reconnectionManager.onUserLoggedIn(getFragmentManager(), this);
                isReturnToGameHandled = true;
            }
        } else if (requestCode == GAME_ADVISOR_REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                // A cancel only closes the game when the advisor was opened from the back button,
                // with closeOnReturn set to true.
                if (data.getExtras().getBoolean(KEY_GA_CLOSE_ON_RETURN)) {
                    closeGamesWithDialog(closeRunnable);
                }
            } else if (resultCode == RESULT_OK) {
                // The "{source}" entry tells the switch analytics which screen chose the new game.
                Map<String, String> params = new HashMap<>();
                params.put("{source}", "Game Advisor");
                startGameFromResultIntent(data, params);
            }
        } else if (requestCode == IN_GAME_LOBBY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Map<String, String> params = new HashMap<>();
                params.put("{source}", "InGame Lobby");
                startGameFromResultIntent(data, params);
            }
        } else if (requestCode == IMS_PAGE_REQUEST_CODE) {
            // After an IMS page, the network is reinitialised only for a user who is not logged
            // in.
            if (!lobby.isLoggedIn()) {
                getGameFragment().reinitNetwork();
            }
        }
        if (isReturnToGameHandled == false) {
            getGameFragment().getEventBus().postSticky(new ReturnToGameEvent());
        }
    }

    @Override
    public void runGameForReal(String gameCode, Map<String, String> analytics) {
        lobby.switchGame(this, gameCode, true, analytics);
    }

    /**
     * Does nothing when the result carries no game id. Missing extras default to engine type 0 and
     * real mode.
     */
    private void startGameFromResultIntent(Intent data, Map<String, String> analytics) {
        final String gameId = data.getStringExtra(GAME_ID);
        final int gameEngineType = data.getIntExtra(GAME_ENGINE_TYPE, 0);
        final boolean isRealMode = data.getBooleanExtra(REAL_MODE, true);
        if (gameId != null) {
            RegulationCallback callback = new RegulationCallback() {
                @Override
                public void onSuccess() {
                    switchGame(gameId, gameEngineType, isRealMode, analytics);
                }
            };
            // A guest switches at once. A logged-in user also switches at once when the regulation
            // does not take the SHOW_EXIT_DIALOG action. Otherwise the regulation calls onSuccess
            // later, once its dialog allows it.
            if (!lobby.isLoggedIn() || !getGameFragment().getRegulation().sendAction(RegulationAction.SHOW_EXIT_DIALOG, callback)) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onBackPressed() {
        IGameFragment gameFragment = getGameFragment();
        // The fragment gets the back press first. If it declines and back is enabled, the game
        // advisor is offered when both the game and the lobby want it; otherwise the close flow
        // with its exit dialog runs.
        if (!gameFragment.handleBackButton()) {
            if (gameFragment.isBackButtonEnabled()) {
                if (gameFragment.hasGameAdvisor() && lobby.shouldShowGameAdvisorOnClose()) {
                    openGameAdvisor(true);
                } else {
                    closeGamesWithDialog(closeRunnable);
                }
            }
        }
    }

    @Override
    public void showLogin() {
        lobby.showLogin(this, LOGIN_REQUEST_CODE);
    }

    @Override
    public void logout() {
        lobby.getCommonDialogs().showLogoutDialog(this, null);
    }

    @Override
    public void openGameAdvisor() {
        openGameAdvisor(false);
    }

    @Override
    public void showInGameLobby() {
        lobby.showInGameLobby(this, IN_GAME_LOBBY_REQUEST_CODE, getCurrentGameCode());
    }

    @Override
    public void openCashier(boolean submenuSupported) {
        lobby.openCashierPage(this, submenuSupported);
    }

    @Override
    public void openImsUrl(String title, String urlId) {
        lobby.openImsPageWithCallback(this, title, urlId, IMS_PAGE_REQUEST_CODE);
    }

    @Override
    public void openExternalUrl(String title, String url) {
        lobby.openExternalPage(this, title, url);
    }

    @Override
    public void onReconnected() {
        if (lobby.isLoggedIn()) {
            // After reconnecting while logged in, the current game is reloaded through NGMLauncher
            // with no extra arguments.
            switchGame(this, null, getGameFragment().getGameContext().getCurrentGameCode(), getGameFragment().getCurrentGame().getGameName());
        } else {
            // A guest is not reloaded after reconnecting. The network manager is put into offline
            // mode instead.
            lobby.getNetworkManager().setOffline(true);
        }
    }

    @Override
    public void onFailedToReconnect() {

    }

    @Override
    public void navigateToMainScreen() {
        // The result code tells the launching screen to go to its main screen after this activity
        // finishes.
        setResult(GameResultCodes.NAVIGATE_TO_MAIN_SCREEN);
        finish();
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle extras) {
        switch (requestId) {
            case AlertDialogConstants.ALERT_ID_NO_INET: // reconnection dialog
                switch (buttonType) {
                    case AlertDialogConstants.BUTTON_RETRY_ID:
                        reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Retry);
                        break;
                    case AlertDialogConstants.BUTTON_CLOSE_ID:
                        reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Close);
                        break;
                }
                break;
            case AlertDialogConstants.ALERT_ID_CANNOT_CONNECT: // login error during reconnection
                // Any button on the login-error dialog is reported to the reconnection manager as
                // Ok.
                reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Ok);
                break;
            case AlertDialogConstants.ALERT_ID_WINDOW_SESSION: // window session notification
                if (extras != null) {
                    WindowSessionNotification wsDialog = extras.getParcelable(WindowSessionNotification.BUNDLE_KEY);
                    // The accept button counts as acceptance. Any other button declines.
                    windowSessionManager.acceptDialog(buttonType == AlertDialogConstants.BUTTON_ACCEPT_ID, wsDialog);
                }
                break;
            case AlertDialogConstants.ALERT_ID_WAITING_MESSAGE: // waiting message
                waitingMessagesManager.onAlertDialogClosed();
                break;
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME: // exit game
                if (buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    // The negative button on the exit dialog does nothing, so the game stays open.
                    closeRunnable.run();
                }
                break;
            case AlertDialogConstants.ALERT_ID_LOGOUT: // logout
                if (buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    // The game is closed before the lobby logs out.
                    closeGames();
                    lobby.logout();
                }
                break;
            case AlertDialogConstants.ALERT_ID_CONNECTION_LOST:
                // Any button on the connection-lost dialog closes the game.
                closeGames();
                break;
            case AlertDialogConstants.ALERT_ID_REMOTE_MESSENGER: // remote message closed
                getGameFragment().onRemoteMessageClosed(extras);
                break;
            case AlertDialogConstants.ALERT_ID_INSUFFICIENT_BALANCE: // balance change
                // the game's insufficient balance request is answered as its dialog closes
                getGameFragment().onRemoteMessageClosed(extras);
                // The login state is read once, after the game has been told the dialog closed,
                // and is used for both buttons below.
                final boolean isLoggedIn = lobby.isLoggedIn();
                switch (buttonType) {
                    case AlertDialogConstants.BUTTON_POSITIVE_ID:
                        if (isLoggedIn) {
                            if (getResources().getBoolean(R.bool.cashier_present)) {
                                openCashier(false);
                            } else {
                                lobby.openDepositPage(this);
                            }
                        } else {
                            showLogin();
                        }
                        break;
                    case AlertDialogConstants.BUTTON_NEGATIVE_ID:
                        if (!isLoggedIn) {
                            // A guest who declines has the default balance restored in the lobby
                            // and also in the core game's events, so both show the same amount.
                            lobby.setGameBalance(lobby.getCurrencyCode(), Lobby.DEFAULT_BALANCE);
                            getPrimaryComponentProvider().getCoreManager().getGameEvents().setGameBalance(Lobby.DEFAULT_BALANCE);
                        }
                        break;
                }
                break;
            case AlertDialogConstants.ALERT_ID_BONUS_MESSAGE: // bonus message
                getGameFragment().onBonusMessageClosed(requestId, buttonType, extras);
                break;
            case AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE:
                getGameFragment().onBonusMessageClosed(requestId, buttonType, extras);
                waitingMessagesManager.onAlertDialogClosed();
                break;
            case AlertDialogConstants.ALERT_ID_REALITY_CHECK: // reality check
                if (extras != null) {
                    // The "dialogId" extra tells the game which reality check the answer belongs
                    // to. Without extras the click is ignored.
                    final String dialogId = extras.getString("dialogId");
                    switch (buttonType) {
                        case AlertDialogConstants.BUTTON_POSITIVE_ID:
                            getGameFragment().realityCheckContinueClicked(dialogId);
                            break;
                        case AlertDialogConstants.BUTTON_NEGATIVE_ID:
                            getGameFragment().realityCheckStopClicked(dialogId);
                            break;
                    }
                }
                break;
            case AlertDialogConstants.ALERT_ID_OPEN_LOGIN:
                showLogin();
                break;
            case AlertDialogConstants.ALERT_ID_ITALY_INSUFFICIENT_BALANCE:
                getGameFragment().onRemoteMessageClosed(extras);
                if (buttonType == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    ((ItalianRegulation) getPrimaryComponentProvider().getRegulation()).showBringDialog();
                }
                break;
            case AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG:
                // Only the close button ends the game. Other buttons on the blocking dialog leave
                // it open.
                if (buttonType == AlertDialogConstants.BUTTON_CLOSE_ID) {
                    closeGames();
                }
                break;
            default:
                // Any id not handled above is passed to the active regulation, which can own its
                // own dialogs.
                getPrimaryComponentProvider().getRegulation().onAlertButtonClicked(requestId, buttonType, extras);
                break;
        }
    }

    @Override
    public void onAlertUrlClicked(int requestId, String url) {
        lobby.openUrl(this, "", url);
    }

    @Override
    public void onAlertCheckBoxStateChanged(int requestId, boolean checked) {
        switch (requestId) {
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME: // exit dialog
                // Stores the exit dialog's checkbox in GamePreferences. closeGamesWithDialog reads
                // gamePreferences.showExitDialog() to decide whether to show that dialog.
                gamePreferences.setDoNotShowAgainExitDialog(checked);
                break;
        }
    }

    @Override
    public ComponentProvider getPrimaryComponentProvider() {
        // The core game fragment itself serves as the component provider, giving access to the
        // core manager and the regulation.
        return getGameFragment();
    }

    @Override
    public View getGamesView() {
        return gamesLayout;
    }

    @Override
    public void startGame(Activity activity, Bundle args, String gameCode, String gameName, boolean isRealMode) {
        // The activity argument is ignored; this activity is always passed to NGMLauncher.
        NGMLauncher.get().startGame(this, args, gameCode, gameName, isRealMode);
    }

    @Override
    public void switchGame(Activity activity, Bundle args, String gameCode, String gameName) {
        NGMLauncher.get().switchGame(this, args, gameCode, gameName);
    }

    @Override
    public String getCurrentGameCode() {
        return getGameFragment().getCurrentGameCode();
    }

    @Override
    public PlatformGameInfo getCurrentGame() {
        return getGameFragment().getCurrentGame();
    }

    @Override
    public void clearGameState(boolean switchingCore, boolean isLogout, boolean isSwitchToLobby) {
        // Finishes the activity even when no game fragment is attached.
        if (getGameFragment() != null)
            getGameFragment().clearGameState(switchingCore, isLogout, isSwitchToLobby);
        finish();
    }

    /**
     * The fragment is looked up by tag on every call instead of being cached, so after recreation
     * this returns the restored instance. Before onCreate adds the fragment, it returns null.
     */
    private IGameFragment getGameFragment() {
        return (IGameFragment) getFragmentManager().findFragmentByTag(Core2GameFragment.TAG);
    }

    @NonNull
    private GameUiFragment getGameUiFragment() {
        return (GameUiFragment) getFragmentManager().findFragmentByTag(GameUiFragment.FM_TAG);
    }

    private void closeGames() {
        closeRunnable.run();
    }

    /**
     * Lets a logged-in user's regulation take over the exit first, and its callback closes the
     * game. Otherwise the game closes at once, or, when the preference asks for it, the exit
     * dialog is shown.
     */
    private void closeGamesWithDialog(final Runnable r) {
        RegulationCallback callback = new RegulationCallback() {
            @Override
            public void onSuccess() {
                closeGames();
            }
        };
        if (!lobby.isLoggedIn() || !getGameFragment().getRegulation().sendAction(RegulationAction.SHOW_EXIT_DIALOG, callback)) {
            if (!gamePreferences.showExitDialog()) {
                closeGames();
            } else {
                // Closing then happens on the close-game dialog's positive button in
                // onAlertButtonClicked.
                lobby.getCommonDialogs().showGameExitDialog(this, null);
            }
        }
    }

    /**
     * Clears the current game's state and asks the lobby to switch. For example, gameType 2 keeps
     * this activity open, while the default 0 or any other value closes it.
     */
    private void switchGame(String gameCode, int gameType, boolean isRealMode, Map<String, String> analytics) {
        getGameFragment().clearGameState(false, false, false);
        lobby.switchGame(this, gameCode, isRealMode, analytics);
        if (gameType != 2) {
            closeGames();
        }
    }

    /**
     * closeOnReturn travels in the advisor's arguments. A cancel result reads it back under
     * KEY_GA_CLOSE_ON_RETURN.
     */
    private void openGameAdvisor(boolean closeOnReturn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_GA_CLOSE_ON_RETURN, closeOnReturn);
        lobby.showGameAdvisor(getCurrentGameCode(), this, GAME_ADVISOR_REQUEST_CODE, bundle);
    }

    private void handleGameBlocking(IGameFragment gameFragment) {
        // Only loading progress of 100 or more passes the filter: 50 is dropped, 100 passes. For
        // each value that passes, the lobby's lock screen is asked whether the current game is
        // locked, and if so the blocking dialog is shown.
        gameFragment.getGameLoadingObservable()
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer percent) {
                        return percent >= 100;
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer percent) {
                        if (lobby.getGameLockScreen().isGameLocked(getCurrentGameCode())) {
                            showBlockedGameDialog();
                        }
                    }
                });
    }

    private void showBlockedGameDialog() {
        // The dialog's close button is handled by the ALERT_ID_BLOCKING_GAME_DIALOG case in
        // onAlertButtonClicked.
        lobby.showBlockedGameDialog(getFragmentManager());
    }

    @Override
    public void openUrlInNativeWebView(String url) {
        // Opens the URL as an external lobby page with an empty title.
        openExternalUrl("", url);
    }
}
