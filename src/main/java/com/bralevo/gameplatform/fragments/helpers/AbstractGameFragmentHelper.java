/*
 * Connects a game fragment's lifecycle to the game core, the messengers, the network manager, the
 * regulation and the platform chrome. The constructor takes shared services from the fragment,
 * which acts as the ComponentProvider, and builds the local and remote messengers.
 * parseIntentArguments must run before onCreate, because onCreate uses gameId and gameInfo and
 * creates the activity delegate and scene manager that later callbacks rely on. Game-side
 * callbacks arrive through the GameStateController, messenger-callback and regulation-listener
 * interfaces, and are forwarded to the delegate, the scene manager or the parent controller.
 * Teardown runs through clearGameStateSimple or clearGameState, which share one atomic flag so the
 * cleanup body runs at most once; subclasses supply the network manager, shader clearing, shutdown
 * and dispose.
 */
package com.bralevo.gameplatform.fragments.helpers;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.core.client.api.IOfflineServer;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.GameSceneManager;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.IGameFragment;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.GameMessengerProvider;
import com.bralevo.gameplatform.event.CloseGameEvent;
import com.bralevo.gameplatform.event.CloseGamePageEvent;
import com.bralevo.gameplatform.event.ClosingGameEvent;
import com.bralevo.gameplatform.event.OnGameStartEvent;
import com.bralevo.gameplatform.interfaces.GLThreadExecutor;
import com.bralevo.gameplatform.messengers.MessengerAndroid;
import com.bralevo.gameplatform.GameListener;
import com.bralevo.gameplatform.messengers.RemoteMessengerAndroid;
import com.bralevo.gameplatform.overlay.GameActivityDelegate;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.RegulationListener;
import com.bralevo.gameplatform.regulations.SendMessageToGameEvent;
import com.bralevo.gameplatform.regulations.model.RegulationType;
import com.bralevo.gameplatform.regulations.realitycheck.RealityCheck;
import com.bralevo.gameplatform.regulations.spain.SpainRegulation;
import com.bralevo.gameplatform.regulations.spain.ui.GameLimitBoxWidget;
import com.bralevo.gameplatform.sky.SkyErrorNotificationHandler;
import com.bralevo.nativeclient.GameStateManager;
import com.bralevo.nativeclient.TouchController;
import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.event.ErrorNotificationHandler;
import com.bralevo.nativeclient.event.GameServerDisconnectNotificationEventHandler;
import com.bralevo.nativeclient.event.HandlerRegistration;
import com.bralevo.nativeclient.event.LoginEventHandler;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.event.ServerTimeoutEventHandler;
import com.bralevo.nativeclient.event.UpdateBalanceEvent;
import com.bralevo.nativeclient.games.event.GameMode;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.system.common.types.api.security.authentication.AuthenticationToken;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import playn.android.AndroidAssets;
import playn.android.AssetsNativeClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Base class for game fragment helpers.
 * Rendering and lifecycle hooks that depend on the concrete game view are left abstract;
 * see the concrete implementations of this class.
 */

public abstract class AbstractGameFragmentHelper implements RemoteMessengerAndroid.MessengerCallback, GLThreadExecutor, GameStateController, RegulationListener {
    /**
     * Bundle argument keys; parseIntentArguments reads GAME_ID, GAME_INFO and
     * SHOULD_HANDLE_ORIENTATION from the fragment arguments.
     */
    public static final String GAME_ID = "gameID";
    public static final String GAME_ENGINE_TYPE = "gameEngineType";
    public static final String REAL_MODE = "realMode";
    public static final String GAME_INFO = "gameInfo";
    public static final String SHOULD_HANDLE_ORIENTATION = "should_handle_orientation";
    public static final int LOGIN_REQUEST_CODE = 1;
    public static final String LOG_TAG = AbstractGameFragmentHelper.class.getSimpleName();

