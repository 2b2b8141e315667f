/*
 * Builds the app's middle-layer services, wires them together in the constructor around one shared
 * Repository, and hands each one out through getters. Startup goes through loadInitialConfigs,
 * which chains these steps into one cached Completable: config loading online with an offline
 * cache fallback, installer setup, front-end and network connection, SDK and push setup, country
 * validation and loading of predefined URLs. Maintenance, update, JSON and error-handling steps
 * run after it on each subscription. The cached Completable is shared state: needValidation
 * reports whether it is missing, and invalidate, reloadConfig and a failed load each clear it so
 * the next call builds it again. Config-change signals go out after reloadConfig or
 * reloadExternalJson succeed.
 */
package com.bralevo.middle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixmelor.api.Ixmelor;
import com.bralevo.game.GameLayer;
import com.bralevo.game.GameLayerImpl;
import com.bralevo.game.GameManagement;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.analytics.AnalyticsImpl;
import com.bralevo.middle.chat.Chat;
import com.bralevo.middle.chat.ChatImpl;
import com.bralevo.middle.configmanager.CacheFilesLoaderImpl;
import com.bralevo.middle.configmanager.ConfigManager;
import com.bralevo.middle.configmanager.FileCache;
import com.bralevo.middle.configmanager.FileCacheImpl;
import com.bralevo.middle.configmanager.FilesLoader;
import com.bralevo.middle.configmanager.FilesLoaderCachingInterceptor;
import com.bralevo.middle.configmanager.FilesLoaderImpl;
import com.bralevo.middle.configmanager.JsonAdapter;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.cookie.CookiesImpl;
import com.bralevo.middle.data.LobbyRepositoryImpl;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.data.content.ContentFilterImpl;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.data.games.GamesRepositoryImpl;
import com.bralevo.middle.deviceprint.DevicePrint;
import com.bralevo.middle.deviceprint.DevicePrintImpl;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.fingerprint.FingerprintImpl;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.frontend.FENetworkManager;
import com.bralevo.middle.frontend.HttpsFENetworkManager;
import com.bralevo.middle.frontend.multidomain.MultiDomain;
import com.bralevo.middle.frontend.multidomain.MultiDomainImpl;
import com.bralevo.middle.frontend.tcp.TcpFeNetworkManager;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.gameadvisor.GameAdvisorManagerImpl;
import com.bralevo.middle.gametour.GameTourIml;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.geturls.GetUrlsImpl;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.geturls.UrlIdParameterStoreImpl;
import com.bralevo.middle.globalsearch.SystemSearchManager;
import com.bralevo.middle.ingamelobby.InGameLobby;
import com.bralevo.middle.ingamelobby.InGameLobbyImpl;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.language.LanguageManagerIml;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.layouts.LayoutsImpl;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.location.LocationHelper;
import com.bralevo.middle.location.LocationService;
import com.bralevo.middle.maintenance.Maintenance;
import com.bralevo.middle.maintenance.MaintenanceImpl;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.InstallerMappings;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.sdk.SdkInfo;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.middle.moreapps.MoreAppsImpl;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.middle.permissions.PermissionManagerImpl;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.middle.promotions.PromotionsImpl;
import com.bralevo.middle.push.Push;
import com.bralevo.middle.push.PushImpl;
import com.bralevo.middle.realitycheck.RealityCheck;
import com.bralevo.middle.realitycheck.RealityCheckImpl;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.reconnection.DefaultReconnectionManager;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.regulation.RegulationManagerImpl;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.settings.SettingsImpl;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.update.UpdateManagerImpl;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.middle.urltemplate.UrlTemplateImpl;
import com.bralevo.middle.userservice.LoginPopupManagerImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.middle.userservice.UserServiceImpl;
import com.bralevo.middle.waitingmessages.WaitingMessagesManagerImpl;
import com.bralevo.middle.windowsession.WindowSessionManager;
import com.bralevo.middle.windowsession.WindowSessionServiceImpl;
import com.bralevo.nativeclient.prefs.MultiProcessPrefsDB;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Map;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class MiddleLayer implements IMiddleLayer {
    private static final String LOG_TAG = MiddleLayer.class.getSimpleName();

    /**
     * Passed to Realm as the schema version in initRealm, which also registers DBMigration as the
     * migration Realm runs when a stored database has an older version than this number.
     */
    private static final int DB_SCHEMA_VERSION = 3;
    /**
     * Name of the file cache shared by both loaders. The online loader's files reach it through
     * the caching interceptor, and the offline loader reads from it, so an offline start sees what
     * the last successful online load wrote.
     */
    private static final String CONFIG_CACHE_NAME = "config";

    /**
     * Emits a null item after reloadConfig completes or reloadExternalJson succeeds. A
     * PublishSubject does not replay, so a subscriber that joins later misses earlier signals.
     */
    final PublishSubject<Void> configChangedObservable = PublishSubject.create();
    /**
     * Carries app-level requests to listeners, such as runGame asking for a login before a real
     * game can start. It has no replay, so a listener must subscribe before the event is emitted.
     */
    private Subject<AppEvent, AppEvent> appEventSubject = PublishSubject.create();

    /**
     * Shared data store handed to many services in the constructor. It is package-private so
     * InstallerInitAction in this package can read and fill it.
     */
    final Repository repository;
    private final Lobby lobby;

    private final RegulationManagerImpl regulationManager;
    private final DevicePrint devicePrint;
    private final LobbyRepository lobbyRepository;

    private final FingerprintManager fingerprintManager;

    private final UrlTemplate urlTemplate;

    private final Push push;
    private final SystemSearchManager systemSearchManager;
    private final PermissionManager permissionManager;
    /**
     * Collects the files the online loader fetches during a load. On success loadInitialConfigs
     * writes them into fileCache and then resets the interceptor. On failure it only resets it, so
     * a later attempt never writes a partial earlier download.
     */
    private final FilesLoaderCachingInterceptor cachingInterceptor;
    private final LocationService locationService;
    /**
     * Fetches config files from the network through fileCache and reports each one to
     * cachingInterceptor.
     */
    private final FilesLoader onlineFilesLoader;
    /**
     * Reads config files only from fileCache. It is used only when the online load failed and the
     * device has no connection.
     */
    private final FilesLoader offlineFilesLoader;
    private final FileCache fileCache;
    /**
     * Cached result of the startup chain; null means not yet built, invalidated, or cleared after
     * a failure. needValidation reads it, and invalidate, reloadConfig and the chain's doOnError
     * set it back to null.
     */
    private Completable initialConfigLoadCompletable;

    private final JsonAdapter jsonAdapter;
    private final GameAdvisorManager gameAdvisorManager;
    private final MoreApps moreApps;
    private final Cookies cookies;
    private final WaitingMessagesManager waitingMessagesManager;
    private final UmsService umsService;
    private final Chat chat;
    /**
     * Package-private so CheckOgwInitializationCallable can start its initialization check
     * directly.
     */
    final MultiDomain multiDomain;

    private final UpdateManager updateManager;

    private final Maintenance maintenance;

    private final Analytics analytics;
    private final Settings settings;
    private final LanguageManager languageManager;
    private final Network network;
    private final Layouts layouts;
    private final GetUrls getUrls;
    private final UrlIdParameterStore urlIdParameterStore;

    private final UserService userService;
    private final WindowSessionManager windowSessionManager;

    private final GamesRepository gamesRepository;

    private final Promotions promotions;
    private BaseReconnectionManager reconnectionManager;
    private final GameLayer gameLayer;
    private final InGameLobby inGameLobby;
    private final ContentFilter contentFilter;
    private final RealityCheck realityCheck;

    /**
     * Set by setDeepLink and returned by getDeepLink; no other code in this class reads it.
     */
    private Uri deepLink;
    private ConfigManager configManager;
    private final LoginPopupManager loginPopupManager;
    /**
     * Package-private so InstallerInitAction can pass it to
     * InstallerConfig.tryToInitFromInternalCard.
     */
    Application context;
    private final GameTour gameTour;

    /**
     * Sets Realm's default configuration, with schema version and migration, so later code that
     * opens the default Realm gets this setup. The constructor calls it before creating any
     * service.
     */
    private void initRealm() {
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(DB_SCHEMA_VERSION)
                .migration(new DBMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    /**
     * Construction order follows dependencies: each service is built after every service passed
     * into it. For example, settings comes before analytics and languageManager, network before
     * umsService, and getUrls, updateManager and regulationManager before userService. Moving a
     * line above one of its arguments would pass null.
     */
    private MiddleLayer(Application context, Lobby lobby) {
        this.context = context;

        initRealm();

        this.lobby = lobby;

        // Static setup of the download manager, done before any service that may download is
        // created.
        DownloadManager.init(context);
        permissionManager = new PermissionManagerImpl(context);

        repository = new Repository();
        locationService = new LocationHelper(context);

        fileCache = new FileCacheImpl(context, CONFIG_CACHE_NAME);
        cachingInterceptor = new FilesLoaderCachingInterceptor();
        onlineFilesLoader = new FilesLoaderImpl(fileCache);
        // Registering the interceptor here is what lets loadInitialConfigs later write every
        // online-loaded file into the cache.
        onlineFilesLoader.addInterceptor(cachingInterceptor);
        offlineFilesLoader = new CacheFilesLoaderImpl(fileCache);
        settings = new SettingsImpl(context, repository);
        analytics = new AnalyticsImpl(context, settings);
        languageManager = new LanguageManagerIml(settings);
        network = new NetworkImpl(repository, languageManager, context);
        cookies = new CookiesImpl(context);
        umsService = new UmsService(network, repository);
        layouts = new LayoutsImpl(settings, repository);
        regulationManager = new RegulationManagerImpl(context, locationService, repository);
        moreApps = new MoreAppsImpl(repository);
        systemSearchManager = new SystemSearchManager(context);

        gameAdvisorManager = new GameAdvisorManagerImpl(repository, umsService);

        push = new PushImpl(lobby);
        // urlTemplate and, below, updateManager and realityCheck receive this before construction
        // ends. If one of them reads a getter of this class from its own constructor, it sees null
        // for any field assigned later, such as gameLayer or errorManager.
        urlTemplate = new UrlTemplateImpl(context, this);
        multiDomain = new MultiDomainImpl(context, repository);
        fingerprintManager = new FingerprintImpl(context);
        urlIdParameterStore = new UrlIdParameterStoreImpl();

        getUrls = new GetUrlsImpl(network, umsService, repository, urlTemplate, multiDomain, urlIdParameterStore, new MultiProcessPrefsDB(context));
        updateManager = new UpdateManagerImpl(context, this, lobby);
        userService = new UserServiceImpl(context, network, umsService, cookies, repository, analytics, getUrls, updateManager, regulationManager);
        windowSessionManager = new WindowSessionManager(new WindowSessionServiceImpl(network, userService, repository), lobby);
        waitingMessagesManager = new WaitingMessagesManagerImpl(network, umsService, userService, lobby);
        contentFilter = new ContentFilterImpl(userService, repository);
        gamesRepository = new GamesRepositoryImpl(repository, layouts, contentFilter);
        lobbyRepository = new LobbyRepositoryImpl(repository, gamesRepository);

        reconnectionManager = new DefaultReconnectionManager(context, lobby, network, userService, repository);
        gameLayer = new GameLayerImpl(context, network, userService, repository, gamesRepository, reconnectionManager, analytics);

        devicePrint = new DevicePrintImpl(context);
        promotions = new PromotionsImpl(contentFilter, repository);
        inGameLobby = new InGameLobbyImpl(repository, gamesRepository);
        configManager = new ConfigManager(repository, gamesRepository, layouts, languageManager);
        jsonAdapter = new JsonAdapter(context, getUrls, onlineFilesLoader, repository, gamesRepository, GameDownloadInfoProvider.get());
        maintenance = new MaintenanceImpl(getUrls, repository, languageManager, context);

        // Runs only after lobbyRepository exists, since the lobby keeps this reference.
        lobby.injectRepository(lobbyRepository);


        // Each LoggedIn or LoggedOut event reprocesses the external JSON so the content matches
        // the user's state. Every other login state is ignored. The subscription is not kept, so
        // nothing in this class cancels it.
        userService.getLoginEventObservable()
                .subscribe(new Action1<UserService.LoginEvent>() {
                    @Override
                    public void call(UserService.LoginEvent loginEvent) {
                        if (loginEvent.loginState == UserService.LoginState.LoggedIn || loginEvent.loginState == UserService.LoginState.LoggedOut) {
                            reloadExternalJson();
                        }
                    }
                });

        realityCheck = new RealityCheckImpl(this, lobby);
        // The errorManager field is declared at the end of the class but is assigned here, before
        // the JSON and config paths can use it.
        errorManager = new DynamicErrorManager(context, repository);
        loginPopupManager = new LoginPopupManagerImpl(repository, userService, umsService, lobby.getCommonDialogs());
        chat = new ChatImpl(context, repository, getUrls, userService);
        gameTour = new GameTourIml(gameLayer, lobbyRepository, userService);
    }

    /**
     * Only way to construct the class; each call builds a new set of services and sets up Realm
     * again.
     */
    public static MiddleLayer create(Application context, Lobby lobby) {
        return new MiddleLayer(context, lobby);
    }

    @Override
    public void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean asReal, Map<String, String> analyticsParams, GameTourModel gameTour) {
        // Checked in this order. A real game for a logged-out user only emits loginForGame, and
        // nothing starts. Otherwise a non-null tour goes to the game tour, and otherwise the game
        // starts directly. Example: asReal=true, logged out, tour set → only the login event.
        if (asReal && !repository.getUserInfo().isLoggedIn()) {
            appEventSubject.onNext(AppEvent.loginForGame(gameInfo, analyticsParams, gameTour));
        } else if (gameTour != null) {
            getGameTour().startGameTour(context, gameTour);
        } else {
            gameLayer.startGame(context, options, gameInfo, asReal, analyticsParams);
        }
    }

    @Override
    public void runGame(Activity context, Bundle options, GameInfo gameInfo, boolean asReal, Map<String, String> analyticsParams) {
        // Passes a null tour, so this overload never takes the game tour branch.
        runGame(context, options, gameInfo, asReal, analyticsParams, null);
    }

    @Override
    public GameLayer getGameLayer() {
        return gameLayer;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    @Override
    public LobbyRepository getLobbyRepository() {
        return lobbyRepository;
    }

    public Repository getRepository() {
        return repository;
    }

    public GamesRepository getGamesRepository() {
        return gamesRepository;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public UrlIdParameterStore getUrlIdParameterStore() {
        return urlIdParameterStore;
    }

    @Override
    public GetUrls getUrls() {
        return getUrls;
    }

    @Override
    public Promotions getPromotions() {
        return promotions;
    }

    @Override
    public MoreApps getMoreApps() {
        return moreApps;
    }

    @Override
    public GameManagement getGameManagement() {
        // Delegates on each call instead of caching the object, so it returns whatever the game
        // layer holds at that moment.
        return gameLayer.getGameManagement();
    }

    @Override
    public BaseReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    @Override
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    @Override
    public UserService getUserService() {
        return userService;
    }

    @Override
    public UmsService getUmsService() {
        return umsService;
    }

    @Override
    public GameAdvisorManager getGameAdvisorManager() {
        return gameAdvisorManager;
    }

    @Override
    public Cookies getCookies() {
        return cookies;
    }

    @Override
    public Layouts getLayouts() {
        return layouts;
    }

    @Override
    public WaitingMessagesManager getWaitingMessagesManager() {
        return waitingMessagesManager;
    }

    @Override
    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public Push getPush() {
        return push;
    }

    @Override
    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    @Override
    public WindowSessionManager getWindowSessionManager() {
        return windowSessionManager;
    }

    @Override
    public InGameLobby getInGameLobby() {
        return inGameLobby;
    }

    @Override
    public FingerprintManager getFingerprintManager() {
        return fingerprintManager;
    }

    @Override
    public UrlTemplate getUrlTemplate() {
        return urlTemplate;
    }

    @Override
    public ContentFilter getContentFilter() {
        return contentFilter;
    }

    @Override
    public Maintenance getMaintenance() {
        return maintenance;
    }

    @Override
    public DevicePrint getDevicePrint() {
        return devicePrint;
    }

    @Override
    public RealityCheck getRealityCheck() {
        return realityCheck;
    }

    @Override
    public LoginPopupManager getLoginPopupManager() {
        return loginPopupManager;
    }

    @Override
    public LobbyRegulationManager getRegulationManager() {
        return regulationManager;
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public GameTour getGameTour() {
        return gameTour;
    }

    @Override
    public boolean needValidation() {
        // True before the first loadInitialConfigs, after invalidate or reloadConfig clears the
        // field, and after a failed load; false while a built chain is held, even if it has not
        // yet run.
        return this.initialConfigLoadCompletable == null;
    }

    @Override
    public void invalidate() {
        // Logs the user out first, then drops the cached chain, so the next loadInitialConfigs
        // rebuilds everything from config loading.
        userService.logout();

        this.initialConfigLoadCompletable = null;
    }

    @Override
    public Completable loadInitialConfigs(final boolean checkMaintenancePage) {
        // The chain is built only when none is cached. Because of cache() near its end, the steps
        // up to there run once per built chain, however many callers subscribe. The andThen steps
        // added below run again on each subscription to the returned Completable. Nothing runs
        // until someone subscribes.
        if (this.initialConfigLoadCompletable == null) {
            this.initialConfigLoadCompletable = configManager.loadConfigs(context, onlineFilesLoader)
                    .doOnSuccess(new Action1<Void>() {
                                     @Override
                                     public void call(Void aVoid) {
                                         // write all network config files into cache
                                         cachingInterceptor.writeToCache(fileCache).toBlocking().last();
                                         cachingInterceptor.reset();
                                     }
                                 }
                    )
                    .toObservable()
                    .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                        // Falls back to the offline loader only when there is no connection. With
                        // a connection the original error goes on unchanged, so a server failure
                        // is not replaced by cached data. The interceptor is reset first so files
                        // from the failed online attempt are not cached later.
                        @Override
                        public Observable<Void> call(Throwable throwable) {
                            // load from cache only when there is no connection
                            cachingInterceptor.reset();
                            return !AndroidUtils.hasConnection(context) ?
                                    configManager.loadConfigs(context, offlineFilesLoader).toObservable() :
                                    Observable.<Void>error(throwable);
                        }
                    })
                    .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Throwable throwable) {
                            // A NoCachedFileException reaching this point, for example a file
                            // missing during the offline retry, is turned into a
                            // NoInternetException. Every other error passes through unchanged.
                            if (throwable instanceof FileCache.NoCachedFileException) {
                                return Observable.error(new Network.NoInternetException(throwable.toString()));
                            } else {
                                return Observable.error(throwable);
                            }
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            final InstallerConfig installerConfig = repository.getInstallerConfig();
                            if (installerConfig == null) {
                                // put installer file from APK card only if we haven't done it before (e.g. after offline error)
                                InstallerConfig.tryToInitFromInternalCard(context, repository);
                                if (repository.getInstallerConfig() != null)
                                    InstallerMappings.initRepository(repository); // process mapping config after we set installer
                            } else {
                                // process mapping config even in case installer config was set before, e.g. after going offline,
                                // to continue processing it correctly
                                InstallerMappings.initRepository(repository); // process mapping config after we set installer
                            }
                            // Emits one null item so the next flatMap runs exactly once.
                            return Observable.just(null);
                        }
                    })
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            // Picks the front-end transport from the configured address. Empty or
                            // null gives DummyFENetwork. A value starting with "http", which also
                            // covers "https", gives HttpsFENetworkManager. Any other value gives
                            // TcpFeNetworkManager with the configured front-end port.
                            LicenseeEnvironmentConfig licenseeEnvironmentConfig = repository.getLicenseeEnvironmentConfig();
                            String feAddress = licenseeEnvironmentConfig.getFrontEndServer();

                            FENetworkManager networkManager;
                            if (!TextUtils.isEmpty(feAddress)) {
                                if (feAddress.startsWith("http"))
                                    networkManager = new HttpsFENetworkManager(feAddress);
                                else
                                    networkManager = new TcpFeNetworkManager(feAddress, licenseeEnvironmentConfig.getFrontEndPort());
                            } else {
                                networkManager = new FENetworkManager.DummyFENetwork();
                            }
                            // The chain waits for multiDomain.init to complete, because the next
                            // step's processUrl depends on it.
                            return multiDomain.init(networkManager).toObservable();
                        }
                    })
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            // The base address is rewritten by multiDomain before connecting,
                            // which is why this step follows multiDomain.init.
                            String baseUrl = repository.getLicenseeEnvironmentConfig().getAddress();
                            baseUrl = multiDomain.processUrl(baseUrl);
                            // The connection is opened on an io thread and its completion is
                            // delivered on the main thread, so the next step starts there and then
                            // moves itself back to io.
                            return network.connect(context, repository.getLicenseeEnvironmentConfig().getPort(), baseUrl, repository.getLicenseeEnvironmentConfig().isSslEnabled())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .toObservable();
                        }
                    })
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            // Runs the initialization of analytics, the game layer, the system
                            // search index and the SDKs on an io thread. An exception from any of
                            // them fails the whole chain, and the failure handler then clears the
                            // cache.
                            return Observable.fromCallable(
                                    new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {

                                            analytics.init(context, MiddleLayer.this);
                                            updateManager.checkAppWasUpdated()
                                                    .doOnSuccess(new Action1<Boolean>() {
                                                        @Override
                                                        public void call(Boolean aBoolean) {
                                                            analytics.sendEvent(Events.just("application_updated"));
                                                        }
                                                    });

                                            gameLayer.init(MiddleLayer.this, lobby);

                                            // Rebuilds the system search index from the lobby
                                            // games only when the feature config enables it.
                                            if (repository.getFeatureConfig().isSystemSearchEnabled()) {
                                                systemSearchManager.updateIndex(gamesRepository.getLobbyGames());
                                            }

                                            userService.initSdks(repository.getSdkConfig());

                                            return null;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            return Observable.fromCallable(
                                    new Func0<Void>() {
                                        @Override
                                        public Void call() {
                                            // init comes before subscribe, so the push service is
                                            // set up before it starts listening to user events.
                                            push.init(context, MiddleLayer.this);
                                            push.subscribe(userService);
                                            return null;
                                        }
                                    }
                            );
                        }
                    })
                    .flatMap(new Func1<Void, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(Void aVoid) {
                            // The first SDK named "Ixmelor", case-insensitively, returns early, so
                            // devicePrint.init is skipped on that path; device print is
                            // initialised only when no such SDK is configured.
                            for (final SdkInfo sdkInfo : repository.getSdkConfig().getSdks()) {
                                if (sdkInfo.getName().equalsIgnoreCase("Ixmelor")) {
                                    return Observable.fromCallable(new Callable<Void>() {
                                        @Override
                                        public Void call() throws Exception {
                                            // Runs on an io thread with the key from the matching
                                            // SDK entry. Its completion lets the chain continue in
                                            // place of the device print step.
                                            Ixmelor.initialize(context, sdkInfo.getKey());
                                            return null;
                                        }
                                    }).subscribeOn(Schedulers.io());
                                }
                            }
                            // No Ixmelor SDK configured: init device print and continue with a null value
                            devicePrint.init(repository.getSdkConfig());
                            return Observable.just(null);
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<Void, Observable<LobbyRegulationManager.Success>>() {
                        @Override
                        public Observable<LobbyRegulationManager.Success> call(Void aVoid) {
                            // The Success value only signals that the country passed; the next
                            // step ignores it. An error here stops the chain before predefined
                            // URLs are loaded.
                            return regulationManager.validateCountry().subscribeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .flatMap(new Func1<LobbyRegulationManager.Success, Observable<Void>>() {
                        @Override
                        public Observable<Void> call(LobbyRegulationManager.Success success) {
                            // Last cached step; predefined URLs load only after every earlier step
                            // has succeeded.
                            return getUrls.loadPredefinedUrls().toObservable();
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // Clearing the field makes the next loadInitialConfigs build a fresh
                            // chain instead of replaying this failure. A Completable already
                            // handed out still replays the error through cache().
                            initialConfigLoadCompletable = null;
                        }
                    })
                    .cache()
                    .toCompletable();
        }

        // These steps run in order after the cached part on every subscription. They check
        // maintenance when asked, check for updates on io and check the image cache. Then they
        // process the external JSON and, on the main thread, handle the error manager's errors.
        return this.initialConfigLoadCompletable
                .andThen(Completable.defer(new Func0<Completable>() {
                    @Override
                    public Completable call() {
                        // defer builds the maintenance check only when the chain reaches this
                        // point, after configs and URLs are loaded. When the flag is false the
                        // step completes at once.
                        if (checkMaintenancePage) {
                            return maintenance.checkIsHappening();
                        } else {
                            return Completable.complete();
                        }
                    }
                })).andThen(Completable.defer(new Func0<Completable>() {
                    @Override
                    public Completable call() {
                        return updateManager.checkUpdates().subscribeOn(Schedulers.io());
                    }
                })).andThen(updateManager.checkImagesCache())
                .andThen(Completable.defer(new Func0<Completable>() {
                    @Override
                    public Completable call() {
                        // Uses the online loader, so the JSON comes from the network even when the
                        // configs above came from the offline cache.
                        return jsonAdapter.processJson(onlineFilesLoader);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(errorManager.handleErrors());
    }

    @Override
    public Completable reloadConfig() {
        // Clears the cache first so configs are fetched again, and passes true so maintenance is
        // always checked. Listeners get one config-change signal, and only if the whole chain
        // completes.
        this.initialConfigLoadCompletable = null;
        return loadInitialConfigs(true)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        configChangedObservable.onNext(null);
                    }
                });
    }

    @Override
    public void reloadExternalJson() {
        // Subscribes at once and keeps no subscription. Success emits a config-change signal. A
        // failure only prints the stack trace and emits nothing.
        jsonAdapter.processJson(onlineFilesLoader)
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(errorManager.handleErrors()).subscribe(new Action0() {
            @Override
            public void call() {
                configChangedObservable.onNext(null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public Observable<Void> getConfigChangedObservable() {
        return configChangedObservable;
    }

    @Override
    public Observable<AppEvent> getAppEventObservable() {
        return appEventSubject;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        RegulationConfig regulationConfig = repository.getRegulationConfig();
        // Does nothing until the regulation config is loaded and the language manager has its
        // repository, since the language cannot be resolved before then.
        if (regulationConfig == null || !languageManager.hasRepository()) {
            return;
        }

        String newLangCode = languageManager.getLocalizedLanguage(context).getIsoCode();
        // Compares ISO codes without regard to case, so "EN" against "en" does nothing, while "de"
        // against "en" calls invalidate, which logs out and forces a full reload on the next
        // loadInitialConfigs.
        if (!newLangCode.equalsIgnoreCase(I18N.get().getCurrentLocale())) {
            invalidate();
        }
    }

    @Override
    public DynamicErrorManager getErrorManager() {
        return errorManager;
    }

    public void setDeepLink(Uri deepLinkEvent) {
        this.deepLink = deepLinkEvent;
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    @Override
    public Lobby getLobby() {
        return lobby;
    }

    /**
     * Assigned in the constructor. Its handleErrors is the last step of loadInitialConfigs and
     * reloadExternalJson, so errors there decide whether those calls complete.
     */
    private final DynamicErrorManager errorManager;
}
