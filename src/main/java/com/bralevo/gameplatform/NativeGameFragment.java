/*
 * Hosts a native game inside a fragment and connects it to the lobby. The game core fragment and a
 * game UI fragment live in this fragment's child fragment manager, and the helper getters look
 * them up by tag on each use. onCreate wraps the lobby of the hosting GameWrapper activity.
 * onViewCreated builds the platform, attaches the child fragments and fetches the lobby managers,
 * which onResume and onPause then drive. Dialog buttons, back presses, login, reconnection, and
 * results from the game advisor or in-game lobby are routed to the game fragment, the lobby or the
 * activity, and closing ends in finishGame with the window id.
 */
package com.bralevo.gameplatform;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Fragment container that is host to a native game module.
 */
public class NativeGameFragment extends Fragment implements GameContract.View, GameUiFragment.Callback, GameStateController,
        ReconnectionManager.ReconnectionListener, GameListener {

    /**
     * These are argument and intent keys. newInstance writes ID and REAL_MODE into the arguments.
     * GAME_ID, REAL_MODE and GAME_ENGINE_TYPE are read from intents returned by the game advisor
     * and in-game lobby, and GAME_ID is also read from the arguments in onViewCreated.
     */
    private static final String ID = "ID";
    private static final String GAME_ID = "gameID";
    private static final String REAL_MODE = "realMode";
    private static final String GAME_ENGINE_TYPE = "gameEngineType";

    /**
     * Built anew in every onViewCreated and set on the core fragment on both branches, including a
     * restored fragment.
     */
    private Platform gamePlatform;

    /**
     * Set in onCreate, so every later lifecycle and dialog callback can use it.
     */
    private Lobby lobby;

    // Lobby managers or helpers
    private GamePreferences gamePreferences;
    private WaitingMessagesManager waitingMessagesManager;
    private LoginPopupManager loginPopupManager;
    private NgmReconnectionManager reconnectionManager;
    private IWindowSessionManager windowSessionManager;
    private BonusMessagesHelper bonusMessagesHelper;
    private GameTour gameTour;
    /**
     * Window id taken from the ID argument; it is passed to finishGame whenever this window is
     * closed or its state is cleared.
     */
    private int windowId;

    /**
     * Returned by getGamesView; it is null until onViewCreated runs.
     */
    private ViewGroup gameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement GameWrapper, because gameWrapper() casts getActivity().
        // Analytics is initialized with the same lobby wrapper.
        lobby = new GamesLobbyInterfaceWrapper(gameWrapper().getLobby());
        GameAnalytics.get().init(new LobbyAnalyticWrapper(lobby));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_native_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gameLayout = (ViewGroup) view.findViewById(R.id.game_container);

        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation the child fragment manager may have restored the UI fragment; it is
        // reused if so and created otherwise, and the platform below is built around that
        // instance.
        GameUiFragment gameUiFragment = (GameUiFragment) fragmentManager.findFragmentByTag(GameUiFragment.FM_TAG);
        if (gameUiFragment == null) {
            gameUiFragment = new GameUiFragment();
        }

        gamePlatform = new BigGamePlatform(getActivity(), gameUiFragment);
        gamePreferences = NCGamePlatform.get().getGamePreferences();
        Bundle args = getArguments();
        // getArguments() must not be null here; newInstance always sets arguments.
        windowId = args.getInt(ID);

        // The game fragment handles landscape/portrait mode itself
        args.putBoolean(AbstractGameFragmentHelper.SHOULD_HANDLE_ORIENTATION, true);
        // The core fragment is committed and executed at once, before the UI fragment is added, so
        // a lookup by Core2GameFragment.TAG already finds it when onStart calls getGameFragment.
        Fragment core2GameFragment = fragmentManager.findFragmentByTag(Core2GameFragment.TAG);
        if (core2GameFragment == null) {
            core2GameFragment = Core2GameFragment.newInstance(args);
            ((IGameFragment) core2GameFragment).setPlatform(gamePlatform);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.game_container, core2GameFragment, Core2GameFragment.TAG)
                    .commit();
            fragmentManager.executePendingTransactions();

            fragmentManager
                    .beginTransaction()
                    .add(R.id.ui_fragment_container, gameUiFragment, GameUiFragment.FM_TAG)
                    .commit();
            fragmentManager.executePendingTransactions();
        } else {
            // If a fragment exists, then just set the platform on it
            ((IGameFragment) core2GameFragment).setPlatform(gamePlatform);
            // Flushes pending child transactions so that restored fragments are in place before
            // onStart looks them up.
            fragmentManager.executePendingTransactions();
        }

        // The managers are fetched only after the child fragments exist. The game tour reports to
        // the UI fragment and is told which game started, using the GAME_ID argument.
        reconnectionManager = lobby.getReconnectionManager(getActivity());
        windowSessionManager = lobby.getWindowSessionManager();
        waitingMessagesManager = lobby.getWaitingMessagesManager();
        loginPopupManager = lobby.getLoginPopupManager();
        gameTour = lobby.getGameTour();
        gameTour.setCallback(gameUiFragment);
        gameTour.onGameStart(getArguments().getString(GAME_ID));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated on every start, because it takes the current activity and the core fragment as
        // its component provider. It must exist before onResume calls its onResume.
        bonusMessagesHelper = new BonusMessagesHelper(getActivity(), windowSessionManager, getPrimaryComponentProvider());
        getGameUiFragment().onGameFragmentChanged();
        handleGameBlocking(getGameFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the lobby configuration is invalid, the activity returns to the lobby and none of the
        // managers are resumed.
        if (!lobby.isConfigurationValid()) {
            gameWrapper().goToLobby();
        } else {
            // Each manager resumed here is paused again in onPause. This fragment is the
            // reconnection listener and receives onReconnected and onFailedToReconnect.
            reconnectionManager.onResume(getFragmentManager(), this);
            bonusMessagesHelper.onResume();
            waitingMessagesManager.onResume(getActivity());
            loginPopupManager.onResume(getActivity());
            getGameFragment().getBoxWidgetManager().onStart(getActivity());
            gameTour.onResume(getActivity());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the lobby's language to the activity after every configuration change, such as
        // a rotation.
        AndroidUtils.changeLocalization(getActivity(), lobby.getLanguage());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the box widget manager and pauses each manager that onResume resumes.
        getGameFragment().getBoxWidgetManager().onStop();
        reconnectionManager.onPause();
        bonusMessagesHelper.onPause();
        waitingMessagesManager.onPause();
        loginPopupManager.onPause();
        gameTour.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLogin() {
        gameWrapper().showLogin();
    }

    @Override
    public void logout() {
        lobby.getCommonDialogs().showLogoutDialog(getActivity(), null);
    }

    @Override
    public void openGameAdvisor() {
        // Opened with exitWithoutResult false, so a cancelled advisor does not lead to the
        // close-game flow; onBackPressed passes true instead.
        openGameAdvisor(false);
    }

    @Override
    public ComponentProvider getPrimaryComponentProvider() {
        // The core game fragment is the component provider through which the messenger, the
        // regulation and the core manager are reached.
        return getGameFragment();
    }

    @Override
    public View getGamesView() {
        return gameLayout;
    }

    @Override
    public void showInGameLobby() {
        gameWrapper().showInGameLobby(getCurrentGameCode());
    }

    @Override
    public void openCashier(boolean submenuSupported) {
        lobby.openCashierPage(getActivity(), submenuSupported);
    }

    @Override
    public void openImsUrl(String title, String urlId) {
        lobby.openImsPage(getActivity(), title, urlId);
    }

    @Override
    public void openExternalUrl(String title, String url) {
        lobby.openExternalPage(getActivity(), title, url);
    }

    private IGameFragment getGameFragment() {
        // Returns null before onViewCreated has added the fragment, which is why callers such as
        // onFinishing and clearGameState check for null.
        return (IGameFragment) getChildFragmentManager().findFragmentByTag(Core2GameFragment.TAG);
    }

    private GameUiFragment getGameUiFragment() {
        return (GameUiFragment) getChildFragmentManager().findFragmentByTag(GameUiFragment.FM_TAG);
    }

    @Override
    public void onResize(boolean isFullscreen) {
        // With a messenger present, fullscreen plus lobby sound sends volume 1, and every other
        // case sends 0. For example, fullscreen with sound on sends
        // {"classifier":"ISetSoundRequest", "volume":"1"}. The drawer menu is updated even when
        // there is no messenger.
        if (getPrimaryComponentProvider().getMessenger() != null) {
            if (isFullscreen && lobby.isSoundEnabled()) {
                getPrimaryComponentProvider().getMessenger().request(String.format(
                        "{\"classifier\":\"ISetSoundRequest\", \"volume\":\"%d\"}", 1), null);
            } else {
                getPrimaryComponentProvider().getMessenger().request(String.format(
                        "{\"classifier\":\"ISetSoundRequest\", \"volume\":\"%d\"}", 0), null);
            }
        }
        getGameUiFragment().setDrawerMenuVisible(isFullscreen);
    }

    @Override
    public void onBackPressed() {
        // The game handles the back press first. Only if it does not consume it and back is
        // enabled does this open the game advisor (when the game has one and the lobby asks for
        // it) or else start the close-game flow.
        IGameFragment gameFragment = getGameFragment();
        if (!gameFragment.handleBackButton() && gameFragment.isBackButtonEnabled()) {
            if (gameFragment.hasGameAdvisor() && lobby.shouldShowGameAdvisorOnClose()) {
                openGameAdvisor(true);
            } else {
                showCloseGameDialog();
            }
        }
    }

    @Override
    public void onFinishing() {
        // The game fragment may already be gone at this point. If it is present, a close event is
        // sent and its state is cleared with all flags false; unlike clearGameState, the window is
        // not finished here.
        IGameFragment gameFragment = getGameFragment();
        if (gameFragment != null) {
            GameAnalytics.get().getTracker().sendEvent(Events.CloseGame.close(gameFragment.getCurrentGameCode()));
            gameFragment.clearGameState(false, false, false);
        }
    }

    @Override
    public void onAlertButtonClicked(int dialogId, int buttonId, @Nullable Bundle bindings) {
        // Dispatches a dialog's button click by dialog id; any id not listed here goes to the
        // current regulation.
        switch (dialogId) {
            case AlertDialogConstants.ALERT_ID_NO_INET:
                switch (buttonId) {
                    case AlertDialogConstants.BUTTON_RETRY_ID:
                        // Only the retry and close buttons of the no-internet dialog reach the
                        // reconnection manager; any other button is ignored.
                        reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Retry);
                        break;
                    case AlertDialogConstants.BUTTON_CLOSE_ID:
                        reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Close);
                        break;
                }
                break;
            case AlertDialogConstants.ALERT_ID_CANNOT_CONNECT:
                reconnectionManager.onReconnectionDialogButtonClicked(ReconnectionManager.DialogAction.Ok);
                break;
            case AlertDialogConstants.ALERT_ID_WINDOW_SESSION:
                if (bindings != null) {
                    WindowSessionNotification dialog = bindings.getParcelable(WindowSessionNotification.BUNDLE_KEY);
                    // The accept button accepts the window-session notification; any other button
                    // declines it.
                    windowSessionManager.acceptDialog(buttonId == AlertDialogConstants.BUTTON_ACCEPT_ID, dialog);
                }
                break;
            case AlertDialogConstants.ALERT_ID_WAITING_MESSAGE:
                waitingMessagesManager.onAlertDialogClosed();
                break;
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME:
                if (buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    closeGame();
                }
                break;
            case AlertDialogConstants.ALERT_ID_LOGOUT:
                if (buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    lobby.logout();
                    goToLobby();
                }
                break;
            case AlertDialogConstants.ALERT_ID_CONNECTION_LOST:
                goToLobby();
                break;
            case AlertDialogConstants.ALERT_ID_REMOTE_MESSENGER:
                getGameFragment().onRemoteMessageClosed(bindings);
                break;
            case AlertDialogConstants.ALERT_ID_INSUFFICIENT_BALANCE:
                // the game's insufficient balance request is answered as its dialog closes
                getGameFragment().onRemoteMessageClosed(bindings);
                // Login state is read once, so both buttons act on the same value. On the positive
                // button, a logged-in user goes to the cashier if the cashier_present resource is
                // true and to the deposit page otherwise; a logged-out user is sent to login.
                boolean isLoggedIn = lobby.isLoggedIn();
                switch (buttonId) {
                    case AlertDialogConstants.BUTTON_POSITIVE_ID:
                        if (isLoggedIn) {
                            if (getResources().getBoolean(R.bool.cashier_present)) {
                                openCashier(false);
                            } else {
                                lobby.openDepositPage(getActivity());
                            }
                        } else {
                            showLogin();
                        }
                        break;
                    case AlertDialogConstants.BUTTON_NEGATIVE_ID:
                        if (!isLoggedIn) {
                            // When not logged in, the negative button resets both the lobby balance and the
                            // game's event balance to 100000.
                            lobby.setGameBalance(lobby.getCurrencyCode(), Lobby.DEFAULT_BALANCE);
                            getPrimaryComponentProvider().getCoreManager().getGameEvents().setGameBalance(Lobby.DEFAULT_BALANCE);
                        }
                        break;
                }
                break;
            case AlertDialogConstants.ALERT_ID_BONUS_MESSAGE:
                getGameFragment().onBonusMessageClosed(dialogId, buttonId, bindings);
                break;
            case AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE:
                getGameFragment().onBonusMessageClosed(dialogId, buttonId, bindings);
                waitingMessagesManager.onAlertDialogClosed();
                break;
            case AlertDialogConstants.ALERT_ID_REALITY_CHECK:
                if (bindings != null) {
                    // The reality-check id from the bindings tells the game which check is being
                    // answered; without bindings no button is acted on.
                    String realityCheckDialogId = bindings.getString("dialogId");
                    switch (buttonId) {
                        case AlertDialogConstants.BUTTON_POSITIVE_ID:
                            getGameFragment().realityCheckContinueClicked(realityCheckDialogId);
                            break;
                        case AlertDialogConstants.BUTTON_NEGATIVE_ID:
                            getGameFragment().realityCheckStopClicked(realityCheckDialogId);
                            break;
                    }
                }
                break;
            case AlertDialogConstants.ALERT_ID_OPEN_LOGIN:
                showLogin();
                break;
            case AlertDialogConstants.ALERT_ID_ITALY_INSUFFICIENT_BALANCE:
                getGameFragment().onRemoteMessageClosed(bindings);
                // On the positive button the current regulation is cast to ItalianRegulation, so
                // this dialog id must only come with that regulation active.
                if (buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    ((ItalianRegulation) getPrimaryComponentProvider().getRegulation()).showBringDialog();
                }
                break;
            case AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG:
                // On the blocked-game dialog only the close button closes the game.
                if (buttonId == AlertDialogConstants.BUTTON_CLOSE_ID) {
                    closeGame();
                }
                break;
            default:
                getPrimaryComponentProvider().getRegulation().onAlertButtonClicked(dialogId, buttonId, bindings);
        }
    }

    @Override
    public void onAlertCheckBoxStateChanged(int dialogId, boolean isChecked) {
        switch (dialogId) {
        case AlertDialogConstants.ALERT_ID_CLOSE_GAME:
            // Only the close-game dialog's checkbox is stored; checkboxes on other dialogs are
            // ignored.
            gamePreferences.setDoNotShowAgainExitDialog(isChecked);
            break;
        default:
            // Do nothing
        }
    }

    @Override
    public void onAlertUrlClicked(int dialogId, String url) {
        // Opens any clicked URL with an empty title, whatever the dialog id.
        lobby.openUrl(getActivity(), "", url);
    }

    @Override
    public void onLoggedIn() {
        IGameFragment fragment = getGameFragment();
        // The network is reinitialized on every login callback, but the login follow-ups run only
        // when the lobby confirms the user is logged in.
        fragment.reinitNetwork();
        if (lobby.isLoggedIn()) {
            fragment.onUserLoggedIn();
            getGameUiFragment().onUserLoggedIn();
            gamePlatform.checkServerTimeOption();
            reconnectionManager.onUserLoggedIn(getFragmentManager(), this);
        }
    }

    @Override
    public void onGameAdvisorResult(int resultCode, Intent data, boolean exitWithoutResult) {
        // A cancelled advisor that was opened with exitWithoutResult true continues into the
        // close-game flow. An OK result starts the chosen game with "Game Advisor" as the
        // analytics source, and any other result does nothing.
        if (resultCode == Activity.RESULT_CANCELED && exitWithoutResult) {
            showCloseGameDialog();
        } else if (resultCode == Activity.RESULT_OK) {
            Map<String, String> analyticsData = new HashMap<>();
            analyticsData.put("{source}", "Game Advisor");
            startGameFromResultIntent(data, analyticsData);
        }
    }

    @Override
    public void onInGameLobbyResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result starts a game; the "{source}" entry marks the in-game lobby for
            // analytics.
            Map<String, String> analyticsData = new HashMap<>();
            analyticsData.put("{source}", "InGame Lobby");
            startGameFromResultIntent(data, analyticsData);
        }
    }

    @Override
    public void setQuickSwitchEnabled(boolean isEnabled) {
        final GameUiFragment fragment = getGameUiFragment();
        // The UI fragment may not exist yet, for example before onViewCreated, so the call is
        // skipped in that case.
        if (fragment != null) {
            getGameUiFragment().setQuickSwitchEnabled(isEnabled);
        }
    }

    @Override
    public boolean isSupportBothScreenOrientations() {
        return getGameFragment().isSupportBothScreenOrientations();
    }

    @Override
    public boolean isMultiGameSwitchingEnabled() {
        return true;
    }

    @Override
    public void onAutoSpinStarted() {
        gameWrapper().onAutoPlayStarted();
    }

    @Override
    public void onAutoSpinStopped() {
        gameWrapper().onAutoPlayStopped();
    }

    private GameWrapper gameWrapper() {
        // Closing, launching and lobby navigation all go through this cast of the host activity.
        return (GameWrapper) getActivity();
    }

    @Override
    public String getCurrentGameCode() {
        return getGameFragment().getCurrentGameCode();
    }

    @Override
    public void clearGameState(boolean switchCore, boolean isAppClosing, boolean isGameClientClosing) {
        // Clears the game core's state if the fragment exists, and finishes this window in either
        // case.
        IGameFragment gameFragment = getGameFragment();
        if (gameFragment != null) {
            gameFragment.clearGameState(switchCore, isAppClosing, isGameClientClosing);
        }
        gameWrapper().finishGame(windowId);
    }

    @Override
    public PlatformGameInfo getCurrentGame() {
        return getGameFragment().getCurrentGame();
    }

    private void showCloseGameDialog() {
        // The callback lets a regulation close the game once its own exit steps are done.
        RegulationCallback regCallback = new RegulationCallback() {
            @Override
            public void onSuccess() {
                closeGame();
            }
        };

        // The regulation is consulted only for logged-in users. If it takes the action, closing
        // waits for its callback.
        if (lobby.isLoggedIn()) {
            //  If Regulations sends commands show dialog
            if (getGameFragment().getRegulation().sendAction(RegulationAction.SHOW_EXIT_DIALOG, regCallback)) {
                return;
            }
        }

        // The exit dialog's "do not show again" checkbox (ALERT_ID_CLOSE_GAME) sets this preference.
        if (gamePreferences.showExitDialog()) {
            lobby.getCommonDialogs().showGameExitDialog(getActivity(), null);
        } else {
            closeGame();
        }
    }

    private void goToLobby() {
        gameWrapper().goToLobby();
    }

    private void closeGame() {
        // Only asks the activity to finish this window; it does not clear the game's state first,
        // as clearGameState does.
        gameWrapper().finishGame(windowId);
    }

    @Override
    public void onReconnected() {
        // After a successful reconnect, the game sets up its network connection again.
        getGameFragment().reinitNetwork();
    }

    @Override
    public void onFailedToReconnect() {
        // Do nothing
    }

    @Override
    public void navigateToMainScreen() {
        gameWrapper().goToLobbyMainScreen();
    }

    private void openGameAdvisor(boolean exitWithoutResult) {
        gameWrapper().openGameAdvisor(getCurrentGameCode(), exitWithoutResult);
    }

    private void startGameFromResultIntent(Intent data, final Map<String, String> analyticsParameters) {
        // If the GAME_ID extra is missing, nothing is launched.
        final String gameId = data.getStringExtra(GAME_ID);
        int gameEngineType = data.getIntExtra(GAME_ENGINE_TYPE, 0);
        boolean realMode = data.getBooleanExtra(REAL_MODE, true);

        if (gameId != null) {
            // Launching a new game passes through the same regulation exit action as closing, so a
            // logged-in user goes through any regulation exit steps before the switch.
            final RegulationCallback regCallback = new RegulationCallback() {
                @Override
                public void onSuccess() {
                    gameWrapper().launchGame(gameId, analyticsParameters);
                }
            };

            if (lobby.isLoggedIn()) {
                //  If Regulations sends commands show dialog
                if (getGameFragment().getRegulation().sendAction(RegulationAction.SHOW_EXIT_DIALOG, regCallback)) {
                    // Return in order to wait for the end of the regulation commands
                    return;
                }
            }
            // Reached when the user is logged out or the regulation did not take the action, so
            // the game launches at once.
            regCallback.onSuccess();
        }
    }

    private void handleGameBlocking(IGameFragment gameFragment) {
        // Progress values below 100 are dropped, and each value of 100 or more checks the lock.
        // For example, emissions 40, 80, 100 check only on 100, and a locked current game then
        // opens the blocked-game dialog.
        gameFragment.getGameLoadingObservable()
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer value) {
                        return value >= 100;
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer value) {
                        if (lobby.getGameLockScreen().isGameLocked(getCurrentGameCode())) {
                            lobby.showBlockedGameDialog(getFragmentManager());
                        }
                    }
                });
    }

    public static NativeGameFragment newInstance(int id, String gameId, String gameName, boolean realMode) {
        NativeGameFragment nativeGameFragment = new NativeGameFragment();
        // Starts from the launcher's game bundle (game id and game info) and adds the real-mode
        // flag and the window id that onViewCreated reads back.
        Bundle args = NGMLauncher.get().createGameBundle(gameId, gameName);
        args.putBoolean(REAL_MODE, realMode);
        args.putInt(ID, id);
        nativeGameFragment.setArguments(args);
        return nativeGameFragment;
    }
}