    /**
     * Shared by both teardown paths. clearGameStateSimple claims it immediately on the calling
     * thread, while clearGameState claims it inside its GL-thread task; whichever claims it first
     * runs the cleanup body and the other skips it.
     */
    private final AtomicBoolean isClearState = new AtomicBoolean(false);
    @NonNull
    protected IGameFragment fragment;
    @NonNull
    private CoreVersion coreVersion;
    private GameSceneManager sceneManager;
    protected Lobby lobby;
    protected NCNetworkManager networkManager;

    private Platform platform;
    @NonNull
    private final ComponentProvider componentProvider;
    private final CoreManager coreManager;
    private final GameContext gameContext;
    protected final GameConfig gameConfig;
    private final AbstractRegulation regulation;
    private final NCEventBus ncEventBus;
    private final EventBus eventBus;
    private final BoxWidgetManager boxWidgetManager;

    private HandlerRegistration loginHandlerRegistration;

    private RealityCheck realityCheck;
    protected GameActivityDelegate activityDelegate;

    protected String gameId;
    protected PlatformGameInfo gameInfo;
    protected boolean realMode;
    protected String lang;

    private boolean hasGameAdvisor;
    private boolean allowPractice;
    private boolean lastCloseGamePageVisible;
    private SkyErrorNotificationHandler skyErrorNotificationHandler;

    @NonNull
    protected IMessenger<String> messenger;
    @NonNull
    protected RemoteMessengerAndroid<String> remoteMessenger;

    private Subscription rightMenuItemsSubscription;

    private ReconnectionManager reconnectionManager;
    private boolean shouldHandleOrientation;

    private boolean needToDispose;

    /**
     * Kept as a separate object so it can be registered and unregistered with the event bus on its
     * own, alongside this helper, in onStart and onStop.
     */
    private Object gamePageEventListener = new CloseGamePageEventListener();

    /**
     * Created with the helper, so subscribers that arrive before onCreate still get every
     * percentage the delegate reports afterwards.
     */
    private PublishSubject<Integer> gameLoadingPublishSubject = PublishSubject.create();

    public AbstractGameFragmentHelper(@NonNull IGameFragment fragment, @NonNull final CoreVersion coreVersion) {
        this.fragment = fragment;
        this.coreVersion = coreVersion;
        // The fragment itself is the component provider, so every service fetched below comes from
        // the fragment.
        componentProvider = fragment;

        coreManager = componentProvider.getCoreManager();
        gameContext = componentProvider.getGameContext();
        gameConfig = componentProvider.getGameConfig();
        regulation = componentProvider.getRegulation();

        ncEventBus = componentProvider.getNCEventBus();
        eventBus = componentProvider.getEventBus();
        boxWidgetManager = componentProvider.getBoxWidgetManager();

        // While this stays true, onResume keeps a session that is not in real mode open instead of
        // finishing the activity.
        allowPractice = true;
        messenger = new MessengerAndroid<>(this);
        remoteMessenger = new RemoteMessengerAndroid<>(fragment.getActivity(), this, componentProvider);
        reconnectionManager = NCGamePlatform.get().getLobby().getReconnectionManager(fragment.getActivity());

        // The game context receives the local messenger and the remote messenger, with the remote
        // messenger filling two of the provider's slots.
        gameContext.init(new GameMessengerProvider(messenger, remoteMessenger, remoteMessenger));
    }

    /**
     * A parcelable game info overrides the plain GAME_ID string: when both are present, gameId
     * becomes the info's game code. Orientation handling defaults to off when its key is absent.
     * This must run before onCreate, which passes gameInfo to the game context and to the
     * delegate.
     */
    public void parseIntentArguments() {
        Bundle args = fragment.getArguments();

        gameId = args.getString(GAME_ID);
        gameInfo = args.getParcelable(GAME_INFO);

        if (gameInfo != null) {
            gameId = gameInfo.getGameCode();
        }

        shouldHandleOrientation = args.getBoolean(SHOULD_HANDLE_ORIENTATION, false);
    }

