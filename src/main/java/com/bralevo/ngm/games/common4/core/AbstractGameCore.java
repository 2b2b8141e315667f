/*
 * Provides the shared startup, configuration, login and lifecycle logic for a game client whose
 * login and broken-game restore work with response type T. Construction publishes the user
 * context, platform messenger, regulations, money format and wait screen into GameContext, and
 * registers the project's extra tweens, interpolators, layouts, widgets, autotest handlers and
 * sound types. startGame then runs a fixed order: create the managers, call configure
 * (configuration, user context, money formatter, network, event handlers, settings, analytics),
 * then login. A successful login reaches onLogin, which releases the UI and restores an
 * interrupted game through the originators. switchGameMode resets the shared state and repeats
 * login, and shutdown tears the managers and network timeout back down.
 */
package com.bralevo.ngm.games.common4.core;

import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.audio.CrossLoop;
import com.bralevo.ngm.games.common4.core.audio.Loop;
import com.bralevo.ngm.games.common4.core.audio.Smooth;
import com.bralevo.ngm.games.common4.core.audio.Soundtrack;
import com.bralevo.ngm.games.common4.core.autotest.GetTurboState;
import com.bralevo.ngm.games.common4.core.context.Analytics;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.events.DisableGameScreenEvent;
import com.bralevo.ngm.games.common4.core.events.GameResetEvent;
import com.bralevo.ngm.games.common4.core.events.ReconnectEvent;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.core.events.UpdateBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.GameData;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.Settings;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.model.state.GameStateOriginator;
import com.bralevo.ngm.games.common4.core.model.user.GameLimits;
import com.bralevo.ngm.games.common4.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.net.ILoginHelper;
import com.bralevo.ngm.games.common4.core.net.IOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.core.net.ServerTimeout;
import com.bralevo.ngm.games.common4.core.platform.MessageHandler;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.core.platform.data.UserData;
import com.bralevo.ngm.games.common4.core.platform.events.BlockUIEvent;
import com.bralevo.ngm.games.common4.core.platform.events.CasinoLoggedInEvent;
import com.bralevo.ngm.games.common4.core.platform.events.GameLogoutEvent;
import com.bralevo.ngm.games.common4.core.platform.events.GameModeNotificationEvent;
import com.bralevo.ngm.games.common4.core.platform.events.MainMenuMoveEvent;
import com.bralevo.ngm.games.common4.core.platform.events.PauseGameEvent;
import com.bralevo.ngm.games.common4.core.platform.events.RegulationEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SoundVolumeEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SwitchGameModeEvent;
import com.bralevo.ngm.games.common4.core.project.LocalizedResourcesSupplier;
import com.bralevo.ngm.games.common4.core.ui.ConfigStateManager;
import com.bralevo.ngm.games.common4.core.ui.CustomMessageBox;
import com.bralevo.ngm.games.common4.core.ui.DataBindingManager;
import com.bralevo.ngm.games.common4.core.ui.OrientationManager;
import com.bralevo.ngm.games.common4.core.ui.WaitingScene;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.AbsToLocal;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.LocalToAbs;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.ManageSpriteParticles;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.ManageTweenAnimation;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.SetConfig;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.SetProps;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.SetWidget;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.SlideAbs;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenAnchor;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenAsync;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenMove;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenResize;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenSound;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenTickup;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.TweenTrackable;
import com.bralevo.ngm.games.common4.core.ui.animation.tween.WidgetTweenAnimation;
import com.bralevo.ngm.games.common4.core.ui.animation.widget.SpritesGroup;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.ui.layout.AnchorExLayout;
import com.bralevo.ngm.games.common4.core.ui.layout.CenterHBoxLayout;
import com.bralevo.ngm.games.common4.core.ui.layout.CenterVBoxLayout;
import com.bralevo.ngm.games.common4.core.ui.widgets.AnchorExPanel;
import com.bralevo.ngm.games.common4.core.ui.widgets.CompositeButton;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common4.core.ui.widgets.MultistateButton;
import com.bralevo.ngm.games.common4.core.ui.widgets.MusicalButton;
import com.bralevo.ngm.games.common4.core.ui.widgets.ProgressBar;
import com.bralevo.ngm.games.common4.core.ui.widgets.ReversePanel;
import com.bralevo.ngm.games.common4.core.ui.widgets.ScrollBar;
import com.bralevo.ngm.games.common4.core.ui.widgets.SelectTable;
import com.bralevo.ngm.games.common4.core.ui.widgets.SliderBar;
import com.bralevo.ngm.games.common4.core.ui.widgets.TogglePanel;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.BaseGameCore;
import com.bralevo.ngm.uicore.animation.Interpolator;
import com.bralevo.ngm.uicore.autotest.AutotestApi;
import com.bralevo.ngm.uicore.events.common.ProgressEvent;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.project.loader.JmmLoader;
import com.bralevo.ngm.uicore.project.loader.ProjectLoader;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.i18n.MoneyFormatter;
import com.bralevo.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the server response type that the login helper delivers on login and relogin, and that
 * restore hands to each GameStateOriginator.
 */
