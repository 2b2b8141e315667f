/*
 * Declares the middle layer's contract: loading and reloading configs, one accessor per service,
 * game launching, and the app events published on getAppEventObservable. AppEvent pairs an int
 * type with an optional game, analytics parameters and game tour, and ShowLogin is the only type
 * constant declared here. GamesInterface uses this contract for its services and maps
 * needValidation to its own configuration check.
 */
package com.bralevo.middle;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameManagement;
import com.bralevo.middle.analytics.Analytics;
import com.bralevo.middle.chat.Chat;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.deviceprint.DevicePrint;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.gameadvisor.GameAdvisorManager;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.geturls.UrlIdParameterStore;
import com.bralevo.middle.ingamelobby.InGameLobby;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.maintenance.Maintenance;
import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.middle.promotions.Promotions;
import com.bralevo.middle.push.Push;
import com.bralevo.middle.realitycheck.RealityCheck;
import com.bralevo.middle.reconnection.BaseReconnectionManager;
import com.bralevo.middle.regulation.LobbyRegulationManager;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.middle.urltemplate.UrlTemplate;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.middle.windowsession.WindowSessionManager;
import com.bralevo.unified.commons.LoginPopupManager;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.game.GameTour;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.GameInfo;

import java.util.Map;

import rx.Completable;
import rx.Observable;

public interface IMiddleLayer {

    /**
     * Value 1 serves as the AppEvent type for login requests and also as the request id of the
     * no-internet dialog in GamesInterface.showLogin.
     */
    public static final int ShowLogin = 1;

    /**
     * Event with final fields. analyticsParams is stored as the caller's own map, so changes the
     * caller makes later are visible to consumers.
     */
    public static class AppEvent {
        public final int type;
        public final GameInfo gameInfo;
        public final Map<String, String> analyticsParams;
        public final GameTourModel gameTour;

        /**
         * Leaves gameInfo, analyticsParams and gameTour null, so consumers must check them before
         * use.
         */
        public AppEvent(int type){
            this(type, null, null, null);
        }

        public AppEvent(int type, GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour){
            this.type = type;
            this.gameInfo = gameInfo;
            this.analyticsParams = analyticsParams;
            this.gameTour = gameTour;
        }

        public static AppEvent login() {
            return new AppEvent(ShowLogin);
        }

        /**
         * Same ShowLogin type as login(), but also carries the game, analytics parameters and
         * tour, so a consumer can tell the two apart only by gameInfo being non-null.
         */
        public static AppEvent loginForGame(GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
            return new AppEvent(ShowLogin, gameInfo, analyticsParams, gameTour);
        }
    }

    /**
     * Has no fields; the type itself is the whole message.
     */
    public static class SuccessEvent {

    }


    /**
     * Load initial configs.
     */
    Completable loadInitialConfigs(boolean showError);

    /**
     * Reload configs.
     */
    Completable reloadConfig();

    /**
     * Get Urls manager.
     */
    GetUrls getUrls();

    /**
     * Get Urls parameter Ids store.
     */
    UrlIdParameterStore getUrlIdParameterStore();

    /**
     * Get network service
     */
    Network getNetwork();

    /**
     * Get Game Management service.
     */
    GameManagement getGameManagement();

    /**
     * Get user service.
     */
    UserService getUserService();

    /**
     * Get lobby service
     */
    Lobby getLobby();

    /**
     * Get inGame lobby service
     */
    InGameLobby getInGameLobby();

    /**
     * Get chat service.
     */
    Chat getChat();

    Maintenance getMaintenance();

    Cookies getCookies();

    MoreApps getMoreApps();

    ContentFilter getContentFilter();

    Analytics getAnalytics();

    DevicePrint getDevicePrint();

    UrlTemplate getUrlTemplate();

    void invalidate();

    UpdateManager getUpdateManager();

    RealityCheck getRealityCheck();

    DynamicErrorManager getErrorManager();

    GameLayer getGameLayer();

    PermissionManager getPermissionManager();

    Settings getSettings();

    Layouts getLayouts();

    BaseReconnectionManager getReconnectionManager();

    /**
     * Source of AppEvent values such as the ShowLogin events built by AppEvent.login and
     * loginForGame.
     */
    Observable<AppEvent> getAppEventObservable();

    WindowSessionManager getWindowSessionManager();

    LanguageManager getLanguageManager();

    Promotions getPromotions();

    WaitingMessagesManager getWaitingMessagesManager();

    LoginPopupManager getLoginPopupManager();

    LobbyRepository getLobbyRepository();

    /**
     * Emits Void, so subscribers are told only that the config changed and must read the new
     * values themselves.
     */
    Observable<Void> getConfigChangedObservable();

    Push getPush();

    LobbyRegulationManager getRegulationManager();

    FingerprintManager getFingerprintManager();

    void reloadExternalJson();

    void runGame(Activity activity, Bundle gameResultBundle, GameInfo game, boolean reauth, Map<String, String> extendedCubeparams);

    /**
     * Same as the five-argument runGame plus a game tour model.
     */
    void runGame(Activity activity, Bundle gameResultBundle, GameInfo game, boolean reauth, Map<String, String> extendedCubeparams, GameTourModel gameTourModel);

    GameAdvisorManager getGameAdvisorManager();

    UmsService getUmsService();

    /**
     * GamesInterface.isConfigurationValid returns the negation of this, so true here means the
     * configuration is not yet valid for games.
     */
    boolean needValidation();

    GameTour getGameTour();
}