    public void onCreate() {
        // Set so that onDestroy calls dispose, unless clearGameState has already disposed and
        // cleared this flag.
        needToDispose = true;
        gameContext.setCurrentGame(gameInfo);
        regulation.setListener(this);
        // Settings are loaded from the asset directory of gameId, so the arguments must already be
        // parsed.
        gameConfig.initGameSettings(getExternalAssetsBaseDir());

        lobby = NCGamePlatform.get().getLobby();
        AndroidUtils.changeLocalization(fragment.getActivity(), lobby.getLanguage());
        fragment.gameView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        fragment.gameView().requestRender();
        AssetsNativeClient.setUseNativeHeapForBitmaps(true);
        // Switches to the constructor's core version first; onCreateCore switches again to the
        // version chosen from gameInfo.
        coreManager.switchCore(coreVersion);
        remoteMessenger.setMessengerCallback(this);
        // Captured once at creation time; onDisconnect relies on this snapshot, not on the current
        // login state.
        realMode = lobby.isLoggedIn();
        networkManager = getNetworkManager();
        // The parent controller passed here may be null when neither the parent fragment nor the
        // activity implements GameStateController.
        activityDelegate = new GameActivityDelegate(fragment.getActivity(), getParentGameStateController(),
                componentProvider, networkManager, gameInfo, realMode, remoteMessenger, messenger);

        activityDelegate.getGameLoadingObservable().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer percent) {
                gameLoadingPublishSubject.onNext(percent);
            }
        });

        ncEventBus.fireEvent(new UpdateBalanceEvent());
        Logger.i("GameActivity onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        setGameViewSize();

        // These exact handler instances are held in fields so that onDestroy can remove them
        // again.
        ncEventBus.addHandler(GameServerDisconnectNotificationEventHandler.class, disconnectHandler);
        ncEventBus.addHandler(ServerTimeoutEventHandler.class, timeoutEventHandler);

        // The scene manager closes the game through closeGame, which routes the request to the
        // host controller.
        sceneManager = new GameSceneManager(fragment.getActivity(), messenger, remoteMessenger, new Runnable() {
            @Override
            public void run() {
                closeGame();
            }
        });

        skyErrorNotificationHandler = new SkyErrorNotificationHandler(lobby, componentProvider, fragment.getActivity(), this);
        ncEventBus.addHandler(ErrorNotificationHandler.class, skyErrorNotificationHandler);

        Logger.i(LOG_TAG, "OnCreate");
        eventBus.post(new OnGameStartEvent(gameId));
        coreManager.getGameEvents().muteSound(!lobby.isSoundEnabled());

        hasGameAdvisor = false;
        // Starts the asynchronous queries that decide whether the game advisor and in-game lobby
        // items are shown; onDestroy unsubscribes them.
        checkRightMenuItems();

        // The registration is kept so that both clear paths can remove it. The login flag is set
        // through a task queued on the GL thread, where game events are handled.
        loginHandlerRegistration = ncEventBus.addHandler(LoginEventHandler.class, new LoginEventHandler() {
            @Override
            public void onLogin(final AuthenticationToken authToken) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        coreManager.getGameEvents().setCasinoLoggedIn(true);
                    }
                });
            }
        });
    }

    /**
     * GLSurfaceView.queueEvent runs the task later on the view's render thread, not on the
     * caller's thread.
     */
    @Override
    public void runOnGLThread(Runnable runnable) {
        fragment.gameView().queueEvent(runnable);
    }

    /**
     * Asks the host to clear the game state with switchCore false, logout false and
     * shouldStayAlive true. It does nothing when no host implements GameStateController.
     */
    @Override
    public void closeGame() {
        GameStateController parentGameStateController = getParentGameStateController();
        if (parentGameStateController != null) {
            parentGameStateController.clearGameState(false, false, true);
        }
    }

    /**
     * The parent fragment takes precedence over the activity; null when neither implements the
     * interface.
     */
    @Nullable
    private GameStateController getParentGameStateController() {
        return (fragment.getParentFragment() instanceof GameStateController
                ? (GameStateController) fragment.getParentFragment()
                : fragment.getActivity() instanceof GameStateController
                ? (GameStateController) fragment.getActivity()
                : null);
    }

    @Override
    public void autoPlayStarted() {
        gameContext.setAutoPlay(true);
        if (getGameListener() != null) {
            getGameListener().onAutoSpinStarted();
        }
    }

    @Override
    public void autoPlayStopped() {
        gameContext.setAutoPlay(false);
        if (getGameListener() != null) {
            getGameListener().onAutoSpinStopped();
        }
    }

    /** The game's host (its parent fragment or activity) learns when autoplay starts and stops. */
    @Nullable
    private GameListener getGameListener() {
        return fragment.getParentFragment() instanceof GameListener ? (GameListener) fragment.getParentFragment()
                : fragment.getActivity() instanceof GameListener ? (GameListener) fragment.getActivity() : null;
    }

    @Override
    public void setCloseGamePageButtonState(boolean isVisible) {
        lastCloseGamePageVisible = isVisible;
        platform.setCloseGamePageButtonState(isVisible);
    }

    @Override
    public void showLogin() {
        activityDelegate.showLogin();
    }

    @Override
    public void openExternalImsPage(String urlId, String title) {
        lobby.openImsPage(fragment.getActivity(), title, urlId);
    }

    @Override
    public void hideActivityIndicator() {
        activityDelegate.hideActivityIndicator();
    }

    @Override
    public void setCurrentScene(String sceneName) {
        sceneManager.updateCurrentScene(sceneName);
        if ("game".equals(sceneName) || "paytable".equals(sceneName) && platform.isLoadingScreenVisible()) {
            platform.hideLoadingScreen();
            initRegulation();
        }
    }

    @Override
    public void setRequestedOrientation(int orientation) {
        if (shouldHandleOrientation) {
            fragment.getActivity().setRequestedOrientation(orientation);
        }
    }

    /**
     * Emits the loading percentages relayed from the delegate once onCreate has subscribed to it.
     */
    public Observable<Integer> getGameLoadingObservable() {
        return gameLoadingPublishSubject;
    }

    /**
     * Called once in onCreate to fill the field, and called again by reinitNetwork instead of
     * using the stored field.
     */
    public abstract NCNetworkManager getNetworkManager();

    /**
     * Called when remote message is closed.
     */
    public void onRemoteMessageClosed(@Nullable Bundle extras) {
        remoteMessenger.handleMessageClose(extras);
    }

    public void onBonusMessageClosed(int requestId, int buttonId, @Nullable Bundle extras) {
    }

    /**
     * Valid only after onStart has created the reality check, which it does only when the
     * regulation record enables it.
     */
    public void realityCheckContinueClicked(@NonNull String dialogId) {
        realityCheck.realityCheckContinueClicked(dialogId);
    }

    public void realityCheckStopClicked(@NonNull String dialogId) {
        realityCheck.realityCheckStopClicked(dialogId);
    }

    /**
     * Fills a new DisplayMetrics from the default display of the activity's window manager.
     */
    protected DisplayMetrics getDeviceMetrics() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * The base version only requests a new layout of the game view; onCreate calls it after the
     * delegate has been set up.
     */
    protected void setGameViewSize() {
        fragment.gameView().requestLayout();
    }

    /**
     * Only real-mode sessions show the connection-lost dialog; in practice mode a disconnect or
     * timeout is ignored.
     */
    public void onDisconnect() {
        if (realMode) {
            connectionLostDialogRunnable.run();
        }
    }

    /**
     * The server-disconnect and timeout handlers below both lead to onDisconnect.
     */
    private GameServerDisconnectNotificationEventHandler disconnectHandler = new GameServerDisconnectNotificationEventHandler() {
        @Override
        public void onServerDisconectNotification() {
            onDisconnect();
        }
    };

    private ServerTimeoutEventHandler timeoutEventHandler = new ServerTimeoutEventHandler() {
        @Override
        public void onServerTimeout() {
            onDisconnect();
        }
    };
    private Runnable connectionLostDialogRunnable = new Runnable() {
        @Override
        public void run() {
            lobby.getCommonDialogs().showConnectionLostDialog(fragment.getActivity(), null);
        }
    };

    /**
     * Registers this helper for its onEvent methods and registers the close-page listener; both
     * stay registered until onStop. Each start creates and activates a new reality check when the
     * regulation enables it.
     */
    public void onStart() {
        eventBus.register(this);
        activityDelegate.setPlatform(platform);
        activityDelegate.onActivityStart();
        GameStateManager.setInGame(true);
        eventBus.register(gamePageEventListener);
        if (regulation.getRecord().isRealityCheckEnabled()) {
            realityCheck = new RealityCheck(componentProvider, networkManager, lobby);
            realityCheck.activate();
        }

        Logger.i(LOG_TAG, "OnStart");
    }

    /**
     * Mirrors onStart: it deactivates the reality check created there and unregisters both event
     * subscribers.
     */
    public void onStop() {
        if (regulation.getRecord().isRealityCheckEnabled() && realityCheck != null) {
            realityCheck.deactivate();
        }

        eventBus.unregister(this);
        activityDelegate.onActivityStop();
        eventBus.unregister(gamePageEventListener);

        Logger.i(LOG_TAG, "OnStop");
    }

    public void onResume() {
        regulation.onResume();

        Logger.i(LOG_TAG, "OnResume");
        // A session that is not in real mode is ended by finishing the activity when practice is
        // not allowed.
        if (!realMode) {
            if (!allowPractice) {
                fragment.getActivity().finish();
            }
        }
        activityDelegate.onActivityResume();
    }

    public void onPause() {
        // The game-limit box and the summary dialog are hidden only when the activity is
        // finishing; an ordinary pause leaves them showing.
        if (fragment.getActivity().isFinishing()) {
            boxWidgetManager.hideDialog(GameLimitBoxWidget.class);
            boxWidgetManager.hideDialog(SpainRegulation.SUMMARY_DIALOG_TAG);
        }

        regulation.onPause();

        Logger.i(LOG_TAG, "OnPause");

        activityDelegate.onActivityPause();
    }

    @Override
    public String getCurrentGameCode() {
        return gameContext.getCurrentGameCode();
    }

    @Override
    public PlatformGameInfo getCurrentGame() {
        return gameInfo;
    }

    /**
     * Refreshes the currency, then, for a logged-in user, switches the core to real mode and
     * announces the game start again. For a guest it puts the network manager offline instead.
     */
    public void reinitNetwork() {
        regulation.updateCurrency();

        if (lobby.isLoggedIn()) {
            // For this game id, the context is marked as waiting for limits until the first
            // GameLimitsResponse arrives; first() takes that single response and ends the
            // subscription.
            if ("gemheat".equals(gameId)) {
                gameContext.setWaitingLimits(true);
                getNetworkManager().registerEventHandler(GameLimitsResponse.class).first().subscribe(new Action1<GameLimitsResponse>() {
                    @Override
                    public void call(GameLimitsResponse gameLimitsResponse) {
                        gameContext.setWaitingLimits(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
            coreManager.getGameEvents().switchGameMode(GameMode.REAL);
            eventBus.post(new OnGameStartEvent(gameId));
        } else {
            getNetworkManager().setOffline(true);
        }
    }

    /**
     * Holds the last answer from checkRightMenuItems: false until that answer arrives, and false
     * again if the query fails.
     */
    public boolean hasGameAdvisor() {
        return hasGameAdvisor;
    }

    /**
     * The regulation limits and the menu items depend on login, so both are evaluated again once
     * the user logs in.
     */
    public void onUserLoggedIn() {
        initRegulation();
        checkRightMenuItems();
    }

    /**
     * Needs lobby, which is set in onCreate. When the lobby has no language, it falls back to the
     * language code of the device's current locale.
     */
    public void preInitCore() {
        lang = lobby.getLanguage();
        if (lang == null) {
            lang = fragment.getActivity().getResources().getConfiguration().locale.getLanguage();
        }
    }

    /**
     * gameInfo must be non-null because it picks the core version. Balance: in demo mode the lobby
     * is first given DEFAULT_BALANCE, and that balance is then sent to the game. In real mode an
     * IT regulation sends 0 and every other regulation sends the lobby's game balance.
     */
    public void onCreateCore() {
        coreManager.switchCore(gameInfo.isCore2Common40() ? CoreVersion.CORE20_COMMONS40 : CoreVersion.CORE20_COMMONS32);
        coreManager.getCoreHelper().reinitNetworkManager(networkManager);
        activityDelegate.initHandlers();

        fragment.gameView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        boolean demoMode = !lobby.isLoggedIn();
        coreManager.getGameEvents().switchGameMode(demoMode ? GameMode.DEMO : GameMode.REAL);
        if (demoMode) {
            lobby.setGameBalance(lobby.getCurrencyCode(), Lobby.DEFAULT_BALANCE);
            regulation.updateCurrency();
        }
        long balance = demoMode
                ? lobby.getGameBalance()
                : (regulation.getType() == RegulationType.IT)
                ? 0L
                : lobby.getGameBalance();
        coreManager.getGameEvents().setGameBalance(balance);
    }

    /**
     * Passes the back press to the scene manager and returns its answer.
     */
    public boolean handleBackButton() {
        return sceneManager.handleBackButton();
    }

    public boolean isBackButtonEnabled() {
        return activityDelegate.isBackButtonEnabled();
    }

    private void initRegulation() {
        // Limits are shown only for non-table games with a logged-in user, once the game plays
        // online: a roulette plays offline until its table limits are chosen (limits set before
        // would never reach the server), and shows its game scene again then. If the regulation
        // action fails, the game is closed.
        if (!gameConfig.getSettings().isTableGame() && lobby.isLoggedIn() && !networkManager.isOffline()) {
            regulation.sendAction(RegulationAction.SHOW_LIMITS, new RegulationCallback() {
                @Override
                public void onFail() {
                    closeGame();
                }
            });
        }
    }

    /**
     * Applies the lobby language again on every configuration change, as onCreate does at start.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        AndroidUtils.changeLocalization(fragment.getActivity(), lobby.getLanguage());
    }

    /**
     * Teardown order: the regulation is destroyed, the state is cleared (a no-op if either clear
     * path already ran), the bus handlers are removed, touch is re-enabled, the autoplay box is
     * hidden and the menu subscriptions are dropped. dispose runs here only if clearGameState has
     * not already run it.
     */
    public void onDestroy() {
        regulation.onDestroy();
        clearGameStateSimple();
        ncEventBus.removeHandler(disconnectHandler);
        ncEventBus.removeHandler(timeoutEventHandler);
        ncEventBus.removeHandler(skyErrorNotificationHandler);
        Logger.i(LOG_TAG, "OnDestroy");

        // The clear paths turned the static touch controller off, so it is turned back on here.
        TouchController.setEnabled(true);
        boxWidgetManager.hideDialog("AutoPlayBox");

        unsubscribeGameAdvisor();
        if (needToDispose) {
            dispose();
        }
    }

    /**
     * May be called before or after onCreate: if the delegate already exists it receives the
     * platform, and the last requested visibility of the close-page button (false by default) is
     * applied to the new platform.
     */
    public void setPlatform(@NonNull Platform platform) {
        this.platform = platform;
        if (activityDelegate != null) {
            activityDelegate.setPlatform(platform);
        }
        platform.setCloseGamePageButtonState(lastCloseGamePageVisible);
    }

    /**
     * Cleanup that runs at once on the calling thread; only the shader clearing is queued to the
     * GL thread. getAndSet makes the first caller of either clear path win. Unlike clearGameState,
     * it does not dispose; onDestroy does that afterwards.
     */
    public void clearGameStateSimple() {
        Logger.d("CLEAR", "clearGameState");
        if (!isClearState.getAndSet(true)) {
            TouchController.setEnabled(false);
            // Sends a GameLogoutRequest message to the game without a response handler before the
            // game is reset.
            messenger.request("{\"classifier\":\"GameLogoutRequest\"}", null);
            coreManager.getGameEvents().resetGame();
            coreManager.getCoreHelper().resume();
            messenger.initHandler(null);

            fragment.gameView().queueEvent(new Runnable() {
                @Override
                public void run() {
                    clearGLShaders();
                }
            });

            networkManager.clearAllHandlers();

            platform.notifyGameExit(gameId);
            loginHandlerRegistration.removeHandler();
            fragment.gameView().onPause();

            shutdown();

            // Detaches the network manager from the game, and installs an offline server that
            // answers every request with an empty list.
            networkManager.setRequestInterceptor(null);
            networkManager.setGameThreadExecutor(null);
            networkManager.setOfflineServer(new IOfflineServer() {
                @Override
                public List<ResponseMessage> onRequest(RequestMessage requestMessage) {
                    return Collections.emptyList();
                }
            });
        }
    }

    @Override
    public void clearGameState(final boolean switchCore, final boolean logout, final boolean shouldStayAlive) {
        Logger.d("CLEAR", "clearGameState");
        if (!isClearState.get()) {
            TouchController.setEnabled(false);
            messenger.request("{\"classifier\":\"GameLogoutRequest\"}", null);
            fragment.gameView().queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (!isClearState.getAndSet(true)) {
                        coreManager.getGameEvents().resetGame();
                        // Logs the lobby out only when logout is true and a user is logged in. The
                        // activity indicator is shown on the UI thread first. Any exception from
                        // logging out is logged and swallowed, so the teardown still finishes.
                        if (lobby.isLoggedIn()) {
                            try {
                                if (logout) {
                                    fragment.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activityDelegate.showActivityIndicator();
                                        }
                                    });
                                    lobby.logout();
                                }
                            } catch (Exception e) {
                                Logger.i("Tried to log out, but networkManager is offline");
                            }
                        }
                        // closeGame passes true, which keeps the core paused; a ClosingGameEvent
                        // passes false, which resumes it.
                        if (!shouldStayAlive) {
                            coreManager.getCoreHelper().resume();
                        }

                        messenger.initHandler(null);
                        clearGLShaders();

                        networkManager.clearAllHandlers();
                        platform.notifyGameExit(gameId);
                        loginHandlerRegistration.removeHandler();

                        shutdown();

                        // dispose must run on the UI thread. Clearing needToDispose afterwards
                        // stops onDestroy from disposing a second time.
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dispose();
                                needToDispose = false;
                            }
                        });

                        networkManager.setRequestInterceptor(null);
                        networkManager.setGameThreadExecutor(null);
                        networkManager.setOfflineServer(new IOfflineServer() {
                            @Override
                            public List<ResponseMessage> onRequest(RequestMessage requestMessage) {
                                return Collections.emptyList();
                            }
                        });
                        // Only this path detaches the regulation listener and resets the game
                        // settings; clearGameStateSimple leaves both in place.
                        regulation.setListener(null);
                        gameConfig.resetGameSettings();
                    }
                }
            });
        }
    }

    /**
     * gameId must be parsed first, because the games facade resolves the asset directory from it.
     */
    public String getExternalAssetsBaseDir() {
        return NCGamePlatform.get().getGamesFacade().getGameAssetsDir(gameId).getAbsolutePath();
    }

    public boolean useExternalAssets() {
        return true;
    }

    /**
     * Both clear paths call this on the GL thread. It leaves the view rendering only on demand,
     * whereas onCreate and onCreateCore set continuous rendering.
     */
    private void clearGLShaders() {
        Logger.i(LOG_TAG, "Clear Shaders");
        fragment.gameView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        clearPlayNShaders();
        fragment.gameView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    protected abstract void clearPlayNShaders();

    /**
     * Returns a new adjuster on each call. Every bitmap, whether its name contains ".jpg" or not,
     * is decoded as ARGB_8888.
     */
    public AndroidAssets.BitmapOptionsAdjuster getBitmapOptionsAdjuster() {
        return new AndroidAssets.BitmapOptionsAdjuster() {
            @Override
            public void adjustOptions(String name, AndroidAssets.BitmapOptions options) {
                if (name.contains(".jpg")) {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                } else {
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                }
            }
        };
    }

    @Override

    public void exitToLobby() {
        closeGame();
    }

    public void onAlertDialogButtonClicked(int requestCode, int buttonId, Bundle extras) {
        // The no-internet dialog maps the retry and close buttons to Retry and Close. The cannot-connect
        // request code maps any button to Ok. Other codes and buttons are ignored.
        switch (requestCode) {
            case AlertDialogConstants.ALERT_ID_NO_INET:
                switch (buttonId) {
                    case AlertDialogConstants.BUTTON_RETRY_ID:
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
        }
    }

    /**
     * EventBus delivers these onEvent methods by their parameter type while this helper is
     * registered, between onStart and onStop. Each message is passed to the game with no response
     * handler.
     */
    public void onEvent(SendMessageToGameEvent event) {
        messenger.request(event.getMsg(), null);
    }

    /**
     * A closing event clears fully, without logout and without staying alive, so the core is
     * resumed.
     */
    public void onEvent(ClosingGameEvent event) {
        clearGameState(false, false, false);
    }

    public void onEvent(CloseGameEvent event) {
        closeGame();
    }

    public IMessenger<String> getMessenger() {
        return messenger;
    }

    protected abstract boolean contextNotRegistered();

    protected abstract void initCoreInterface(Class coreInterfaceClass);

    /**
     * Both queries report their results on the main thread, and an error hides the matching item.
     * The in-game lobby item is shown only when it is available and the user is logged in at the
     * time the result arrives. Both subscriptions are kept together so that onDestroy can cancel
     * them at once.
     */
    private void checkRightMenuItems() {
        final Subscription advisorSubscription = lobby.hasGameAdvisor(gameId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasGameAdvisor) {
                        AbstractGameFragmentHelper.this.hasGameAdvisor = hasGameAdvisor;
                        activityDelegate.setGameAdvisorVisible(hasGameAdvisor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hasGameAdvisor = false;
                        activityDelegate.setGameAdvisorVisible(false);
                    }
                });

        final Subscription inGameLobbySubscription = lobby.hasInGameLobby()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasInGameLobby) {
                        activityDelegate.setInGameLobbyVisible(hasInGameLobby && lobby.isLoggedIn());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        activityDelegate.setInGameLobbyVisible(false);
                    }
                });

        rightMenuItemsSubscription = new CompositeSubscription(advisorSubscription, inGameLobbySubscription);
    }

    private void unsubscribeGameAdvisor() {
        if (rightMenuItemsSubscription != null && !rightMenuItemsSubscription.isUnsubscribed()) {
            rightMenuItemsSubscription.unsubscribe();
        }
    }

    /**
     * True only when the game settings declare the orientation as both.
     */
    public boolean isSupportBothScreenOrientations() {
        return gameConfig.getSettings().getOrientation() == GameConfig.Orientation.both;
    }

    private int getGameSupportedOrientation() {
        int retOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        GameConfig.Orientation orientation = gameConfig.getSettings().getOrientation();
        switch (orientation) {
            case portrait:
                retOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case both:
                retOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                break;
        }
        return retOrientation;
    }

    /**
     * A close-page event is handled like a back press, and the result of the scene manager is
     * ignored.
     */
    private class CloseGamePageEventListener {
        public void onEvent(CloseGamePageEvent event) {
            sceneManager.handleBackButton();
        }
    }

    /**
     * Called on the UI thread by clearGameState, or by onDestroy when needToDispose is still set;
     * clearGameStateSimple does not call it. shutdown runs inside both clear paths, after the
     * platform has been told the game exited.
     */
    protected abstract void dispose();
    protected abstract void shutdown();
}