public abstract class AbstractGameCore<T extends ResponseMessage> extends BaseGameCore {
    
    /**
     * Set in configure and also published through GameContext.setConfig; it is null until
     * startGame has run configure.
     */
    protected GameConfiguration config;
    /** Allows to catch application preloading progress in game core */
    protected HandlerRegistration progressHandler;
    /**
     * Created at the end of initCommunication, so it is null before configure runs; the login,
     * relogin and logout handlers read it only when they fire.
     */
    protected ILoginHelper<T> loginHelper;
    /** Represents access to external application */
    protected IMessenger<String> messenger;
    /**
     * Built in the constructor by createPlatformMessenger and shared through GameContext; every
     * request to the hosting platform in this class goes through it.
     */
    protected PlatformMessenger remotePlatformMessenger;
    /**
     * One instance for the core's lifetime; switchGameMode changes its mode and limits in place
     * and never replaces it.
     */
    protected UserContext userContext;
    
    private ConfigStateManager configStateManager;
    private DataBindingManager dataBindingManager;
    private OrientationManager orientationManager;

    /**
     * The global context objects are set up here so that platform messages and balance events can
     * be handled before the game starts. The balance handler replaces the balance amount on each
     * SetGameBalanceEvent and fires UpdateBalanceEvent so that the balance shown follows it, after
     * the game's work already put off (Project.runLater): a server answer handled so, such as a
     * spin's with its win, came before the platform's balance that follows it.
     */
    public AbstractGameCore(GameClient gameClient, String jmp) {
        // Must run before the other steps because the loader and registries come from the base
        // core; initResources then installs the localized loader and the "lang" variable before
        // any project resource is read.
        super(gameClient, jmp);
        initResources();
        remotePlatformMessenger = createPlatformMessenger();
        userContext = new UserContext();

        // Only a subclass that overrides getMessenger gets a MessageHandler installed here, and
        // configure also registers its RegulationEvent handler only in that case.
        messenger = getMessenger();
        if (messenger != null) {
            messenger.initHandler(new MessageHandler());
        }
        GameContext.setUserContext(userContext);
        GameContext.setPlatformMessenger(remotePlatformMessenger);
        GameContext.setRegulations(new Regulations());
        GameContext.setMoneyFormat(new MoneyFormat());
        GameContext.setWaitScreen(new WaitingScene());
        Events.addHandler(SetGameBalanceEvent.class, new Handler<SetGameBalanceEvent>() {
            @Override
            public void handle(final SetGameBalanceEvent event) {
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        userContext.getBalance().init(event.getAmount());
                        Events.fire(new UpdateBalanceEvent());
                    }
                });
            }
        });
    }

    protected void initResources() {
        // Replaces the process-wide default JmmLoader, so any JMM load after this point resolves
        // through the language and brand given at start.
        JmmLoader.setDefault(createJmmLoader());
        Project.getVariables().register("lang", new LocalizedResourcesSupplier(getLanguage()));
    }
    
    protected PlatformMessenger createPlatformMessenger() {
        return new PlatformMessenger(getRemoteMessenger());
    }
    
    protected JmmLoader createJmmLoader() {
        return new LocalizedJmmLoader(getLanguage(), getBrand());
    }

    @Override
    protected ProjectLoader loader() {
        return new LocalizedJMPLoader(this);
    }

    @Override
    protected void registerAnimations() {
        super.registerAnimations();

        // Each string key is mapped to its tween class; super is called first so the base core's
        // own tweens are registered before these.
        Animations.registerTween("set-props", SetProps.class);
        Animations.registerTween("set-config", SetConfig.class);
        Animations.registerTween("set-widget", SetWidget.class);
        Animations.registerTween("slide-abs", SlideAbs.class);
        Animations.registerTween("async", TweenAsync.class);
        Animations.registerTween("move", TweenMove.class);
        Animations.registerTween("resize", TweenResize.class);
        Animations.registerTween("sound", TweenSound.class);
        Animations.registerTween("win-tickup", TweenTickup.class);
        Animations.registerTween("tween-animation", ManageTweenAnimation.class);
        Animations.registerTween("widget-tween", WidgetTweenAnimation.class);
        Animations.registerTween("manage-particles", ManageSpriteParticles.class);
        Animations.registerTween("anchor", TweenAnchor.class);
        Animations.registerTween("abs-to-local", AbsToLocal.class);
        Animations.registerTween("local-to-abs", LocalToAbs.class);
        Animations.registerTween("trackable", TweenTrackable.class);
    }

    @Override
    protected void registerInterpolators() {
        super.registerInterpolators();

        // Both interpolators use Accelerate with factor 1.1; the ease-out one is the same curve
        // with setReverse(true).
        Animations.registerInterpolator("ease.in.symbol", new Interpolator.Accelerate(1.1F));
        Animations.registerInterpolator("ease.out.symbol", new Interpolator.Accelerate(1.1F).setReverse(true));
    }

    @Override
    protected void registerLayouts() {
        super.registerLayouts();

        Widgets.registerLayout("chbox", CenterHBoxLayout.class);
        Widgets.registerLayout("cvbox", CenterVBoxLayout.class);
        Widgets.registerLayout("anchor-ex", AnchorExLayout.class);
    }

    @Override
    protected void registerWidgets() {
        super.registerWidgets();

        // Each key is mapped to its widget class in the Widgets registry, added after the base
        // core's widgets.
        Widgets.register("anchor-ex", AnchorExPanel.class);
        Widgets.register("slider-bar", SliderBar.class);
        Widgets.register("progress-bar", ProgressBar.class);
        Widgets.register("select-table", SelectTable.class);
        Widgets.register("reversable", ReversePanel.class);
        Widgets.register("ms-button", MultistateButton.class);
        Widgets.register("confirm-popup", ConfirmPopup.class);
        Widgets.register("info-popup", InfoPopup.class);
        Widgets.register("toggle-panel", TogglePanel.class);
        Widgets.register("custom-message", CustomMessageBox.class);
        Widgets.register("cbutton", CompositeButton.class);
        Widgets.register("mbutton", MusicalButton.class);
        Widgets.register("scrollbar", ScrollBar.class);
        Widgets.register("sprites-group", SpritesGroup.class);
    }

    @Override
    protected void registerTestRequestHandlers() {
        super.registerTestRequestHandlers();
        // Lets an autotest request named "getTurboState" be served by the GetTurboState handler.
        AutotestApi.registerRequestHandler("getTurboState", GetTurboState.class);
    }

    @Override
    protected void registerSoundTypes() {
        super.registerSoundTypes();
        // Each key names a sound type that Audio builds with the given class.
        Audio.registerSound("soundtrack", Soundtrack.class);
        Audio.registerSound("cross-loop", CrossLoop.class);
        Audio.registerSound("loop", Loop.class);
        Audio.registerSound("smooth", Smooth.class);
    }
    
    @Override
    protected void startGame() {
        // The managers exist before configure so that later steps can use them; the data-binding
        // manager is also put into GameContext at this point.
        orientationManager = createOrientationManager();
        configStateManager = createConfigStateManager();
        GameContext.setDataBinding(dataBindingManager = createDataBindingManager());
        // configure must finish before orientation init and the debug check, since both read
        // GameContext.config(), which configure sets.
        configure(Project.config());
        if (orientationManager != null) {
            orientationManager.init();
        }
        // The debug overlay needs both the configuration to allow it and the DEBUG flag to be
        // active.
        if (GameContext.config().isAllowDebug() && Flag.DEBUG.isActive()) {
            initDebug();
        }
        // login relies on loginHelper, which configure set up through initCommunication.
        login();
    }
    
    protected void initDebug() {
        Stage.addOverlay(GameDebug.getInstance());
    }

    protected IMessenger<String> getMessenger() {
        // Subclasses return a messenger to enable platform message handling; with null the
        // constructor skips initHandler.
        return null;
    }

    protected IRemoteMessenger<String> getRemoteMessenger() {
        // The result is handed to the PlatformMessenger; this default passes null.
        return null;
    }

    @Override
    public void shutdown() {
        // The orientation manager is shut down before the base core; the config-state and
        // data-binding managers only after it.
        if (orientationManager != null) {
            orientationManager.shutdown();
        }
        super.shutdown();
        if (configStateManager != null) {
            configStateManager.shutdown();
        }
        if (dataBindingManager != null) {
            dataBindingManager.shutdown();
        }
        Network.setManager(null);
        // Network.getTimeout() is set in configure, so this line needs startGame to have run; the
        // timeout is destroyed and then cleared, and the disconnected flag is reset for a later
        // start.
        Network.getTimeout().destroy();
        Network.setTimeout(null);
        Network.setDisconnected(false);
        GameDebug.reset();
    }

    protected OrientationManager createOrientationManager() {
        return new OrientationManager();
    }

    private ConfigStateManager createConfigStateManager() {
        return new ConfigStateManager();
    }

    protected DataBindingManager createDataBindingManager() {
        return new DataBindingManager();
    }

    protected void configure(final JMObject<JMNode> jmm) {
        // The platform configuration is merged into jmm when the handler runs; values from the
        // platform replace or add to the project configuration, and a null answer leaves jmm as it
        // is.
        remotePlatformMessenger.getGameConfiguration(new Handler<JMObject<JMNode>>() {
            @Override
            public void handle(JMObject<JMNode> config) {
                if (config != null) {
                    jmm.mergeWith(config);
                }
            }
        });
        // The configuration object is filled from jmm, then given language and brand, and only
        // then published, so every later step here can read it through GameContext.
        config = createGameConfig();
        config.setup(jmm);
        config.setLanguage(LocalizedResourcesSupplier.getLanguage(getLanguage()));
        config.setBrand(getBrand());
        GameContext.setConfig(config);
        // Tells the platform which of its settings, help and free-spins-bonus features this game
        // supports, using the values just read.
        remotePlatformMessenger.sendSetSettingsStateRequest(
                config.isSettingsEnabled(),
                config.isHelpEnabled(),
                config.isFreeSpinsBonusSupported());
        remotePlatformMessenger.sendPlatformSupportedOrientationRequest(
                config.isLandscapeModeSupported(),
                config.isPortraitModeSupported());

        // Takes the timeout value from the configuration; when a request gets no answer in time,
        // the handler from getServerTimeoutHandler runs.
        ServerTimeout serverTimeout = new ServerTimeout(config.getServerTimeout());
        serverTimeout.setErrorCallback(getServerTimeoutHandler());
        Network.setTimeout(serverTimeout);

        // The user context has to be set up before the money formatter, which re-initialises the
        // balance with the currency it picks.
        initUserContext();
        initMoneyFormatter();

        if (messenger != null) {
            // Re-apply money format and settings when regulations arrive
            Events.addHandler(RegulationEvent.class, new Handler<RegulationEvent>() {
                @Override
                public void handle(RegulationEvent regulationEvent) {
                    initMoneyFormatter();
                    // Settings are set up again because they may depend on the regulation data
                    // just received.
                    GameContext.settings().setup();
                }
            });
        }

        // Network mode comes from the user context's offline mode, so initUserContext must run
        // first; initCommunication then registers handlers and creates the login helper.
        initNetworkManager();
        initCommunication();
        initSettings();
        // The "analytics" node of the merged configuration is passed as is; it is cast without a
        // check.
        initAnalytics((JMObject<JMNode>) jmm.get("analytics"));

        // Signals that the messenger is ready only after all handlers are registered, so no
        // platform message sent after this point reaches the game without a handler.
        GameContext.cp().messengerReady();
        remotePlatformMessenger.sendSetUiElementsStateRequest(true, true, config.isShowPlatformPanel(), false);
    }
    
    protected void initAnalytics(JMObject<JMNode> cfg) {
        Analytics.init(cfg);
    }

    protected void initUserContext() {
        // The game mode comes from the "real" argument, with DEMO as the fallback passed to
        // GameMode.parse.
        String realParam = Project.arg("real").asText();
        GameMode gameMode = GameMode.parse(realParam, GameMode.DEMO);
        userContext.setGameMode(gameMode);
        GameData gameData = userContext.getGameData();
        gameData.setLimits(createGameLimits());
        gameData.setGameCode(config.getGameCode());
        gameData.setGameVersion(config.getGameVersion());
        userContext.getLoginData().setUserName(Project.arg("username").asText(null));
        // In offline mode the balance starts from the configured demo balance, low-balance
        // threshold and demo currency.
        if (userContext.isOfflineMode()) {
            userContext.getBalance().init(config.getDemoBalance(), config.getLowBalance(), config.getDemoCurrencyCode());
        }
    }

    protected void initMoneyFormatter() {
        MoneyFormat format = GameContext.moneyFormat();
        // Each format value is taken from the platform's MoneyFormat when set, and otherwise from
        // the configuration default.
        String currencyCode = (format.getCurrencyCode() != null) ? format.getCurrencyCode() : config.getDemoCurrencyCode();
        String currencySign = (format.getCurrencySign() != null) ? format.getCurrencySign() : config.getDemoCurrencySign();
        String decimalSeparator = (format.getDecimalSeparator() != null) ? format.getDecimalSeparator() : config.getNumberSeparator();
        String groupSeparator = (format.getGroupSeparator() != null) ? format.getGroupSeparator() : config.getGroupSeparator();
        Boolean signPrefix = (format.isSignPrefix() != null) ? format.isSignPrefix() : config.isSignPrefix();

        // Keeps the current amount and only swaps in the chosen currency code.
        userContext.getBalance().init(userContext.getBalance().getAmount(), currencyCode);

        Map<String, String> moneyFormats = new HashMap<String, String>();
        // currencyCode must be non-null here, coming from the platform or the configuration,
        // because it is lower-cased; for example, code "usd" with sign "$" gives the map entry usd
        // → $ and sets "#currency.code" to "USD".
        moneyFormats.put(currencyCode.toLowerCase(), currencySign);
        Resources.getProvider().setText("#currency.code", currencyCode.toUpperCase());
        Resources.getProvider().setText("#currency.sign", currencySign);

        // Hiding the sign only nulls the code handed to the formatter; the map and the two text
        // resources set above still hold the currency.
        if(config.isHideCurrencySign()) {
            currencyCode = null;
        }
        GameContext.setMoneyFormatter(new MoneyFormatter(moneyFormats, decimalSeparator, groupSeparator, currencyCode, config.isKeepZeroDecimalNumber(), signPrefix));
    }

    protected void initNetworkManager() {
        boolean offline = userContext.isOfflineMode();
        Logger.debug("[AbstractGameCore] NetworkManager is offline: " + offline);
        Network.setOffline(offline);
        // The offline server is always built and registered, whether or not the game runs offline
        // now, so a later switch to an offline mode can use it.
        Network.setOfflineServer(createOfflineConfigurator().configureServer(new OfflineServer()));
    }

    protected void initCommunication() {
        // The disconnect handler exists only when the configuration asks for disconnect handling.
        if (config.isHandleDisconnect()) {
            Network.registerEventHandler(new IEventHandler<DisconnectEvent>() {
                @Override
                public void onEvent(DisconnectEvent responseMessage) {
                    // The guard makes repeated disconnect events act only once, and has no effect
                    // in offline mode; the timeout is stopped so it cannot also fire while
                    // disconnected.
                    if (!userContext.isOfflineMode() && !Network.isDisconnected()) {
                        Network.getTimeout().stop();
                        GameContext.blockUI();
                        GameContext.pause();
                        Network.setDisconnected(true);
                        // Fully qualified because this is the game's own DisconnectEvent, not the
                        // client API one imported above.
                        Events.fire(new com.bralevo.ngm.games.common4.core.events.DisconnectEvent());
                    }
                }
            }, DisconnectEvent.class);
        }

        Events.addHandler(CasinoLoggedInEvent.class, new Handler<CasinoLoggedInEvent>() {
            @Override
            public void handle(CasinoLoggedInEvent event) {
                if (!userContext.isOfflineMode()) {
                    Logger.debug("[AbstractGameCore] CasinoLoggedInEvent received");
                    // Relogin is tried only when the platform has logged in and the helper reports
                    // that this is not a first login; a first login still in progress is reported
                    // to the platform as a game error.
                    if (!event.isLoggedIn()) {
                        Logger.error("[AbstractGameCore] Platform could not login to casino");
                    } else if (loginHelper.isFirstLogin()) {
                        Logger.error("[AbstractGameCore] Relogin is impossible due to previous game login was started!");
                        remotePlatformMessenger.sendGameErrorNotification(true);
                    } else {
                        Logger.info("[AbstractGameCore] Relogin");
                        loginHelper.relogin(new Callback<T>() {
                            @Override
                            public void onSuccess(T t) {
                                // A successful relogin undoes each step of the disconnect handler:
                                // UI released, game resumed, disconnected flag cleared, then
                                // ReconnectEvent fired.
                                remotePlatformMessenger.sendGameLoggedInRequest(true);
                                GameContext.releaseUI();
                                GameContext.resume();
                                Network.setDisconnected(false);
                                Events.fire(new ReconnectEvent());
                            }

                            @Override
                            public void onFailure(Throwable ignored) {
                                // After a failed relogin the UI stays blocked and the game stays
                                // paused; only the platform is told.
                                remotePlatformMessenger.sendGameLoggedInRequest(false);
                            }
                        });
                    }
                }
            }
        });

        Events.addHandler(MainMenuMoveEvent.class, new Handler<MainMenuMoveEvent>() {
            @Override
            public void handle(MainMenuMoveEvent event) {
                if (event.getShowMenu()) {
                    GameContext.pause();
                } else {
                    GameContext.resume();
                }
            }
        });

        Events.addHandler(PauseGameEvent.class, new Handler<PauseGameEvent>() {
            @Override
            public void handle(PauseGameEvent event) {
                if (event.isPaused()) {
                    GameContext.pause();
                } else {
                    GameContext.resume();
                }
            }
        });

        Events.addHandler(BlockUIEvent.class, new Handler<BlockUIEvent>() {
            @Override
            public void handle(BlockUIEvent event) {
                Events.setInteractionsDisabled(event.isBlocked());
            }
        });

        Events.addHandler(DisableGameScreenEvent.class, new Handler<DisableGameScreenEvent>() {
            @Override
            public void handle(DisableGameScreenEvent event) {
                Logger.debug("[AbstractGameCore] DisableGameScreenEvent caught");
                if (event.isDisabled()) {
                    GameContext.blockUI();
                } else {
                    GameContext.releaseUI();
                }
            }
        });

        Events.addHandler(SoundVolumeEvent.class, new Handler<SoundVolumeEvent>() {
            @Override
            public void handle(SoundVolumeEvent event) {
                // A volume of exactly 0 mutes; any other value unmutes and sets that volume, e.g.
                // 0.5 gives unmuted at 0.5, while 0 leaves the earlier volume value untouched.
                Audio.setMuted(event.getVolume() == 0F);
                if (!Audio.isMuted()) {
                    Audio.setVolume(event.getVolume());
                }
            }
        });

        Events.addHandler(SwitchGameModeEvent.class, new Handler<SwitchGameModeEvent>() {
            @Override
            public void handle(SwitchGameModeEvent event) {
                switchGameMode(event.getMode());
            }
        });

        Events.addHandler(GameLogoutEvent.class, new Handler<GameLogoutEvent>() {
            @Override
            public void handle(GameLogoutEvent event) {
                loginHelper.logout();
                Audio.stopAll();
            }
        });

        Events.addHandler(GameModeNotificationEvent.class, new Handler<GameModeNotificationEvent>() {
            @Override
            public void handle(GameModeNotificationEvent event) {
                GameMode newMode = event.getGameMode();
                // Only a move away from REAL is applied; a notification while the game is not in
                // REAL mode, or one naming REAL, changes nothing.
                if (userContext.getGameMode() == GameMode.REAL && newMode != GameMode.REAL) {
                    userContext.setGameMode(newMode);
                }
            }
        });

        // The registration is kept so the handler can remove itself; progress is read on a 0–100
        // scale.
        progressHandler = Events.addHandler(ProgressEvent.class, new Handler<ProgressEvent>() {
            @Override
            public void handle(ProgressEvent event) {
                float progress = event.getPercent();
                GameContext.cp().sendLoadingProgress(event.getPercent());
                // Once loading reaches 100 the handler unregisters, so later progress events are
                // no longer forwarded.
                if (progress >= 100) {
                    progressHandler.removeHandler();
                }
            }
        });

        // Created last, after all handlers that read it are registered; those handlers only read
        // it when they fire.
        loginHelper = createLoginHelper();
    }

    protected void initSettings() {
        Settings settings = createSettings();
        // setup runs before the settings are published, so GameContext.settings() never returns an
        // unconfigured object.
        settings.setup();
        GameContext.setSettings(settings);
    }

    protected Settings createSettings() {
        return new Settings();
    }

    protected void login() {
        // The user-data request and loginHelper.login below are both started here; this code does
        // not order their callbacks relative to each other.
        remotePlatformMessenger.getUserData(new Callback<UserData>() {
            @Override
            public void onSuccess(UserData result) {
                String user = result.getUserName();
                userContext.getLoginData().setUserName(user);
                // For example game code "g1" and user "u1" give the key "g1_u1_first_load", and a
                // null user gives "g1_first_load".
                String key = userContext.getGameData().getGameCode() + (user != null ? "_" + user : "") + "_first_load";
                // The first load is true only while the key is absent from storage; after one load
                // the key holds a value, so the next load gets false.
                Boolean firstLoad = new Boolean(Resources.storage().getItem(key) == null);
                Resources.storage().setItem(key, firstLoad.toString());
                userContext.getGameData().setFirstLoad(firstLoad);
            }

            // A failure leaves the user name and first-load flag as they were.
            @Override
            public void onFailure(Throwable cause) {
            }
        });
        loginHelper.login(new Callback<T>() {
            @Override
            public void onSuccess(T brokenData) {
                onLogin(brokenData);
            }

            @Override
            public void onFailure(Throwable ignored) {
                // On login failure only the platform is told; the UI block set by switchGameMode
                // is not released.
                remotePlatformMessenger.sendGameLoggedInRequest(false);
            }
        });
    }

    public void switchGameMode(GameMode mode) {
        Logger.debug("[AbstractGameCore] Switch game mode from \"" + userContext.getGameMode() + "\" to \"" + mode + "\"");
        // The platform's close button is hidden and the game is marked not busy before the reset
        // starts.
        remotePlatformMessenger.showCloseButton(false);
        remotePlatformMessenger.sendSetUiElementsStateRequest(true, false);
        remotePlatformMessenger.sendGameBusyRequest(false);
        // Limits are cleared only when the mode actually changes; switching to the same mode keeps
        // them.
        if (userContext.getGameMode() != mode) {
            userContext.getGameData().getLimits().clear();
        }
        // Work for leaving an online mode: the session is logged out only when the target mode is
        // also online, and the game is resumed with the disconnected flag cleared.
        if (!userContext.isOfflineMode()) {
            if (!userContext.isOfflineMode(mode)) {
                loginHelper.logout();
            }
            GameContext.resume();

            Network.setDisconnected(false);
        }
        userContext.setGameMode(mode);
        // Network offline state follows the new mode, so the login below goes online or offline to
        // match it.
        Network.setOffline(userContext.isOfflineMode());

        // Animations are stopped and the reset event fired before GameContext and the project are
        // cleaned up.
        Events.fire(new StopAllAnimationsEvent());
        Events.fire(new GameResetEvent());

        GameContext.reset();
        Project.cleanup();

        if (orientationManager != null) {
            orientationManager.reset();
        }
        // The debug overlay is reset and added again under the same conditions as at start.
        if (GameContext.config().isAllowDebug() && Flag.DEBUG.isActive()) {
            GameDebug.reset();
            Stage.addOverlay(GameDebug.getInstance());
        }

        // The UI stays blocked until onLogin releases it; a failed login leaves it blocked.
        GameContext.blockUI();
        // Paints one frame with the project clock so the stage shows the reset state before login.
        Stage.paint(Project.clock());
        login();
    }

    protected Handler<Class<? extends Message>> getServerTimeoutHandler() {
        return new Handler<Class<? extends Message>>() {
            @Override
            public void handle(Class<? extends Message> requestMessage) {
                // The handler receives the request class that got no answer, logs its name, blocks
                // the UI and notifies the platform; it does not release the UI itself.
                Logger.error("[AbstractGameCore] Server does not respond on request: " + requestMessage.getName());

                GameContext.blockUI();
                remotePlatformMessenger.sendServerTimeoutNotification();
            }
        };
    }

    protected GameLimits createGameLimits() {
        return new GameLimits();
    }

    protected IOfflineConfigurator createOfflineConfigurator() {
        // Built from the configuration, so it can only be used after configure has set config.
        return new CasinoOfflineConfigurator(config);
    }

    protected GameConfiguration createGameConfig() {
        return new GameConfiguration();
    }

    protected abstract ILoginHelper<T> createLoginHelper();

    protected void onLogin(T brokenData) {
        // Runs on each successful login, including after switchGameMode; regulations are requested
        // before the platform is told the game is logged in.
        remotePlatformMessenger.sendRegulationsRequest();
        remotePlatformMessenger.sendGameLoggedInRequest(true);
        // ends the block of a game mode's switch, which lasts until its login completes
        GameContext.releaseUI();
        remotePlatformMessenger.sendSetUiElementsStateRequest(true, true);
        // Restore runs only when the game data marks the game as broken and the login delivered
        // data to restore from.
        if (GameContext.gameData().isBroken() && (brokenData != null)) {
            restore(brokenData);
        }
    }

    protected void restore(T brokenData) {
        List<GameStateOriginator<T>> originators = getOriginators();
        // A null list means no restore; otherwise each originator restores from the same data in
        // list order.
        if (originators != null) {
            for (GameStateOriginator<T> originator : originators) {
                originator.restore(brokenData);
            }
        }
    }

    protected abstract List<GameStateOriginator<T>> getOriginators();
    /**
     * Subclasses give the class of the broken-game response type.
     */
    protected abstract Class<T> getBrokenDataClass();

    protected String getLanguage() {
        // Defaults to "en" when no language argument is given.
        return Project.arg("language").asText("en");
    }

    protected String getBrand() {
        // Null when no brand argument is given.
        return Project.arg("brand").asText(null);
    }

    @Override
    public void onPause() {
        // Rendering stops before the game pauses, and onResume does the reverse order, resuming
        // the game before rendering starts again.
        Stage.stopRender();
        GameContext.pause();
    }

    @Override
    public void onResume() {
        GameContext.resume();
        Stage.startRender();
    }

    @Override
    public void onExit() {
        super.onExit();
    }
}
