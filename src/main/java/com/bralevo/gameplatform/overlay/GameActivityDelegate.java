/*
 * Connects a game running on the PlayN GL thread to the Android activity and its platform UI.
 * Callbacks registered by initHandlers get loading progress, resize and scene-visible events from
 * the game. Loading moves gameResourcesState from IDLE to LOADING_IN_PROGRESS to LOADING_FINISHED,
 * and menu-state changes that arrive before the end are queued and fired again afterwards.
 * setPlatform must come before onActivityStart and before the handlers touch the UI, and
 * onActivityStart must run before onActivityStop. Balances go to the game as JSON requests through
 * the messenger, and only while the user is logged in and the game is not busy.
 */
package com.bralevo.gameplatform.overlay;

import android.app.Activity;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.GameUiState;
import com.bralevo.gameplatform.controllers.FreeSpinsBonusController;
import com.bralevo.gameplatform.controllers.GoldenChipsController;
import com.bralevo.gameplatform.event.GameBalanceUpdateEvent;
import com.bralevo.gameplatform.event.GameSceneChangedEvent;
import com.bralevo.gameplatform.event.MenuStateChangeEvent;
import com.bralevo.gameplatform.event.MenuStateChangeEventHandler;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.gameplatform.interfaces.GLThreadExecutor;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.configuration.ImsUrl;
import com.bralevo.nativeclient.event.Event;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.games.event.adapter.GameSceneVisibleEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.LoadingResourceEventAdapter;
import com.bralevo.nativeclient.games.event.adapter.ResizeScreenEventAdapter;
import com.bralevo.nativeclient.games.event.handler.HandlerDelegate;
import com.bralevo.nativeclient.games.event.handler.HandlerRegistration;
import com.bralevo.nativeclient.menu.event.OpenImsPage;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import playn.core.PlayN;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class GameActivityDelegate implements GLThreadExecutor {
    private static final int ADDITIONAL_SOUNDS_TIME = 200;
    private static final List<String> GAMES_FOR_HACK = Arrays.asList(new String[]{"mobro", "bj_mh5", "ba", "ir2", "mrcb"});
    private static final List<String> DEVICE_FOR_HACK = Arrays.asList(new String[] { "SM-N900", "HTC One", "GT-I9500", "GT-I9505",
            "SM-T800", "SM-T805", "Nexus 7" });
    /**
     * Dependencies taken from the ComponentProvider in the constructor; the platform is set later
     * through setPlatform.
     */
    private final CoreManager coreManager;
    private final GameContext gameContext;
    private final AbstractRegulation regulation;
    private final NCEventBus ncEventBus;
    private final EventBus eventBus;
    private Activity context;
    private GameStateController gameStateController;
    private String gameId;
    private boolean realmode;
    private GoldenChipsController goldenChipsController;
    private Lobby lobby;
    private final BoxWidgetManager boxWidgetManager;
    private NetworkHelper networkHelper;
    /**
     * Back is allowed only when the menu is visible and, if an enabled flag was given, also
     * enabled.
     */
    private boolean backButtonEnabled;
    /**
     * The last menu and bottom-bar states applied on the UI thread, kept so setPlatform can apply
     * them again to a newly set platform; null means no state has been received yet.
     */
    private Boolean lastMenuVisible;
    private Boolean lastMenuEnabled;
    private Boolean lastBottomBarVisible;
    private FreeSpinsBonusController freeSpinsBonusController;
    protected static final String TAG = GameActivityDelegate.class.getSimpleName();
    private HandlerRegistration gameSceneVisibleRegistration;
    private IMessenger messenger;
    private Subscription userStateSubscription;
    private Subscription balanceStateSubscription;
    private PlatformGameInfo gameInfo;
    private Platform platform;
    /**
     * True until the first loading run reaches 100 percent, so the loading screen and the progress
     * observable serve only the first load.
     */
    private boolean showLoadingScreenOnLoadingResources = true;
    private GameResourcesState gameResourcesState = GameResourcesState.IDLE;
    /**
     * Menu-state events received before loading finished, fired again in arrival order by
     * fireDeferredEvents.
     */
    private final List<Event> deferredEvents = new ArrayList<>();
    private PublishSubject<Integer> gameLoadingPublishSubject = PublishSubject.create();

    /**
     * Turns on and starts the box widget manager once, on the UI thread; loading completion does
     * the same, so whichever event comes first starts it and the other is skipped.
     */
    private final HandlerDelegate.HandlerCallback<ResizeScreenEventAdapter> resizeScreenHandler = new HandlerDelegate.HandlerCallback<ResizeScreenEventAdapter>() {
        @Override
        public void handleEvent(ResizeScreenEventAdapter event) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!boxWidgetManager.isEnabled()) {
                        boxWidgetManager.setEnabled(true);
                        boxWidgetManager.onStart(context);
                    }
                }
            });
        }
    };

    public void showLogin() {
        platform.showLogin();
    }

    /**
     * The game UI state is updated and posted right away, but the platform is changed only after
     * loading has finished.
     */
    private final MenuStateChangeEventHandler menuStateHandler = new MenuStateChangeEventHandler() {
        @Override
        public void stateChanged(final Boolean visible, final Boolean enabled, final Boolean bottom) {
            Logger.d("RealityCheck", "stateChangedisGameNotBusy? " + visible + " " + enabled);
            GameUiState gameUiState = gameContext.getGameUiState();
            gameUiState.mainMenuEnabled(enabled);
            gameUiState.mainMenuVisibility(visible).mainMenuEnabled(enabled);
            // The lastMenu* fields and backButtonEnabled are written only here on the UI thread,
            // so they always reflect what the platform was told.
            if (gameResourcesState.equals(GameResourcesState.LOADING_FINISHED)) {
                eventBus.post(gameUiState);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastMenuVisible = visible;
                        lastMenuEnabled = enabled;
                        lastBottomBarVisible = bottom;
                        if (visible != null) {
                            platform.setGameMenuVisible(visible);
                            freeSpinsBonusController.setNotificationEnabled(!visible);
                            // Back follows visibility, then is ANDed with enabled: visible true
                            // and enabled false gives false. If visible is null, the earlier value
                            // is kept and only ANDed.
                            backButtonEnabled = visible;
                        }
                        if (enabled != null) {
                            platform.setGameMenuEnabled(enabled);
                            backButtonEnabled = backButtonEnabled & enabled;
                        }
                        if (bottom != null) {
                            platform.setBottomBarVisible(bottom);
                        }
                    }
                });
            } else {
                // Menu state changes are queued until game resources have finished loading
                deferredEvents.add(new MenuStateChangeEvent(visible, enabled, bottom));
            }
        }
    };

    /**
     * Runs once: it removes its own registration, so the mute check and the quick game switch
     * happen only on the first visible scene after initHandlers.
     */
    private final HandlerDelegate.HandlerCallback<GameSceneVisibleEventAdapter> gameSceneVisibleHandler = new HandlerDelegate.HandlerCallback<GameSceneVisibleEventAdapter>() {
        @Override
        public void handleEvent(GameSceneVisibleEventAdapter event) {
            freeSpinsBonusController.setNotificationEnabled(false);
            removeGameSceneVisibleHandler();
            checkMute();
            context. runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    platform.showQuickGameSwitch();
                }
            });
        }
    };

    /**
     * Called for each progress report. The first report moves the state from IDLE to in progress,
     * and the first report of 100 or more marks loading finished.
     */
    private final HandlerDelegate.HandlerCallback<LoadingResourceEventAdapter> gameLoadingHandler = new HandlerDelegate.HandlerCallback<LoadingResourceEventAdapter>() {
        @Override
        public void handleEvent(LoadingResourceEventAdapter event) {
            if (gameResourcesState.equals(GameResourcesState.IDLE)) {
                gameResourcesState = GameResourcesState.LOADING_IN_PROGRESS;
            }
            final int percent = event.getPercent();
            // At 100 percent the core debug switch is set from the lobby cheats flag, on the GL
            // thread where the core runs.
            if (percent >= 100) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        coreManager.getCoreHelper().switchDebugForCore2(
                                GameActivityDelegate.this.lobby.isCheatsEnabled(context));
                    }
                });
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // During the first load the activity indicator is swapped for the loading
                    // screen and each percent is sent to subscribers of getGameLoadingObservable.
                    if (showLoadingScreenOnLoadingResources) {
                        platform.hideActivityIndicatorView();
                        platform.showLoadingScreen();
                        gameLoadingPublishSubject.onNext(percent);
                    }
                    platform.setLoadingScreenProgress(percent);
                    if (percent >= 100) {
                        freeSpinsBonusController.setNotificationEnabled(false);
                        // Only for loads after the first: the flag is false, so, if the regulation
                        // allows it, the game balance is reset from the lobby. On the first 100
                        // the flag is still true and this is skipped.
                        if (!showLoadingScreenOnLoadingResources
                                && regulation.updateGameBalanceFromServer()) {
                            coreManager.getGameEvents().setGameBalance(lobby.getGameBalance());
                        }
                        showLoadingScreenOnLoadingResources = false;
                        if (!boxWidgetManager.isEnabled()) {
                            boxWidgetManager.setEnabled(true);
                            boxWidgetManager.onStart(context);
                        }
                        // This state check makes the loaded analytics event and the replay of
                        // deferred events happen only once, even if 100 is reported again.
                        if (gameResourcesState.equals(GameResourcesState.LOADING_IN_PROGRESS)) {
                            gameResourcesState = GameResourcesState.LOADING_FINISHED;
                            GameAnalytics.get().getTracker().sendEvent(Events.Game.loaded(gameContext.getCurrentGameCode()));
                            fireDeferredEvents();
                        }
                    }
                }
            });
        }
    };

    /**
     * Stores the collaborators and builds the network helper and controllers. No handlers,
     * subscriptions or bus registrations are made here.
     */
    public GameActivityDelegate(Activity context,
                                GameStateController gameStateController,
                                ComponentProvider componentProvider,
                                NCNetworkManager networkManager,
                                PlatformGameInfo gameInfo,
                                boolean realmode,
                                IRemoteMessenger<String> remoteMessenger,
                                IMessenger messenger) {
        this.context = context;
        this.gameStateController = gameStateController;
        this.coreManager = componentProvider.getCoreManager();
        this.gameContext = componentProvider.getGameContext();
        this.regulation = componentProvider.getRegulation();
        this.ncEventBus = componentProvider.getNCEventBus();
        this.eventBus = componentProvider.getEventBus();
        this.boxWidgetManager = componentProvider.getBoxWidgetManager();
        this.messenger = messenger;
        this.gameId = gameInfo.getGameCode();
        this.gameInfo = gameInfo;
        this.realmode = realmode;
        this.lobby = NCGamePlatform.get().getLobby();
        this.networkHelper = new NetworkHelper(context, componentProvider, networkManager, remoteMessenger);

        init(componentProvider);
    }

    private void init(ComponentProvider componentProvider) {

        // The free-spins controller is told from a boolean resource whether server-controlled free
        // spins are shown.
        final boolean serverControlledFreeSpinsEnabled = AndroidUtils.getResourceBooleanById(context, R.bool.com_pt_show_free_spins);
        freeSpinsBonusController = new FreeSpinsBonusController(context, componentProvider, messenger, serverControlledFreeSpinsEnabled);
        goldenChipsController = new GoldenChipsController(context, componentProvider);
    }

    /**
     * The scene-visible registration is kept so that callback can remove itself; the loading and
     * resize callbacks stay registered.
     */
    public void initHandlers() {
        final HandlerDelegate gameHandlers = coreManager.getGameHandlers();
        gameHandlers.addLoadingResourceCallback(gameLoadingHandler);
        gameHandlers.addResizeCallback(resizeScreenHandler);
        gameSceneVisibleRegistration = gameHandlers.addGameSceneVisibleEventCallback(gameSceneVisibleHandler);
        networkHelper.subscribe();
    }

    // Runs the task on the game's GL thread, through the PlayN run queue
    @Override
    public void runOnGLThread(final Runnable r) {
        PlayN.invokeLater(r);
    }

    public void onActivityStart() {
        // Registers this object on the EventBus so the onEvent methods below receive their events
        // until onActivityStop unregisters it.
        eventBus.register(this);
        // Unpauses the game; any failure is printed and does not stop the rest of the start
        // sequence.
        try {
            coreManager.getGameEvents().gamePause(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Losing the login in real mode clears the game state; logging in while in fun mode
        // switches this delegate to real mode.
        userStateSubscription = lobby.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                platform.hideActivityIndicatorView();
                platform.setPlayingMode(lobby.isLoggedIn());
                if (realmode && !lobby.isLoggedIn()) {
                    gameStateController.clearGameState(false, false, false);
                } else if (!realmode && lobby.isLoggedIn()) {
                    realmode = true;
                }
            }
        });

        // Each lobby balance change is sent to the game only when the regulation says balances
        // come from the server.
        balanceStateSubscription = lobby.getGameBalanceStateObservable().subscribe(new Action1<BalanceState>() {
            @Override
            public void call(BalanceState balanceState) {
                updateUserBalance(regulation.updateGameBalanceFromServer());
            }
        });
        // Shows the current lobby balance at once, without waiting for the subscription; the
        // platform must already be set.
        platform.setBalance(lobby.getGameBalance());
        ncEventBus.addHandler(MenuStateChangeEventHandler.class, menuStateHandler);
        freeSpinsBonusController.subscribe();
        goldenChipsController.subscribe();
    }

    /**
     * Sends the current balance to the game and restores sound from the platform setting; any
     * failure is printed and ignored.
     */
    public void onActivityResume() {
        try {
            updateUserBalance(true);
            coreManager.getGameEvents().muteSound(!platform.isSoundEnabled());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityPause() {
        // Mutes only after loading has finished, so a pause during loading leaves the sound state
        // alone.
        if (gameResourcesState.equals(GameResourcesState.LOADING_FINISHED)) {
            coreManager.getGameEvents().muteSound(true);
        }

    }

    public void onActivityStop() {
        eventBus.unregister(this);
        // The game is paused only when it has loaded and the activity is not finishing. The
        // unsubscribe calls below need the subscriptions made in onActivityStart.
        if (gameResourcesState.equals(GameResourcesState.LOADING_FINISHED)
                && !context. isFinishing()) {
            coreManager.getGameEvents().gamePause(true);
        }
        userStateSubscription.unsubscribe();
        balanceStateSubscription.unsubscribe();
        ncEventBus.removeHandler(menuStateHandler);
        networkHelper.unSubscribe();
        freeSpinsBonusController.unsubscribe();
        goldenChipsController.unSubscribe();
    }

    /**
     * Besides setting the loading screen for this game at zero progress, applies any menu state
     * saved before the platform changed, using the same back-button rule as the menu handler, then
     * syncs mute.
     */
    public void setPlatform(Platform platform) {
        this.platform = platform;
        networkHelper.setPlatform(platform);
        platform.setLoadingScreenGame(gameInfo);
        platform.setLoadingScreenProgress(0);
        if (lastMenuVisible != null) {
            platform.setGameMenuVisible(lastMenuVisible);
            freeSpinsBonusController.setNotificationEnabled(!lastMenuVisible);
            backButtonEnabled = lastMenuVisible;
        }
        if (lastMenuEnabled != null) {
            platform.setGameMenuEnabled(lastMenuEnabled);
            backButtonEnabled = backButtonEnabled & lastMenuEnabled;
        }
        if (lastBottomBarVisible != null) {
            platform.setBottomBarVisible(lastBottomBarVisible);
        }
        checkMute();
    }

    public boolean isBackButtonEnabled() {
        return backButtonEnabled;
    }

    public void showActivityIndicator() {
        platform.showActivityIndicatorView();
    }

    public void hideActivityIndicator() {
        platform.hideActivityIndicatorView();
    }

    public void checkServerTimeOption() {
        platform.checkServerTimeOption();
    }

    public void setServerTimeEnabled(boolean value) {
        platform.setServerTimeEnabled(value);
    }

    public void setGameAdvisorVisible(boolean isVisible) {
        platform.setGameAdvisorVisible(isVisible);
    }

    public void setInGameLobbyVisible(boolean visible) {
        platform.setInGameLobbyVisible(visible);
    }

    /**
     * True only until the first loading progress report arrives.
     */
    public boolean isGameResourcesPreLoadPhase() {
        return gameResourcesState.equals(GameResourcesState.IDLE);
    }

    /**
     * Shows the event's balance on the platform; the following call is made with false, so nothing
     * is sent to the game.
     */
    public void onEvent(GameBalanceUpdateEvent event) {
        platform.setBalance(event.getBalanceInCents());
        updateUserBalance(false);
    }

    /**
     * A scene change refreshes the balance only while the game is not busy; otherwise
     * GameBusyEvent sends it once the game is free.
     */
    public void onEvent(GameSceneChangedEvent event) {
        if (!gameContext.isBusy()) {
            updateUserBalance(regulation.updateGameBalanceFromServer());
        }
    }

    public void onEvent(OpenImsPage event) {
        lobby.openImsPage(context, event.getTitle(), event.getUrlId());
    }

    /**
     * Only ACCOUNT_INTERNAL_CLICK is handled; it opens the members page with an empty title.
     */
    public void onEvent(Action action) {
        if (action == Action.ACCOUNT_INTERNAL_CLICK) {
            lobby.openImsPage(context, "", ImsUrl.MEMBERS.toString());
        }
    }

    /**
     * A PublishSubject, so subscribers get only the percents emitted after they subscribe, and
     * only during the first load.
     */
    public Observable<Integer> getGameLoadingObservable() {
        return gameLoadingPublishSubject;
    }

    private void checkMute() {
        coreManager.getGameEvents().muteSound(!platform.isSoundEnabled());
    }

    /**
     * Sends the regulation balance to the game only if the user is logged in, sendToGame is true,
     * no limits are pending and the game is not busy, and in that case it also shows it on the
     * platform. For a balance of 1500 the request is {"classifier" : "ISetGameBalanceRequest",
     * "amount": 1500 }.
     */
    private void updateUserBalance(boolean sendToGame) {
        long balance = regulation.getBalance();
        if (lobby.isLoggedIn() && sendToGame && !gameContext.isWaitingLimits()) {
            final String balanceUpdate = "{\"classifier\" : \"ISetGameBalanceRequest\", \"amount\": " + balance + " }";
            if(!gameContext.isBusy()) {
                platform.setBalance(balance);
                messenger.request(balanceUpdate, null);
            }
        }
    }

    /**
     * Null check makes repeated calls harmless once the handler has been removed.
     */
    private void removeGameSceneVisibleHandler() {
        if (gameSceneVisibleRegistration != null) {
            gameSceneVisibleRegistration.removeHandler();
            gameSceneVisibleRegistration = null;
        }
    }

    /**
     * Removes from the head each time, so events are fired in the order they were queued and the
     * list is empty afterwards.
     */
    private void fireDeferredEvents() {
        while (deferredEvents.size() > 0) {
            ncEventBus.fireEvent(deferredEvents.remove(0));
        }
    }

    /**
     * When the game stops being busy, any balance update held back while it was busy is sent now.
     */
    public void onEvent(GameBusyEvent event) {
        if (!event.isBusy()) updateUserBalance(true);
    }

    /**
     * States only move forward: the loading handler is the only code that changes them.
     */
    private enum GameResourcesState {
        IDLE,
        LOADING_IN_PROGRESS,
        LOADING_FINISHED
    }
}
