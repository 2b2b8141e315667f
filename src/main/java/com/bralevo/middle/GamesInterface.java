/*
 * Adapts the middle layer's services to the GamesLobbyInterface that game code calls, so games
 * reach user, balance, network, settings and lobby screens through one object. The constructor
 * takes its service references from middleLayer once and keeps them in final fields, while a few
 * methods ask middleLayer again on each call. Most methods forward straight to repository,
 * userService, settings, network, gameLayer or lobby. Game lookups go through
 * gamesRepository.getGame, and a code it does not know (null result) makes launch, switch and
 * remove do nothing. The lock screen is built once in the constructor but reads the regulation
 * config anew on every call.
 */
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

import com.ixmelor.api.Ixmelor;
import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.game.web.Html5HtcmdUrlAdapter;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.IRegulationManager;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.WaitingMessagesManager;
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
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.commons.model.BalanceState;
import com.bralevo.unified.commons.model.CurrencyFormat;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.utils.FeatureHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class GamesInterface implements GamesLobbyInterface {

    private final Context context;
    private final Repository repository;
    private final GamesRepository gamesRepository;
    private final Network network;
    private final Settings settings;
    private final GameLayer gameLayer;
    private final UserService userService;
    private final UmsService umsService;
    private final GameAdvisorManager gameAdvisorManager;
    private final Lobby lobby;
    private final MiddleLayer middleLayer;
    private final GameLockScreen gameLockScreen;

    /**
     * middleLayer must already hold its services when this runs, because each getter is called
     * here once. The fields keep the references returned at this moment, so if middleLayer later
     * hands out a different repository, only the methods that call middleLayer directly
     * (getRegulationType, createQuickGameSwitch, getMultipleGamesManager) see it.
     */
    public GamesInterface(Context context, MiddleLayer middleLayer, Lobby lobby) {
        this.context = context;
        this.repository = middleLayer.getRepository();
        this.gamesRepository = middleLayer.getGamesRepository();
        this.network = middleLayer.getNetwork();
        this.settings = middleLayer.getSettings();
        this.gameLayer = middleLayer.getGameLayer();
        this.userService = middleLayer.getUserService();
        this.umsService = middleLayer.getUmsService();
        this.gameAdvisorManager = middleLayer.getGameAdvisorManager();
        this.lobby = lobby;
        this.middleLayer = middleLayer;
        // Anonymous lock screen that reads getRegulationConfig() on every call instead of caching
        // it, so it follows whatever config the repository holds at that moment.
        gameLockScreen = new GameLockScreen() {
            @Override
            public boolean isGameLocked(String gameCode) {
                // A missing lock config means nothing is locked: the null check short-circuits
                // before isEnabled and isGameLocked.
                com.bralevo.middle.model.config.GameLockScreen gameLock = repository.getRegulationConfig().getGameLockScreen();
                return gameLock != null && gameLock.isEnabled() && gameLock.isGameLocked(gameCode);
            }

            @Override
            public boolean validatePassword(String password) {
                com.bralevo.middle.model.config.GameLockScreen gameLock = repository.getRegulationConfig().getGameLockScreen();
                // Unlike isGameLocked, this does not check isEnabled, so a disabled lock config
                // can still validate a password. Matching uses String.equals, which is exact and
                // case-sensitive.
                return gameLock != null && gameLock.getPassword().equals(password);
            }
        };
    }

    @Override
    public boolean isConfigurationValid() {
        // Valid means the middle layer reports no pending validation; this is the negation of
        // needValidation.
        return !middleLayer.needValidation();
    }

    @Override
    public UserInfo getUserInfo() {
        return repository.getUserInfo();
    }

    @Override
    public Observable<UserState> getUserStateObservable() {
        return userService.getUserStateObservable();
    }

    @Override
    public Observable<BalanceState> getGameBalanceStateObservable() {
        return userService.getGameBalanceStateObservable();
    }

    @Override
    public void getRealGameBalance() {
        userService.getRealGameBalance();
    }

    @Override
    public String getLanguage() {
        // The language manager resolves the localized language for the context held in this
        // object, not for a caller's context, and only its ISO code is returned.
        return middleLayer.getLanguageManager().getLocalizedLanguage(context).getIsoCode();
    }

    @Override
    public String getDefaultLanguage() {
        return repository.getRegulationConfig().getDefaultLanguage();
    }

    @Override
    public String getCurrencySign() {
        // The user's balance currency id is the key into the currency config, so user info and its
        // balance info must already be loaded here and in getCurrencyFormat.
        String currencyId = repository.getUserInfo().getBalanceInfo().getCurrencyId();
        return repository.getCurrencyConfig().getCurrencySign(currencyId);
    }

    @Override
    public String formatMoney(double balance) {
        // Converts the amount to minor units, rounded to the nearest: 0.29 * 100 is 28.999..., which becomes 29.
        return userService.formatMoney(Math.round(balance * 100));
    }

    @Override
    public CurrencyFormat getCurrencyFormat() {
        String currencyId = repository.getUserInfo().getBalanceInfo().getCurrencyId();
        return repository.getCurrencyConfig().getFormatByCurrencyCode(currencyId);
    }

    @Override
    public void logout() {
        middleLayer.getUserService().forceLogout();
    }

    @Override
    public void showLogin(Activity activity, int requestCode) {
        // When the device is offline, the login screen is never opened. A no-internet dialog is
        // shown instead, tagged with IMiddleLayer.ShowLogin rather than the caller's requestCode,
        // so the caller gets no result for its requestCode in that case.
        if (!AndroidUtils.hasConnection(activity)){
            getCommonDialogs().builder()
                    .message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                    .requestId(IMiddleLayer.ShowLogin)
                    .show(activity);
        }else{
            lobby.openLogin(activity, requestCode);
        }
    }

    @Override
    public void showBlockedGameDialog(FragmentManager fragmentManager) {
        lobby.showBlockedGameDialog(fragmentManager);
    }

    @Override
    public NCNetworkManager getNetworkManager() {
        return network.getNetworkManager();
    }

    @Override
    public NCNetworkManager getOfflineNetworkManager() {
        return network.getOfflineNetworkManager();
    }

    @Override
    public String getAssetsServerUrl(int engineVersion) {
        String gamesCdnUrl = repository.getLicenseeEnvironmentConfig().getGamesCdn();
        // The URL is the games CDN base, then "/", then the version string the versions config
        // gives for this engine. If the CDN base is A and the lookup gives B, the result is "A/B".
        // A trailing slash on A is kept, which would give "A//B".
        return gamesCdnUrl + "/" + repository.getGameVersionsConfig().getGameEngineVersion(engineVersion);
    }

    @Override
    public void openDepositPage(Context context) {
        lobby.openDeposit(context);
    }

    @Override
    public void openDepositPage(Context context, boolean isUsingDefaultAmount) {
        lobby.openDeposit(context, isUsingDefaultAmount);
    }

    @Override
    public void openCashierPage(@NonNull Context context) {
        lobby.openCashier(context);
    }

    @Override
    public void openCashierPage(@NonNull Context context, boolean isUsingDefaultAmount) {
        lobby.openCashier(context, isUsingDefaultAmount);
    }

    @Override
    public void openImsPage(Context context, String title, String action) {
        lobby.openImsPage(context, title, action);
    }

    @Override
    public void openImsPageWithCallback(@NonNull Activity activity, @Nullable String title, @NonNull String action, int requestCode) {
        lobby.openImsPageWithCallback(activity, title, action, requestCode);
    }

    @Override
    public void openUrl(Context context, String header, String url) {
        // An empty Bundle stands for "no POST parameters", so both overloads reach the same
        // lobby.openUrl.
        lobby.openUrl(context, header, url, new Bundle());
    }

    @Override
    public void openUrl(Context context, String header, String url, Bundle postParameters) {
        lobby.openUrl(context, header, url, postParameters);
    }

    @Override
    public void openSampleUrl(Context context, String header, String urlFormat) {
        lobby.openSampleUrl(context, header, urlFormat);
    }

    @Override
    public void openSubmenu(@NonNull Context context, @NonNull String menuKey, boolean newTask) {
        lobby.openSubmenu(context, menuKey, newTask);
    }

    @Override
    public void openChat(@NonNull Context context) {
        lobby.openChat(context);
    }

    @Override
    public void openGameHistory(Context context, String gameCode) {
        lobby.openGameHistory(context, gameCode);
    }

    @Override
    public void onGameDispose(String gameCode) {
        // Drops any cached advisor data for the game once it is disposed.
        gameAdvisorManager.removeFromCache(gameCode);
    }

    /**
     * Runs after a game closes. The network check is subscribed without a callback only to trigger
     * it, network subscriptions are renewed, and a real balance refresh is requested.
     */
    @Override
    public void onReturnFromGame() {
        network.checkNetworkConnection().subscribe();
        network.reSubscribe();
        getRealGameBalance();
        // Table balance is reset to 0 directly on the cached user info, with no server call.
        repository.getUserInfo().getBalanceInfo().setTableBalance(0L);
    }

    @Override
    public void launchGame(Activity activity, String gameCode, Map<String, String> extendedCubeparams) {
        GameInfo game = gamesRepository.getGame(gameCode);
        if (game != null) {
            // No result bundle is passed, and real or fun mode follows from whether the user is
            // logged in right now. A game code the repository does not know makes this a silent
            // no-op.
            gameLayer.startGame(activity, null, game, userService.getUserState().isLoggedIn, extendedCubeparams);
        }
    }

    @Override
    public void switchGame(Activity activity, String gameCode, boolean isRealMode, Map<String, String> extendedCubeparams) {
        GameInfo game = gamesRepository.getGame(gameCode);
        if (game != null) {
            GameState state = middleLayer.getGameLayer().getGameState(game);
            // Only an installed game is switched in place. For any other state the lobby's game
            // info page opens for that code instead. isRealMode comes from the caller here, unlike
            // launchGame.
            if (state == GameState.Installed){
                gameLayer.switchGame(activity, null, game, isRealMode, extendedCubeparams);
            }else{
                lobby.openGameInfo(activity, gameCode);
            }
        }
    }

    @Override
    public void setSoundEnabled(boolean soundOn) {
        settings.setSoundEnabled(soundOn);
    }

    @Override
    public boolean isSoundEnabled() {
        return settings.isSoundEnabled();
    }

    @Override
    public void setLeftHanded(boolean leftHanded) {
        settings.setLeftHanded(leftHanded);
    }

    @Override
    public boolean isLeftHanded() {
        return settings.isLeftHanded();
    }

    @Override
    public boolean hasServerTimeSetting() {
        // Whether the server-time option exists at all comes from a feature flag on the
        // repository, separate from the user's on/off choice kept in settings.
        return FeatureHelper.isSystemTimeEnabled(repository);
    }

    @Override
    public void setServerTimeEnabled(boolean serverTimeEnabled) {
        settings.setServerTimeEnabled(serverTimeEnabled);
    }

    @Override
    public boolean isServerTimeEnabled() {
        return settings.isServerTimeEnabled();
    }

    @Override
    public Single<Long> getServerTimeOffset() {
        return umsService.getServerTimeOffset();
    }

    @Override
    public Single<Boolean> hasGameAdvisor(String gameCode) {
        return gameAdvisorManager.hasGameAdvisorData(gameCode);
    }

    @Override
    public Single<Boolean> hasInGameLobby() {
        // A synchronous config flag wrapped in a Single to match the async interface. It is read
        // when this method is called, not when the Single is subscribed.
        return Single.just(repository.getFeatureConfig().isInGameLobbyEnabled());
    }

    @Override
    public boolean shouldShowGameAdvisorOnExit() {
        // Shown on exit unless the user hid it for now in settings.
        return !settings.isGameAdvisorTemporaryHidden();
    }

    @Override
    public void showGameAdvisor(String gameCode, Activity activity, int requestCode, Bundle previousGameSteps) {
        lobby.openGameAdvisor(activity, requestCode, gameCode, previousGameSteps);
    }

    @Override
    public void showInGameLobby(Activity activity, int requestCode, String currentGameCode) {
        lobby.openInGameLobby(activity, requestCode, currentGameCode);
    }

    @Override
    public RegulationType getRegulationType() {
        return middleLayer.getRepository().getRegulationConfig().getType();
    }

    @Override
    public <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup parent) {
        // Unchecked cast: LS is inferred from the call site, so a mismatch with what the lobby
        // creates surfaces as a ClassCastException where the caller uses the result.
        return (LS)lobby.createGameLoadingScreen(context, parent, repository.isWatermarkOnLoadingScreenEnabled());
    }

    @Override
    public Menu createInGameMenu(@NonNull DrawerLayout drawerLayout, @IdRes int drawerSideId, @IdRes int contentId, @Nullable MenuItemValueProvider menuItemValueProvider, @Nullable GameMenuButtonsConfig buttonsConfig) {
        return lobby.createInGameMenu(drawerLayout, drawerSideId, contentId, menuItemValueProvider, buttonsConfig);
    }

    @Override
    public QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup parent) {
        // Returns null when quick game switching is disabled in the feature config, so callers
        // must check for null before adding the view.
        return middleLayer.getRepository().getFeatureConfig().isQuickGameSwitchingEnabled() ?
            lobby.createQuickGameSwitch(context, parent) : null;
    }

    @Override
    public ReconnectionManager getReconnectionManager() {
        return middleLayer.getReconnectionManager();
    }

    @Override
    public boolean isGameInstalled(String gameCode) {
        GameInfo gameInfo = gamesRepository.getGame(gameCode);
        // True only when the game is known to the repository and the game layer reports it as
        // Installed. A known but not downloaded game gives false here but true from isGameExists.
        return gameInfo != null && gameLayer.getGameState(gameInfo) == GameState.Installed;
    }

    @Override
    public boolean isGameExists(String gameCode) {
        return gamesRepository.getGame(gameCode) != null;
    }

    @Override
    public IWindowSessionManager getWindowSessionManager() {
        return middleLayer.getWindowSessionManager();
    }

    @Override
    public WaitingMessagesManager getWaitingMessagesManager(){
        return middleLayer.getWaitingMessagesManager();
    }

    @Override
    public Single<String> getUrl(UrlType urlType) {
        return middleLayer.getUrls().getUrl(urlType);
    }

    @Override
    public Single<String> getUrl(String urlId, String gamecode) {
        // A new map is built on each call with a single game_code query parameter. This is shared
        // in shape by the overload below, which also passes overridden placeholders.
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("game_code", gamecode);
        return middleLayer.getUrls().getUrl(urlId, queryParams);
    }

    @Override
    public Single<String> getUrl(String urlId, String gamecode, Map<String, String> overridenPlaceholders) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("game_code", gamecode);
        return middleLayer.getUrls().getUrl(urlId, queryParams, overridenPlaceholders);
    }

    @Override
    public CommonDialogs getCommonDialogs() {
        return lobby.getCommonDialogs();
    }

    @Override
    public ItalyDialogs getItalyDialogs() {
        return lobby.getItalyDialogs();
    }

    @Override
    public RealityCheckDialogs getRealityCheckDialogs() {
        return lobby.getRealityCheckDialogs();
    }

    @Override
    public LoginPopupManager getLoginPopupManager() {
        return middleLayer.getLoginPopupManager();
    }

    @Override
    public IRegulationManager getRegulationManager() {
        return middleLayer.getRegulationManager();
    }

    @Override
    public MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup parent) {
        return lobby.createMultipleGamesWheel(context, parent);
    }

    @Override
    public MultipleGamesManager getMultipleGamesManager() {
        return middleLayer.getGameLayer().getMultipleGamesManager();
    }

    @Override
    public SimpleTracker getAnalytics() { return middleLayer.getAnalytics(); }

    @Nullable
    @Override
    public HtcmdUrlAdapter getGameHtcmdUrlAdapter(int engineType) {
        // Only engine type 3 gets an adapter, built from the custom HTML command config. Any other
        // engine type gets null, as the @Nullable contract allows.
        switch (engineType) {
            case 3:
                return new Html5HtcmdUrlAdapter(repository.getCustomHtmlCmdConfig());
            default:
                return null;
        }
    }

    @Override
    public GameLockScreen getGameLockScreen() {
        return gameLockScreen;
    }

    @Override
    public String getLicenseeName() {
        // Reads the licensee name from the lobby repository's regulation config, not from the
        // repository field used elsewhere in this class.
        return middleLayer.getLobbyRepository().getRegulationConfig().getLicenseeName();
    }

    @Override
    public GameRegulationConfig getGameConfig() {
        // A new object is built on each call, copying only the local-time and user-name flags from
        // the current regulation config.
        GameRegulationConfig gameRegulationConfig = new GameRegulationConfig();
        gameRegulationConfig.setShowLocalTime(repository.getRegulationConfig().showLocalTime());
        gameRegulationConfig.setShowUserName(repository.getRegulationConfig().showUserName());
        return gameRegulationConfig;
    }

    @Override
    public boolean isHtmlGamePageTimeoutDisabled() {
        return repository.getFeatureConfig().isHtmlGamePageTimeoutDisabled();
    }

    @Override
    public boolean isJsInterfaceEnabled() {
        return repository.getFeatureConfig().isJsInterfaceEnabled();
    }

    @Override
    public OkHttpClient createOkHttpClient() {
        return Ixmelor.createOkHttp3Client();
    }

    @Override
    public void openGameInfo(Context context, String gameCode) {
        lobby.openGameInfo(context, gameCode);
    }

    @Override
    public GameTour getGameTour() {
        return middleLayer.getGameTour();
    }

    @Override
    public Observable<Void> getGamesDownloadStateObservable() {
        // Each state-change event is mapped to null, so subscribers learn only that some game's
        // download state changed, not which game or what the new state is.
        return middleLayer.getGameLayer().getGameStateObservable().map(new Func1<GameLayer.StateChangedEvent, Void>() {
            @Override
            public Void call(GameLayer.StateChangedEvent stateChangedEvent) {
                return null;
            }
        });
    }

    @Override
    public void removeGame(@NonNull String gameCode) {
        // Unknown game codes are ignored, and only a game the repository knows is handed to the
        // game layer for removal.
        GameInfo gameInfo = gamesRepository.getGame(gameCode);
        if (gameInfo != null) {
            gameLayer.removeGame(gameInfo);
        }
    }

}
