/*
 * Holds the app's parsed configuration objects, plus the current country code, adapter script and
 * user info, in plain fields filled through setters and read through getters. Most fields start
 * null and stay so until their setter runs, so each getter returns null before then. Only
 * languagesConfig and userInfo start as fresh instances. Two methods combine state:
 * setGameVersionsConfig rebuilds aboutInfo from the existing one, and
 * isWatermarkOnLoadingScreenEnabled asks regulationConfig about currentCountryCode. Only
 * rawConfigJsonMapping is a concurrent map; the other fields are plain and unsynchronized.
 */
package com.bralevo.middle.data;

import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.middle.model.config.CurrencyConfig;
import com.bralevo.middle.model.config.CustomHtmlCmdConfig;
import com.bralevo.middle.model.config.DefaultUrlsConfig;
import com.bralevo.middle.model.config.ErrorConfig;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.GameInfoParamsConfig;
import com.bralevo.middle.model.config.GameTourConfig;
import com.bralevo.middle.model.config.GameUiConfig;
import com.bralevo.middle.model.config.GameVersionsConfig;
import com.bralevo.middle.model.config.InGameLobbyConfig;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.LanguagesConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.LicenseeScriptConfig;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.config.MoreAppsConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig;
import com.bralevo.middle.model.config.promotions.PromotionsBannerConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageContentConfig;
import com.bralevo.middle.model.layouts.LayoutsConfig;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.unified.commons.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Repository which holds the different configs
 */
public class Repository {

    /**
     * Maps a class to raw JSON text. The live map is handed out by getRawConfigJsonMapping, so
     * callers add and read entries in place. As a ConcurrentHashMap it throws NullPointerException
     * on a null key or value.
     */
    private Map<Class, String> rawConfigJsonMapping = new ConcurrentHashMap<>();
    private LicenseeEnvironmentConfig licenseeEnvironmentConfig;
    private InstallerConfig installerConfig;
    private LayoutsConfig layoutsConfig;
    private LobbyContent lobbyContent;
    private LobbyStyles lobbyStyles;
    private LobbyCommonStyles commonStyles;
    private GameVersionsConfig gameVersionsConfig;
    private CurrencyConfig currencyConfig;
    private AboutInfo aboutInfo;
    private GameInfoParamsConfig gameInfoParamsConfig;
    private FeatureConfig featureConfig;
    private MoreAppsConfig moreAppsConfig;
    private LicenseeSdkConfig sdkConfig;
    private LicenseeScriptConfig scriptConfig;
    private LobbyFooterConfig footerConfig;
    private MenuConfig menuConfig;
    private PromotionsBannerConfig promotionsBannerConfig;
    private PromotionsPageConfig promotionsPageConfig;
    private PromotionsPageContentConfig promotionsPageContentConfig;
    private RegulationConfig regulationConfig;
    private CustomHtmlCmdConfig customHtmlCmdConfig;
    private InGameLobbyConfig inGameLobbyConfig;
    private GameUiConfig gameUiConfig;
    /**
     * Starts as an empty instance, so getLanguagesConfig is non-null until setLanguagesConfig is
     * given null.
     */
    private LanguagesConfig languagesConfig = new LanguagesConfig();
    private UrlsConfig urlsConfig;
    private DefaultUrlsConfig defaultUrlsConfig;
    private String currentCountryCode;
    private String adapterJs;
    /**
     * Created once here with no setter, so every caller of getUserInfo shares this one object and
     * changes user details through it.
     */
    private UserInfo userInfo = new UserInfo();
    private ErrorConfig errorConfig;
    private GameTourConfig gameTourConfig;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public LicenseeEnvironmentConfig getLicenseeEnvironmentConfig() {
        return licenseeEnvironmentConfig;
    }
    
    public void setLicenseeEnvironmentConfig(LicenseeEnvironmentConfig licenseeEnvironmentConfig) {
        this.licenseeEnvironmentConfig = licenseeEnvironmentConfig;
    }

    public GameVersionsConfig getGameVersionsConfig() {
        return gameVersionsConfig;
    }

