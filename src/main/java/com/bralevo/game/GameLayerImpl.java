/*
 * Acts as the single entry point through which the lobby starts, downloads, updates, removes and
 * describes games, delegating to the download, update, favorites, jackpot and switching helpers
 * built in the constructor. The download and update helpers share three PublishSubjects with this
 * class, and their state, error and completion events are re-exposed as observables. Call init
 * before anything else: it sets up the native, HTML and multiple-games platforms, registers the
 * game-limits handler again after every connect or re-subscribe, starts the helpers, and starts
 * game updates whenever the connection comes back. Bets-per-line values come either from the
 * repository or from config entries matched by game id. Coin sizes pushed by the server are stored
 * in that repository.
 */
package com.bralevo.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.gateway.game.messages.GameLimitsResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.game.download.GameDownloadHelper;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GamePackageManager;
import com.bralevo.game.download.GamePreDownloadManager;
import com.bralevo.game.download.GameState;
import com.bralevo.game.download.GameUpdateHelper;
import com.bralevo.game.multiplegames.MultipleGamesManagerImpl;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.NGMLauncher;
import com.bralevo.middle.GamesInterface;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.favorites.Favorites;
import com.bralevo.middle.favorites.FavoritesImpl;
import com.bralevo.middle.jackpot.JackpotManager;
import com.bralevo.middle.jackpot.JackpotManagerImpl;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.GameInfoParamsConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.recentlyplayed.RecentlyPlayed;
import com.bralevo.middle.recentlyplayed.RecentlyPlayedImpl;
import com.bralevo.middle.search.Search;
import com.bralevo.middle.search.SearchImpl;
import com.bralevo.middle.suggestedgames.SuggestedGames;
import com.bralevo.middle.suggestedgames.SuggestedGamesImpl;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.game.multiple.MultipleGamesManager;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.html.HtmlGamePlatform;
import com.bralevo.unified.multiple.MultipleGamesPlatform;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Implementation of GameLayer interface.
 */
public class GameLayerImpl implements GameLayer {

    private final Context context;
    private final Network network;
    private final UserService userService;
    private final Repository repository;
    private final GamesRepository gamesRepository;
    private final ReconnectionManager reconnectionManager;
    private final RecentlyPlayed recentlyPlayed;
    private final SuggestedGames suggestedGames;
    private final Analytics analytics;
    private final GameDownloadHelper gameDownloadHelper;
    private final GameUpdateHelper gameUpdateHelper;
    private final GamePreDownloadManager gamePreDownloadManager;
    private final Favorites favorites;
    private final GameManagement gameManagement;
    private final Search search;
    private final GameSwitcher gameSwitcher;
    private final JackpotManager jackpotManager;
    private final MultipleGamesManager multipleGamesManager;

    /**
     * Shared with GameDownloadHelper and GameUpdateHelper, which publish into it, and merged with
     * favorites changes in getGameStateObservable.
     */
    private final PublishSubject<StateChangedEvent> gamesStateSubject = PublishSubject.create();
    /**
     * Shared with GameDownloadHelper and fed by the publish*Error methods. It is a hot
     * PublishSubject, so a subscriber receives only errors emitted after it subscribes.
     */
    private final PublishSubject<Throwable> gameErrorsSubject = PublishSubject.create();
    /**
     * Fed by GameDownloadHelper and returned as is by getGameDownloadedObservable.
     */
    private final PublishSubject<LobbyGameInfo> gameDownloadedSubject = PublishSubject.create();