    /**
     * Passing null clears the field and leaves aboutInfo as it was.
     */
    public void setGameVersionsConfig(GameVersionsConfig gameVersionsConfig) {
        this.gameVersionsConfig = gameVersionsConfig;
        if (gameVersionsConfig!=null) {
            // Refresh the about info with the game engine version of the assets
            String assetsVersion = gameVersionsConfig.getGameEngineVersion(2);
            // setAboutInfo must have run first, because the version name, build number and date
            // are copied from the current aboutInfo into a new object. A null engine version
            // becomes an empty string, so the third field is never null.
            final AboutInfo newInfo = new AboutInfo(aboutInfo.getVersionName(), aboutInfo.getBuildNumber(), assetsVersion == null ? "" : assetsVersion, aboutInfo.getDate());

            // Replaces the reference rather than mutating the old AboutInfo, so anyone still
            // holding the previous object keeps the old engine version.
            setAboutInfo(newInfo);
        }
    }

    public void setCurrencyConfig(CurrencyConfig currencyConfig) {
        this.currencyConfig = currencyConfig;
    }

    public CurrencyConfig getCurrencyConfig() {
        return currencyConfig;
    }

    public void setAboutInfo(AboutInfo aboutInfo) {
        this.aboutInfo = aboutInfo;
    }

    public AboutInfo getAboutInfo() {
        return aboutInfo;
    }

    public GameInfoParamsConfig getGameInfoParamsConfig() {
        return gameInfoParamsConfig;
    }

    public void setGameInfoParamsConfig(GameInfoParamsConfig gameInfoParamsConfig) {
        this.gameInfoParamsConfig = gameInfoParamsConfig;
    }

    public FeatureConfig getFeatureConfig() {
        return featureConfig;
    }

    public void setFeatureConfig(FeatureConfig featureConfig) {
        this.featureConfig = featureConfig;
    }

    public MoreAppsConfig getMoreAppsConfig() {
        return moreAppsConfig;
    }

    public void setMoreAppsConfig(MoreAppsConfig moreAppsConfig) {
        this.moreAppsConfig = moreAppsConfig;
    }

    public LicenseeSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(LicenseeSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }
    
    /**
     * The setter is named setScriptsConfig while the getter is getScriptConfig; both work on the
     * scriptConfig field.
     */
    public void setScriptsConfig(LicenseeScriptConfig scriptsConfig) {
        this.scriptConfig = scriptsConfig;
    }

    public LicenseeScriptConfig getScriptConfig() {
        return scriptConfig;
    }

    public LayoutsConfig getLayoutsConfig() {
        return layoutsConfig;
    }

    public void setLayoutsConfig(LayoutsConfig layoutsConfig) {
        this.layoutsConfig = layoutsConfig;
    }

    /**
     * getContent and setLobbyContent share the lobbyContent field despite their differing names.
     */
    public LobbyContent getContent() {
        return lobbyContent;
    }

    public void setLobbyContent(LobbyContent content) {
        lobbyContent = content;
    }

    /**
     * getStyles pairs with setLobbyStyles on the lobbyStyles field.
     */
    public LobbyStyles getStyles() {
        return lobbyStyles;
    }

    public void setLobbyStyles(LobbyStyles styles) {
        this.lobbyStyles = styles;
    }

    /**
     * commonStyles is a separate LobbyCommonStyles value, distinct from lobbyStyles.
     */
    public LobbyCommonStyles getCommonStyles() {
        return commonStyles;
    }

    public void setCommonStyles(LobbyCommonStyles commonStyles) {
        this.commonStyles = commonStyles;
    }

    public LobbyFooterConfig getFooterConfig() {
        return footerConfig;
    }

    public void setFooterConfig(LobbyFooterConfig footerConfig) {
        this.footerConfig = footerConfig;
    }

    public MenuConfig getMenuConfig() {
        return menuConfig;
    }

    public void setMenuConfig(MenuConfig menuConfig) {
        this.menuConfig = menuConfig;
    }

    public PromotionsBannerConfig getPromotionsBannerConfig() {
        return promotionsBannerConfig;
    }

    public void setPromotionsBannerConfig(PromotionsBannerConfig promotionsBannerConfig) {
        this.promotionsBannerConfig = promotionsBannerConfig;
    }