    /**
     * Builds every collaborator in dependency order: recentlyPlayed must exist before the update
     * helper, the game switcher and the multiple-games manager get it, and gameDownloadHelper must
     * exist before gameUpdateHelper.
     */
    public GameLayerImpl(Context context, Network network, UserService userService, Repository repository,
                         GamesRepository gamesRepository, ReconnectionManager reconnectionManager,
                         Analytics analytics) {
        this.context = context;
        this.network = network;
        this.userService = userService;
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.reconnectionManager = reconnectionManager;
        recentlyPlayed = new RecentlyPlayedImpl(gamesRepository);
        suggestedGames = new SuggestedGamesImpl(gamesRepository, repository);
        this.analytics = analytics;
        // Initialized here with the context once per instance, and reset at the start of every
        // init call.
        GameDownloadInfoProvider.get().init(context);
        GamePackageManager gamePackageManager = new GamePackageManager(context);
        DownloadManager downloadManager = DownloadManager.get();
        gameDownloadHelper = new GameDownloadHelper(gamesRepository, downloadManager, gamePackageManager,
                gamesStateSubject, gameErrorsSubject, gameDownloadedSubject);
        gameUpdateHelper = new GameUpdateHelper(context, repository, gamesRepository, downloadManager,
                gamePackageManager, recentlyPlayed, gamesStateSubject, gameDownloadHelper);
        gamePreDownloadManager = new GamePreDownloadManager(context, gamePackageManager, gamesRepository);
        favorites = new FavoritesImpl(network, userService, gamesRepository);
        // The management and switcher objects get `this` while the constructor is still running,
        // so at that moment the fields assigned on the lines after each of them are still null.
        gameManagement = new GameManagementImpl(context, this, gamesRepository);
        search = new SearchImpl(gamesRepository);
        gameSwitcher = new GameSwitcherImpl(gamesRepository, this, recentlyPlayed);
        jackpotManager = new JackpotManagerImpl(network, userService, repository, context);
        multipleGamesManager = new MultipleGamesManagerImpl(gamesRepository, recentlyPlayed);
    }

    @Override
    public void init(MiddleLayer middleLayer, Lobby lobby) {
        // Clears provider state before the platforms and helpers start, so a repeated init begins
        // from a reset provider.
        GameDownloadInfoProvider.get().reset();
        initPlatforms(middleLayer, lobby);
        // Registers the game-limits handler now. The two subscriptions below register it again
        // after each connect and each re-subscribe event from the network layer.
        subscribe();
        network.getConnectEventObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                subscribe();
            }
        });
        network.getReSubscribeEventObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                subscribe();
            }
        });
        gameDownloadHelper.onStart();
        gameUpdateHelper.onStart();
        // Subscribed without callbacks; only the side effect of subscribing is wanted here.
        recentlyPlayed.getAllRecentlyPlayed().subscribe();
        jackpotManager.onStart();
        // check updates when network appears
        reconnectionManager.observeConnection().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasConnection) {
                // Only a true connection value starts an update pass; false emissions are ignored.
                if (hasConnection) {
                    gameUpdateHelper.startUpdateGames();
                }
            }
        });
    }

    @Override
    public void startGame(Activity activity, Bundle additionalArgs, GameInfo gameInfo, boolean isRealMode,
                          Map<String, String> analyticsData) {
        // Plain start: launchGame is told this is not a switch, so gameSwitcher.onGameStart is
        // used.
        launchGame(activity, additionalArgs, gameInfo, isRealMode, false, analyticsData);
    }

    @Override
    public void switchGame(Activity activity, Bundle additionalArgs, GameInfo gameInfo, boolean isRealMode,
                           Map<String, String> analyticsData) {
        // Same launch path, but flagged as a switch so gameSwitcher.onGameSwitch runs; the network
        // is then asked to re-subscribe.
        launchGame(activity, additionalArgs, gameInfo, isRealMode, true, analyticsData);
        network.reSubscribe();
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames(Category category) {
        // The id is compared case-insensitively, so "Recently_Played" also gets the
        // recently-played list merged with suggested games. A null id would throw here.
        if (category.getId().equalsIgnoreCase("recently_played"))
            return suggestedGames.getMergedGamesList(recentlyPlayed.getRecentlyPlayedList());
        else
            return gamesRepository.getLobbyGames(category);
    }

    @Override
    public Category getCategory(String categoryId) {
        return gamesRepository.getCategory(categoryId);
    }

    @Override
    public Single<Integer> getGameLines(final GameInfo gameInfo) {
        // Deferred so the config is read at subscription time, not when the Single is created.
        return Single.defer(new Func0<Single<Integer>>() {
            @Override
            public Single<Integer> call() {
                Integer lines = null;
                String gameCode = gameInfo.getId();
                GameInfoParamsConfig gameInfoParamsConfig = repository.getGameInfoParamsConfig();
                // Linear scan where the first entry whose gameCode equals the game id wins. For id
                // "x" with entries [a, x(lines=20)], the result is 20; if x has null lines the
                // scan still stops there and the Single errors.
                for (GameInfoParamsConfig.Entry entry : gameInfoParamsConfig.entryList) {
                    if (gameCode.equals(entry.gameCode)) {
                        lines = entry.lines;
                        break;
                    }
                }
                // NoSuchFieldException is the signal used throughout this class for "no config
                // value for this game".
                return lines != null ? Single.just(lines) : Single.<Integer>error(new NoSuchFieldException());
            }
        });
    }

    @Override
    public Single<long[]> getGameBetsPerLine(final GameInfo gameInfo) {
        return Single.defer(new Func0<Single<long[]>>() {
            @Override
            public Single<long[]> call() {
                // Repository bets are used only for a logged-in user when config game details are
                // disabled; every other case reads the config entry directly.
                if (userService.getUserState().isLoggedIn && !repository.getFeatureConfig().isConfigGameDetailsEnabled()) {
                    // On a repository error, falls back to the config value; a null result also
                    // falls back. The fallback Single at the next line is built eagerly, so the
                    // config lookup runs even when the repository succeeds.
                    return gamesRepository.getBetsPerLine(gameInfo.getId())
                            .onErrorResumeNext(getDemoBetsPerLine(gameInfo))
                            .flatMap(new Func1<long[], Single<? extends long[]>>() {
                                @Override
                                public Single<? extends long[]> call(long[] betsPerLine) {
                                    if (betsPerLine == null)
                                        return getDemoBetsPerLine(gameInfo);
                                    else
                                        return Single.just(betsPerLine);
                                }
                            });
                } else
                    return getDemoBetsPerLine(gameInfo);
            }
        });
    }

    @Override
    public Single<String> getFormattedBetsPerLine(final GameInfo gameInfo) {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                // Unlike getGameBetsPerLine, the formatted text always comes from config, whatever
                // the login state.
                return getFormattedDemoBetsPerLine(gameInfo);
            }
        });
    }

    @Override
    public Single<Long> getGameSize(GameInfo gameInfo) {
        return gameDownloadHelper.getGameSize(gameInfo);
    }

    @Override
    public Single<Boolean> hasTranslation(String locale) {
        return gameUpdateHelper.hasTranslation(locale);
    }

    @Override
    public void updateGames(int engine) {
        gameUpdateHelper.updateGames(engine);
    }

    @Override
    public void updateGame(GameInfo gameInfo) {
        gameUpdateHelper.updateGame(gameInfo);
    }

    @Override
    public void downloadGame(GameInfo gameInfo, boolean doNotCheckWifiOnly) {
        // Checks run in this order: connection, then Wi-Fi policy (skipped when doNotCheckWifiOnly
        // is true), then the game limit. Failures are published to gameErrorsSubject, not thrown.
        // Example: on cellular with Wi-Fi-only set and the flag false, checkWifiOnly is assumed
        // false and OnlyWifiException is emitted.
        if (!AndroidUtils.hasConnection(context)) {
            publishNoInternetError(gameInfo);
        } else if (doNotCheckWifiOnly || gameManagement.checkWifiOnly()) {
            // A Paused game resumes without consulting checkGameLimit; any other state needs the
            // limit check to pass.
            if (getGameState(gameInfo) == GameState.Paused || gameManagement.checkGameLimit()) {
                // The wrapper prepares for download before the helper starts transferring.
                GameWrapperFactory.getGameWrapper(gameInfo).prepareForDownloading(gameInfo, null);
                gameDownloadHelper.startDownload(gameInfo);
            } else {
                publishGameLimitError(gameInfo);
            }
        } else {
            publishWifiError(gameInfo);
        }
    }

    @Override
    public void downloadGame(GameInfo gameInfo) {
        // The default overload always applies the Wi-Fi-only policy.
        downloadGame(gameInfo, false);
    }

    private void publishNoInternetError(GameInfo gameInfo) {
        gameErrorsSubject.onNext(new NoInternetException(gameInfo));
    }

    private void publishGameLimitError(GameInfo gameInfo) {
        gameErrorsSubject.onNext(new GameLimitReachedException(gameInfo));
    }

    private void publishWifiError(GameInfo gameInfo) {
        gameErrorsSubject.onNext(new OnlyWifiException(gameInfo));
    }

    @Override
    public void pauseDownload(GameInfo gameInfo) {
        gameDownloadHelper.pauseDownload(gameInfo, false);
    }

    @Override
    public void cancelDownload(GameInfo gameInfo) {
        gameDownloadHelper.cancelDownload(gameInfo);
    }

    @Override
    public void removeGame(GameInfo gameInfo) {
        GameState state = getGameState(gameInfo);
        // Downloads that are active, paused or tied to an update are cancelled first. Any other
        // state goes straight to deletion.
        if (state == GameState.Downloading || state == GameState.Paused ||
                state == GameState.CheckingUpdate || state == GameState.WaitingForUpdate) {
            cancelDownload(gameInfo);
        }
        gameDownloadHelper.deleteGame(gameInfo);
    }

    @Override
    public Observable<List<LobbyGameInfo>> getFavorites() {
        return favorites.getFavorites();
    }

    @Override
    public boolean isFavorite(GameInfo gameInfo) {
        return favorites.isFavorite(gameInfo);
    }

    @Override
    public void addFavorite(GameInfo gameInfo) {
        this.favorites.addFavorite(gameInfo);
    }

    @Override
    public void removeFavorite(GameInfo gameInfo) {
        this.favorites.removeFavorite(gameInfo);
    }

    @Override
    public boolean isDemoModeSupported(GameInfo gameInfo) {
        // Demo mode needs both the global feature flag and support from the game's wrapper; the
        // flag is checked first.
        return repository.getFeatureConfig().isDemoModeEnabled() && GameWrapperFactory.getGameWrapper(gameInfo).isDemoModeSupported();
    }

    @Override
    public boolean isQuickSwitchSupported(GameInfo gameInfo) {
        return GameWrapperFactory.getGameWrapper(gameInfo).isQuickSwitchSupported();
    }

    @Override
    public GameState getGameState(GameInfo gameInfo) {
        // Computed on each call from fresh download info built by the game's wrapper, not cached
        // here.
        return GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(gameInfo).getState();
    }

    @Override
    public Observable<StateChangedEvent> getGameStateObservable() {
        // A favorites change maps to the same EVENT marker as a download-state change. Subscribers
        // therefore re-read state instead of getting a delta.
        return Observable
                .merge(gamesStateSubject, favorites.getFavorites()
                        .map(new Func1<List<LobbyGameInfo>, StateChangedEvent>() {
                            @Override
                            public StateChangedEvent call(List<LobbyGameInfo> lobbyGameInfos) {
                                return StateChangedEvent.EVENT;
                            }
                        }))
                .sample(16L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Errors like
     * - no network connection
     * - game limit reached
     * - downloading allowed only on Wi-Fi
     */
    @Override
    public Observable<Throwable> getGameDownloadErrorsObservable() {
        // The same subject instance is returned each time, so a late subscriber misses errors
        // published earlier.
        return gameErrorsSubject;
    }

    @Override
    public Observable<ProgressEvent> getGameDownloadProgressObservable(GameInfo gameInfo) {
        return gameDownloadHelper.getGameDownloadProgressObservable(gameInfo);
    }

    @Override
    public Observable<LobbyGameInfo> getGameDownloadedObservable() {
        return gameDownloadedSubject;
    }

    @Override
    public int getGameDownloadingProgress(GameInfo gameInfo) {
        // Like getGameState, this reads progress from newly created download info.
        return GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(gameInfo).getProgress();
    }

    @Override
    public GameManagement getGameManagement() {
        return gameManagement;
    }

    @Override
    public Search getSearch() {
        return search;
    }

    @Override
    public RecentlyPlayed getRecentlyPlayed() {
        return recentlyPlayed;
    }

    @Override
    public GameSwitcher getGameSwitcher() {
        return gameSwitcher;
    }

    @Override
    public Observable<String> getSimpleGameJackpotObservable(GameInfo gameInfo) {
        return jackpotManager.getSimpleGameJackpotObservable(gameInfo);
    }

    private void initPlatforms(MiddleLayer middleLayer, Lobby lobby) {
        // One GamesInterface instance is shared by all three platforms.
        GamesInterface gamesInterface = new GamesInterface(context, middleLayer, lobby);
        NCGamePlatform.init(context, gamesInterface, NGMLauncher.get());
        HtmlGamePlatform.get().init(gamesInterface);
        MultipleGamesPlatform.get().init(gamesInterface);
    }

    @Override
    public void downloadGamesFromPreviousBuilds() {
        List<GameInfo> gamesToDownload = new ArrayList<>();
        // Every wrapper that reports games from previous builds has its list removed here. The
        // removal happens before the feature flag is read, so the ids are consumed even when
        // copying is disabled.
        for (GameWrapper gameWrapper : GameWrapperFactory.ALL) {
            if (gameWrapper.hasGamesFromPreviousBuilds()) {
                List<String> gamesFromPreviousBuilds = gameWrapper.removeGamesFromPreviousBuilds();
                for (String gameId : gamesFromPreviousBuilds) {
                    GameInfo game = gamesRepository.getGame(gameId);
                    // Ids not found in the games repository are skipped.
                    if (game != null) {
                        gamesToDownload.add(game);
                    }
                }
            }
        }
        if (repository.getFeatureConfig().isCopyGamesFromPreviousBuilds()) {
            for (GameInfo gameInfo : gamesToDownload) {
                // Each game goes through downloadGame with the Wi-Fi-only check, so connection,
                // Wi-Fi and limit failures are published per game.
                downloadGame(gameInfo);
            }
        }
    }

    @Override
    public Completable unpackPreDownloadedGames() {
        return gamePreDownloadManager.unpackPreDownloadedGames();
    }

    @Override
    public MultipleGamesManager getMultipleGamesManager() {
        return multipleGamesManager;
    }

    private void subscribe() {
        // Routes GameLimitsResponse messages to gameLimitsHandler. This runs from init and from
        // every connect and re-subscribe event.
        network.getNetworkManager().registerEventHandler(gameLimitsHandler, GameLimitsResponse.class);
    }

    private void launchGame(Activity activity, Bundle additionalArgs, GameInfo gameInfo, boolean isRealMode,
                            boolean isSwitchGame, Map<String, String> analyticsData) {
        // A null analytics map is replaced with an empty one, so the key lookups below cannot
        // throw.
        if (analyticsData == null) {
            analyticsData = new HashMap<>();
        }
        GameState gameState = getGameState(gameInfo);
        // A game waiting on or checking an update is updated instead of launched. States other
        // than these and Installed do nothing.
        if (gameState == GameState.CheckingUpdate || gameState == GameState.WaitingForUpdate) {
            gameUpdateHelper.updateGame(gameInfo);
        } else if (gameState == GameState.Installed) {
            // The last-played date is saved before the switcher is notified and before analytics
            // are sent.
            recentlyPlayed.saveLastPlayedDate(gameInfo, new Date());
            if (isSwitchGame) {
                gameSwitcher.onGameSwitch(gameInfo);
            } else {
                gameSwitcher.onGameStart(gameInfo);
            }
            // An installed game is expected to have a lobby entry; its type and name are read
            // without a null check.
            LobbyGameInfo lobbyGameInfo = gamesRepository.getLobbyGame(gameInfo.getId());
            String gameCategory = lobbyGameInfo.getGameType();
            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
            // Missing keys become empty strings, so every placeholder below is filled.
            String source = analyticsData.containsKey("{source}") ?
                    analyticsData.get("{source}") : "";
            String quickSwitchDirection = analyticsData.containsKey("{quickSwitchDirection}") ?
                    analyticsData.get("{quickSwitchDirection}") : "";
            // Two events go out with the same placeholders: one named after the real or fun mode,
            // then a generic game_start. The name fills both the {gameName} and {game_name}
            // placeholders.
            analytics.sendEvent(Events
                    .just(isRealMode ? "game_start_play_for_real" : "game_start_play_for_fun")
                    .withPlaceholder("{gameCategory}", gameCategory)
                    .withPlaceholder("{gameId}", gameInfo.getId())
                    .withPlaceholder("{game_type}", gameWrapper.getGameType())
                    .withPlaceholder("{source}", source)
                    .withPlaceholder("{quickSwitchDirection}", quickSwitchDirection)
                    .withPlaceholder("{gameName}", lobbyGameInfo.getName())
                    .withPlaceholder("{game_name}", lobbyGameInfo.getName()));
            analytics.sendEvent(Events
                    .just("game_start")
                    .withPlaceholder("{gameId}", gameInfo.getId())
                    .withPlaceholder("{gameCategory}", gameCategory)
                    .withPlaceholder("{game_type}", gameWrapper.getGameType())
                    .withPlaceholder("{source}", source)
                    .withPlaceholder("{quickSwitchDirection}", quickSwitchDirection)
                    .withPlaceholder("{gameName}", lobbyGameInfo.getName())
                    .withPlaceholder("{game_name}", lobbyGameInfo.getName()));

            // The game is launched only after both analytics events are sent.
            gameWrapper.startGame(activity, additionalArgs, lobbyGameInfo, isRealMode);
        }
    }

    /**
     * Returns the first config entry whose gameCode matches the game id, or null when none does.
     */
    private GameInfoParamsConfig.Entry findBetsPerLineForGame(GameInfo gameInfo) {
        String gameCode = gameInfo.getId();
        GameInfoParamsConfig gameInfoParamsConfig = repository.getGameInfoParamsConfig();
        for (GameInfoParamsConfig.Entry tmpEntry : gameInfoParamsConfig.entryList) {
            if (gameCode.equals(tmpEntry.gameCode)) {
                return tmpEntry;
            }
        }
        return null;
    }

    @NonNull
    private Single<long[]> getDemoBetsPerLine(GameInfo gameInfo) {
        GameInfoParamsConfig.Entry entry = findBetsPerLineForGame(gameInfo);
        // A missing entry and an entry with null bets both produce the same NoSuchFieldException,
        // so callers cannot tell them apart.
        if (entry == null)
            return Single.error(new NoSuchFieldException());
        else if (entry.betsPerLine != null)
            return Single.just(entry.betsPerLine);
        else
            return Single.error(new NoSuchFieldException());
    }

    @NonNull
    private Single<String> getFormattedDemoBetsPerLine(GameInfo gameInfo) {
        // Same lookup as getDemoBetsPerLine, but reads the preformatted string.
        GameInfoParamsConfig.Entry entry = findBetsPerLineForGame(gameInfo);
        if (entry == null)
            return Single.error(new NoSuchFieldException());
        else if (entry.formattedBetsPerLine != null)
            return Single.just(entry.formattedBetsPerLine);
        else
            return Single.error(new NoSuchFieldException());
    }

    /**
     * Stores bets per line pushed by the server in the same repository that getGameBetsPerLine
     * reads for logged-in users.
     */
    private final IEventHandler<GameLimitsResponse> gameLimitsHandler = new IEventHandler<GameLimitsResponse>() {
        @Override
        public void onEvent(GameLimitsResponse gameLimitsResponse) {
            GameLimitsInfo gameLimitsInfo = gameLimitsResponse.getData();

            // The game group from the response is used as the game id key.
            String gameId = gameLimitsInfo.getGameGroup();
            List<Integer> newBetsPerLineList = gameLimitsInfo.getCoinSizes();
            // A null coin-size list leaves stored values unchanged, while an empty list stores an
            // empty array.
            if (newBetsPerLineList != null) {
                long[] newBetsPerLineArray = new long[newBetsPerLineList.size()];
                for (int i = 0; i < newBetsPerLineArray.length; ++i) {
                    // Each Integer is unboxed and widened, so [1, 2, 5] becomes {1L, 2L, 5L}; a
                    // null element would throw while unboxing.
                    newBetsPerLineArray[i] = newBetsPerLineList.get(i);
                }
                // The save is subscribed without callbacks to start it.
                gamesRepository.saveBetsPerLine(gameId, newBetsPerLineArray).subscribe();
            }
        }
    };
}