    public PromotionsPageConfig getPromotionsPageConfig() {
        return promotionsPageConfig;
    }

    public void setPromotionsPageConfig(PromotionsPageConfig promotionsPageConfig) {
        this.promotionsPageConfig = promotionsPageConfig;
    }

    public PromotionsPageContentConfig getPromotionsPageContentConfig() {
        return promotionsPageContentConfig;
    }

    public void setPromotionsPageContentConfig(PromotionsPageContentConfig promotionsPageContentConfig) {
        this.promotionsPageContentConfig = promotionsPageContentConfig;
    }

    public RegulationConfig getRegulationConfig() {
        return regulationConfig;
    }

    public void setRegulationConfig(RegulationConfig regulationConfig) {
        this.regulationConfig = regulationConfig;
    }

    public void setInstallerConfig(InstallerConfig installerConfig) {
        this.installerConfig = installerConfig;
    }
    
    public InstallerConfig getInstallerConfig() {
        return installerConfig;
    }
    
    public CustomHtmlCmdConfig getCustomHtmlCmdConfig() {
        return customHtmlCmdConfig;
    }
    
    public void setCustomHtmlCmdConfig(CustomHtmlCmdConfig customHtmlCmdConfig) {
        this.customHtmlCmdConfig = customHtmlCmdConfig;
    }

    public void setInGameLobbyConfig(InGameLobbyConfig config) {
        this.inGameLobbyConfig = config;
    }

    public InGameLobbyConfig getInGameLobbyConfig() {
        return inGameLobbyConfig;
    }

    public GameUiConfig getGameUiConfig() {
        return gameUiConfig;
    }

    public void setGameUiConfig(GameUiConfig gameUiConfig) {
        this.gameUiConfig = gameUiConfig;
    }

    public void setUrlsConfig(UrlsConfig urlsConfig) {
        this.urlsConfig = urlsConfig;
    }

    public UrlsConfig getUrlsConfig() {
        return urlsConfig;
    }

    /**
     * setDefaultConfig fills defaultUrlsConfig, read by getDefaultUrlsConfig; it is kept apart
     * from urlsConfig, and neither setter touches the other.
     */
    public void setDefaultConfig(DefaultUrlsConfig config) {
        this.defaultUrlsConfig = config;
    }

    public DefaultUrlsConfig getDefaultUrlsConfig() {
        return defaultUrlsConfig;
    }

    public String getCurrentCountryCode() {
        return currentCountryCode;
    }

    /**
     * The code is read at every isWatermarkOnLoadingScreenEnabled call rather than cached, so
     * changing it changes later results.
     */
    public void setCurrentCountryCode(String currentCountryCode) {
        this.currentCountryCode = currentCountryCode;
    }

    public boolean isWatermarkOnLoadingScreenEnabled() {
        // Delegates the decision to regulationConfig, passing the current country code, which is
        // null until set. regulationConfig must be set first, or this call throws
        // NullPointerException.
        return regulationConfig.isWatermarkOnLoadingScreenEnabled(currentCountryCode);
    }

    public void setAdapterJs(String js) {
        this.adapterJs = js;
    }

    /**
     * Null until setAdapterJs runs; the script text is stored as given.
     */
    public String getAdapterJs() {
        return adapterJs;
    }

    public Map<Class, String> getRawConfigJsonMapping() {
        return rawConfigJsonMapping;
    }

    public void setLanguagesConfig(LanguagesConfig languagesConfig) {
        this.languagesConfig = languagesConfig;
    }

    public LanguagesConfig getLanguagesConfig() {
        return languagesConfig;
    }

    /**
     * Like most configs here, errorConfig is null until this setter runs.
     */
    public void setErrorConfig(ErrorConfig config) {
        this.errorConfig = config;
    }

    public ErrorConfig getErrorConfig() {
        return errorConfig;
    }

    public GameTourConfig getGameTourConfig() {
        return gameTourConfig;
    }

    /**
     * Like most configs here, gameTourConfig is null until this setter runs.
     */
    public void setGameTourConfig(GameTourConfig gameTourConfig) {
        this.gameTourConfig = gameTourConfig;
    }
}
