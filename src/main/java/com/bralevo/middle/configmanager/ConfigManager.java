/*
 * Loads the app's JSON configuration through a FilesLoader, parses it with a Gson instance that
 * carries custom deserializers, and stores the results in Repository, GamesRepository, I18N and
 * GameInfo. loadConfigs is the entry point and runs a fixed chain: first the layouts list, then
 * the licensee environment config, whose configsCdn value is the base for almost every later URL.
 * Next come a batch of global and per-layout configs combined with zip, then translations, game
 * descriptions, game content and built-in game content, one after another. Some loads fail the
 * whole chain on error, while others fall back to null or an empty object. The raw JSON text of
 * each file parsed through loadConfig is also kept in the repository's raw mapping, keyed by
 * target class.
 */
package com.bralevo.middle.configmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.model.config.CurrencyConfig;
import com.bralevo.middle.model.config.CustomHtmlCmdConfig;
import com.bralevo.middle.model.config.DefaultUrlsConfig;
import com.bralevo.middle.model.config.FeatureConfig;
import com.bralevo.middle.model.config.GameContentConfig;
import com.bralevo.middle.model.config.GameInfoParamsConfig;
import com.bralevo.middle.model.config.GameLockScreen;
import com.bralevo.middle.model.config.GameTourConfig;
import com.bralevo.middle.model.config.GameUiConfig;
import com.bralevo.middle.model.config.GameVersionsConfig;
import com.bralevo.middle.model.config.InGameLobbyConfig;
import com.bralevo.middle.model.config.LanguagesConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.model.config.LicenseeScriptConfig;
import com.bralevo.middle.model.config.LicenseeSdkConfig;
import com.bralevo.middle.model.config.MoreAppsConfig;
import com.bralevo.middle.model.config.RegulationConfig;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.middle.model.config.lobby.AvailableNativeGames;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.footer.LobbyFooterConfig;
import com.bralevo.middle.model.config.lobby.style.JackpotsMapping;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionViewType;
import com.bralevo.middle.model.config.promotions.PromotionsBannerConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageContentConfig;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.middle.model.layouts.LayoutsConfig;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.middle.model.menu.MenuItemOs;
import com.bralevo.middle.model.sdk.TagInfo;
import com.bralevo.unified.commons.game.GameInfo;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.unified.commons.model.filter.Visibility;
import com.bralevo.unified.utils.Logger;
import com.bralevo.utils.Func15;
import com.bralevo.utils.RxUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func9;
import rx.schedulers.Schedulers;

/**
 * Holds one Gson and the shared repositories. Each load method writes into repository or
 * gamesRepository, and later steps read what earlier steps stored, which is why loadConfigs fixes
 * their order.
 */
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();

    //File names used to build the config urls
    private static final String LANGUAGES_CONFIG = "LanguagesConfig.json";
    private static final String DEFAULT_URLS_CONFIG = "Default_URLs.json";
    private static final String URLS_CONFIG = "URLs_Config.json";
    private static final String CURRENCY_CONFIG = "Currency_Config_Example.json";
    private static final String FEATURE_FILE_NAME = "Feature_Example.json";
    private static final String SDK_FILE_NAME = "Licensee_SDK_Example.json";
    /**
     * Paths with %1$s are filled by String.format with the current layout id, e.g. id "abc" gives
     * "layouts/abc/Licensee_Regulation_Example.json"; paths without it sit directly under
     * configsCdn.
     */
    private static final String REGULATION_FILE_NAME = "layouts/%1$s/Licensee_Regulation_Example.json";
    private static final String SCRIPTS_FILE_NAME = "Licensee_Scripts.json";
    private static final String GAME_VERSIONS_FILE_NAME = "Game_Versions_Config.json";
    private static final String LOBBY_STYLES_FILE_NAME = "layouts/%1$s/Lobby_Layout_Example.json";
    private static final String LOBBY_COMMON_STYLES_FILE_NAME = "layouts/%1$s/Lobby_Common.json";
    private static final String LOBBY_CONTENT_FILE_NAME = "layouts/%1$s/Lobby_Layout_Content_Example.json";
    private static final String LOBBY_FOOTER_FILE_NAME = "layouts/%1$s/Lobby_Footer.json";
    private static final String CUSTOM_HTML_CMD_FILE_NAME = "layouts/%1$s/Custom_Html_Cmd_Config.json";
    private static final String MENU_CONFIG = "layouts/%1$s/Menu_Config.json";
    private static final String GAME_CONTENT_FILE_NAME = "layouts/%1$s/Game_Content_Example.json";
    private static final String GAME_INFO_PARAMS_FILE_NAME = "layouts/%1$s/gameInfoParams.json";
    private static final String IN_GAME_LOBBY_FILE_NAME = "layouts/%1$s/In_Game_Lobby_Config.json";
    private static final String GAME_UI_FILE_NAME = "layouts/%1$s/Game_UI_Config.json";
    private static final String GAME_TOUR_CONFIG = "layouts/%1$s/Game_Tour_Config.json";
    private static final String PROMOTIONS_BANNER_CONFIG_FILE_NAME = "layouts/%1$s/Promotions_Banner_Content.json";
    private static final String PROMOTIONS_PAGE_CONFIG_FILE_NAME = "layouts/%1$s/Promotions_Page.json";
    private static final String PROMOTIONS_PAGE_CONTENT_CONFIG_FILE_NAME = "layouts/%1$s/Promotions_Page_Content.json";
    private static final String LICENSEE_ENVIRONMENT_CONFIG = "layouts/%1$s/LicenseeEnvironmentConfig.json";
    private static final String ADAPTER_JS = "layouts/%1$s/adapter.js";
    private static final String FEATURE_MORE_APPS_NAME = "layouts/%1$s/More_From_Config.json";
    private static final String LAYOUTS_FILE = "layouts.json";
    private static final String AVAILABLE_NATIVE_GAMES = "layouts/%1$s/Available_Native_Games.json";
    private static final String JACKPOTS_MAPPING = "layouts/%1$s/Jackpots_Mapping.json";

    /**
     * {1} is not a format spec: constructUrlWithLocale replaces it literally with an ISO code,
     * e.g. "de" gives "translations/de.json".
     */
    private static final String TRANSLATION_FILE_NAME = "translations/{1}.json";
    private static final String GAME_DESCRIPTION_CONFIG = "gameDescriptions/{1}.json";
    private static final String GAME_TITLE_CONFIG = "gameTitlesConfig.json";
    /**
     * Built once in the constructor with the adapters from registerTypeAdapters; loadLayouts,
     * loadConfig and loadBuiltInGameContent all parse through it.
     */
    private Gson gson;

    /**
     * Receives nearly every parsed config. buildConfigFileUrl reads its licensee environment
     * config, so that config must be stored before any URL is built with it.
     */
    private Repository repository;
    private GamesRepository gamesRepository;
    /**
     * Supplies the current layout id that selects every per-layout file.
     */
    private Layouts layouts;
    private final LanguageManager languageManager;
    /**
     * Read from the app's assets rather than from the CDN.
     */
    private static final String BUILT_IN_GAME_CONTENT = "built_in_game_list.json";


    /**
     * Only builds the Gson; nothing is loaded until loadConfigs is called.
     */
    public ConfigManager(Repository repository,
                         GamesRepository gamesRepository,
                         Layouts layouts,
                         LanguageManager languageManager) {
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.layouts = layouts;
        this.languageManager = languageManager;

        // Adapters must be registered before create(), because the resulting Gson cannot be
        // changed afterwards.
        GsonBuilder builder = new GsonBuilder();
        registerTypeAdapters(builder);
        gson = builder.create();
    }


    /**
     * Returns a Single that completes with null once every step has stored its result, or fails
     * with the first error that no loader recovers from. The clear and the string resource lookup
     * run at call time, before subscription; everything else runs on subscription.
     */
    public Single<Void> loadConfigs(final Context context, final FilesLoader filesLoader) {
        // clean old config values
        repository.getRawConfigJsonMapping().clear();

        // The CDN base comes from a string resource here because the environment config, which
        // supplies configsCdn for later URLs, is not loaded yet.
        final String configsCdn = context.getString(com.bralevo.middle.R.string.configs_CDN);
        // subscribeOn below moves subscription, and so all loading, onto the IO scheduler; callers
        // that touch UI must switch threads themselves.
        return loadLayouts(filesLoader, configsCdn)
                .flatMap(new Func1<LayoutsConfig, Single<? extends Void>>() {

                    @Override
                    public Single<? extends Void> call(LayoutsConfig layoutsConfig) {
                        // Stored before the environment config is requested; loadLicenseeEnvConfig
                        // then reads the current layout id from Layouts.
                        repository.setLayoutsConfig(layoutsConfig);
                        return loadLicenseeEnvConfig(filesLoader, configsCdn);
                    }
                })
                .flatMap(new Func1<Void, Single<? extends Void>>() {

                    @Override
                    public Single<? extends Void> call(Void aVoid) {
                        // Runs only after the environment config is stored, because
                        // zipAllExternalConfigs builds its URLs from it immediately when called.
                        return zipAllExternalConfigs(context, filesLoader);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Combines nine sources with Single.zip, which fails if any source fails. Feature, SDK, game
     * versions and currency configs have no fallback; the others recover from their own errors.
     * After the callback stores the results, translations, game descriptions, game content and
     * built-in content load strictly one after another, each in its own flatMap.
     */
    private Single<Void> zipAllExternalConfigs(final Context context, final FilesLoader filesLoader) {
        return Single.zip(loadFeatureConfig(filesLoader, buildConfigFileUrl(FEATURE_FILE_NAME)),
                loadSdkConfig(filesLoader, buildConfigFileUrl(SDK_FILE_NAME)),
                loadScriptsConfig(filesLoader, buildConfigFileUrl(SCRIPTS_FILE_NAME)),
                loadGameVersionsConfig(filesLoader, buildConfigFileUrl(GAME_VERSIONS_FILE_NAME)),
                loadCurrencyConfig(filesLoader, buildConfigFileUrl(CURRENCY_CONFIG)),
                loadUrlsConfig(filesLoader),
                loadDefaultUrlsConfig(filesLoader),
                loadLanguagesConfig(filesLoader),
                loadLayoutsConfigs(filesLoader),
                new Func9<FeatureConfig, LicenseeSdkConfig, LicenseeScriptConfig, GameVersionsConfig, CurrencyConfig,
                        UrlsConfig, DefaultUrlsConfig, LanguagesConfig, Void, Void>() {

                    @Override
                    public Void call(final FeatureConfig featureConfig, final LicenseeSdkConfig licenseeSdkConfig,
                                     final LicenseeScriptConfig licenseeScriptConfig,
                                     final GameVersionsConfig gameVersionsConfig,
                                     final CurrencyConfig currencyConfig,
                                     final UrlsConfig urlsConfig, final DefaultUrlsConfig defaultUrlsConfig, final LanguagesConfig languagesConfig, Void v) {

                        // Reached only when all nine sources succeeded; fallback values such as
                        // null URL configs are stored as they are.
                        ConfigManager.this.repository.setFeatureConfig(featureConfig);
                        ConfigManager.this.repository.setSdkConfig(licenseeSdkConfig);
                        ConfigManager.this.repository.setGameVersionsConfig(gameVersionsConfig);
                        ConfigManager.this.repository.setCurrencyConfig(currencyConfig);
                        ConfigManager.this.repository.setUrlsConfig(urlsConfig);
                        ConfigManager.this.repository.setDefaultConfig(defaultUrlsConfig);
                        ConfigManager.this.repository.setScriptsConfig(licenseeScriptConfig);
                        ConfigManager.this.repository.setLanguagesConfig(languagesConfig);
                        //v is in use only to satisfy Func9 signature, no need to store it
                        return null;
                    }
                })
                .flatMap(new Func1<Void, Single<? extends Void>>() {
                    @Override
                    public Single<? extends Void> call(Void aVoid) {
                        // The languages config was stored just above, so the language manager gets
                        // the repository before loadTranslations asks it for the default and
                        // localized languages.
                        ConfigManager.this.languageManager.setRepository(repository);
                        return loadTranslations(context, filesLoader);
                    }
                }).flatMap(new Func1<Void, Single<? extends Void>>() {
                    @Override
                    public Single<? extends Void> call(Void aVoid) {
                        // Game descriptions load after translations and resolve languages the same
                        // way.
                        return loadGamesInfo(context, filesLoader);
                    }
                }).flatMap(new Func1<Void, Single<? extends Void>>() {

                    @Override
                    public Single<? extends Void> call(Void aVoid) {
                        return loadGameContent(filesLoader);
                    }
                }).flatMap(new Func1<Void, Single<Void>>() {
                    @Override
                    public Single<Void> call(Void aVoid) {
                        // Built-in content goes last and never fails the chain.
                        return loadBuiltInGameContent(context);
                    }
                });
    }

    /**
     * Parses layouts.json as a JSON array of LayoutInfo and indexes it by id. If two entries share
     * an id, the map keeps only the later one while the list keeps both. This path skips
     * loadConfig, so the raw text is not recorded. toSingle fails if the loader emits no item or
     * more than one.
     */
    private Single<LayoutsConfig> loadLayouts(FilesLoader filesLoader, final String configsCdn) {
        return filesLoader.loadFileObservable(configsCdn + "/" + LAYOUTS_FILE)
                .map(new Func1<String, LayoutsConfig>() {
                    @Override
                    public LayoutsConfig call(String json) {
                        LayoutsConfig layoutsConfig = new LayoutsConfig();
                        // The TypeToken subclass keeps the generic ArrayList<LayoutInfo> type at
                        // runtime, so Gson builds LayoutInfo objects instead of plain maps.
                        List<LayoutInfo> layoutInfos = gson.fromJson(json, new LayoutInfoListTypeToken().getType());
                        layoutsConfig.setLayouts(layoutInfos);
                        for (LayoutInfo layoutInfo : layoutInfos) {
                            layoutsConfig.getLayoutsMap().put(layoutInfo.getId(), layoutInfo);
                        }

                        return layoutsConfig;
                    }
                }).toSingle();
    }

    /**
     * Uses the configsCdn passed in rather than buildConfigFileUrl, because buildConfigFileUrl
     * would read the very config being loaded here. There is no fallback: a failure ends
     * loadConfigs.
     */
    private Single<Void> loadLicenseeEnvConfig(FilesLoader filesLoader, final String configsCdn) {
        String layoutId = layouts.getCurrentLayout().getId();
        // E.g. layout id "abc" gives configsCdn + "/layouts/abc/LicenseeEnvironmentConfig.json".
        String url = configsCdn + "/" + String.format(LICENSEE_ENVIRONMENT_CONFIG, layoutId);
        return loadConfig(filesLoader, url, LicenseeEnvironmentConfig.class)
                .map(new Func1<LicenseeEnvironmentConfig, Void>() {
                    @Override
                    public Void call(LicenseeEnvironmentConfig licenseeEnvironmentConfig) {
                        repository.setLicenseeEnvironmentConfig(licenseeEnvironmentConfig);
                        return null;
                    }
                });
    }

    /**
     * Loads fifteen per-layout files with RxUtils.zip and stores their results in the callback;
     * promotions stores its own results and passes on only a null Void. The game tour config is
     * joined afterwards with zipWith. Blocked games load last in a flatMap, because they need the
     * regulation config that the callback stores.
     */
    private Single<Void> loadLayoutsConfigs(final FilesLoader filesLoader) {

        // Read once; every load below uses this same layout id.
        String id = layouts.getCurrentLayout().getId();
        return RxUtils.zip(
                loadLobbyContent(filesLoader, id),
                loadLobbyStyles(filesLoader, id),
                loadLobbyCommonStyles(filesLoader, id),
                loadLobbyFooter(filesLoader, id),
                loadRegulationConfig(filesLoader, id),
                loadMenuConfig(filesLoader, id),
                loadPromotions(filesLoader, id),

                loadGameInfoParamsConfig(filesLoader, id),
                loadCustomHtmlCmdConfig(filesLoader, id),
                loadInGameLobbyConfig(filesLoader, id),
                loadGameUiConfig(filesLoader, id),
                loadMoreAppsConfig(filesLoader, id),
                loadAdapterJs(filesLoader, id),
                loadAvailableNativeGames(filesLoader, id),
                loadJackpotsMapping(filesLoader, id),
                new Func15<LobbyContent,
                        LobbyStyles,
                        LobbyCommonStyles,
                        LobbyFooterConfig,
                        RegulationConfig,
                        MenuConfig,
                        Void,
                        GameInfoParamsConfig,
                        CustomHtmlCmdConfig,
                        InGameLobbyConfig,
                        GameUiConfig,
                        MoreAppsConfig,
                        String,
                        AvailableNativeGames,
                        JackpotsMapping,
                        Void>() {
                    @Override
                    public Void call(LobbyContent lobbyContentConfig,
                                     LobbyStyles lobbyStylesConfig,
                                     LobbyCommonStyles lobbyCommonConfig,
                                     LobbyFooterConfig lobbyFooterConfig,
                                     RegulationConfig regulationConfig,
                                     MenuConfig menuConfig,
                                     Void nullPromotions,
                                     GameInfoParamsConfig gameInfoParamsConfig,
                                     CustomHtmlCmdConfig customHtmlCmdConfig,
                                     InGameLobbyConfig inGameLobbyConfig,
                                     GameUiConfig gameUiConfig,
                                     MoreAppsConfig moreAppsConfig,
                                     String adapterJs,
                                     AvailableNativeGames availableNativeGames,
                                     JackpotsMapping jackpotsMapping) {

                        //nullPromotions is in use only to satisfy Func15 signature, no need to store them
                        repository.setLobbyContent(lobbyContentConfig);
                        repository.setLobbyStyles(lobbyStylesConfig);
                        repository.setCommonStyles(lobbyCommonConfig);
                        repository.setFooterConfig(lobbyFooterConfig);
                        repository.setRegulationConfig(regulationConfig);
                        repository.setMenuConfig(menuConfig);
                        repository.setGameInfoParamsConfig(gameInfoParamsConfig);
                        repository.setCustomHtmlCmdConfig(customHtmlCmdConfig);
                        repository.setInGameLobbyConfig(inGameLobbyConfig);
                        repository.setGameUiConfig(gameUiConfig);
                        repository.setMoreAppsConfig(moreAppsConfig);
                        // adapterJs is null here when the script could not be fetched.
                        repository.setAdapterJs(adapterJs);
                        return null;
                    }
                })
                .zipWith(loadGameTourConfig(filesLoader, id), new Func2<Void, GameTourConfig, Void>() {
                    @Override
                    public Void call(Void aVoid, GameTourConfig gameTourConfig) {
                        repository.setGameTourConfig(gameTourConfig);
                        return null;
                    }
                })
                .flatMap(new Func1<Void, Single<Void>>() {
                    @Override
                    public Single<Void> call(Void aVoid) {
                        // Runs after the callback above has put the regulation config into the
                        // repository, which loadBlockedGames reads.
                        return loadBlockedGames(filesLoader);
                    }
                });
    }

    /**
     * Fetches the blocked-games file only when the regulation config has an enabled game lock
     * screen. The path from that config is used as the whole URL, not prefixed with configsCdn.
     * The parsed list is attached to the GameLockScreen object held by the regulation config. No
     * fallback is set, so a failed fetch fails the load.
     */
    private Single<Void> loadBlockedGames(FilesLoader filesLoader) {
        final GameLockScreen gameLockScreen = repository.getRegulationConfig().getGameLockScreen();
        if (gameLockScreen != null && gameLockScreen.isEnabled()) {
            final String blockedGamesUrl = gameLockScreen.getPathToConfig();

            return loadConfig(filesLoader, blockedGamesUrl, GameLockScreen.BlockedGames.class)
                    .flatMap(new Func1<GameLockScreen.BlockedGames, Single<Void>>() {
                        @Override
                        public Single<Void> call(GameLockScreen.BlockedGames blockedGames) {
                            gameLockScreen.setBlockedGames(blockedGames);
                            return Single.just(null);
                        }
                    });
        } else {
            // With no lock screen, or a disabled one, this completes at once without a request.
            return Single.just(null);
        }
    }

    /**
     * Loads the banner, page and page content configs together and stores all three only when all
     * three succeed. If any fails, nothing is stored and the result is still a null Void, so the
     * outer zip carries on.
     */
    private Single<Void> loadPromotions(FilesLoader filesLoader, final String id) {
        String promotionsConfigUrl = buildConfigFileUrl(String.format(PROMOTIONS_BANNER_CONFIG_FILE_NAME, id));
        String promotionsPageConfigUrl = buildConfigFileUrl(String.format(PROMOTIONS_PAGE_CONFIG_FILE_NAME, id));
        String promotionsPageContentConfigUrl = buildConfigFileUrl(String.format(PROMOTIONS_PAGE_CONTENT_CONFIG_FILE_NAME, id));

        return Single.zip(
                loadConfig(filesLoader, promotionsConfigUrl, PromotionsBannerConfig.class),
                loadConfig(filesLoader, promotionsPageConfigUrl, PromotionsPageConfig.class),
                loadConfig(filesLoader, promotionsPageContentConfigUrl, PromotionsPageContentConfig.class),
                new Func3<PromotionsBannerConfig, PromotionsPageConfig, PromotionsPageContentConfig, Void>() {

                    @Override
                    public Void call(PromotionsBannerConfig promotionsBanner, PromotionsPageConfig promotionsPage, PromotionsPageContentConfig promotionsContent) {
                        ConfigManager.this.repository.setPromotionsBannerConfig(promotionsBanner);
                        ConfigManager.this.repository.setPromotionsPageConfig(promotionsPage);
                        ConfigManager.this.repository.setPromotionsPageContentConfig(promotionsContent);
                        return null;
                    }
                }).onErrorResumeNext(Single.just((Void) null));
    }

    private Single<CurrencyConfig> loadCurrencyConfig(FilesLoader filesLoader, String url) {
        return loadConfig(filesLoader, url, CurrencyConfig.class);
    }

    private Single<FeatureConfig> loadFeatureConfig(FilesLoader filesLoader, String url) {
        return loadConfig(filesLoader, url, FeatureConfig.class);
    }

    private Single<LicenseeSdkConfig> loadSdkConfig(FilesLoader filesLoader, String url) {
        return loadConfig(filesLoader, url, LicenseeSdkConfig.class);
    }

    /**
     * A missing or unparsable scripts file yields an empty LicenseeScriptConfig instead of an
     * error, so the zip in zipAllExternalConfigs continues.
     */
    private Single<LicenseeScriptConfig> loadScriptsConfig(FilesLoader filesLoader, String url) {
        return loadConfig(filesLoader, url, LicenseeScriptConfig.class)
                .onErrorReturn(new Func1<Throwable, LicenseeScriptConfig>() {
                    @Override
                    public LicenseeScriptConfig call(Throwable throwable) {
                        return new LicenseeScriptConfig();
                    }
                });
    }

    private Single<GameVersionsConfig> loadGameVersionsConfig(FilesLoader filesLoader, String url) {
        return loadConfig(filesLoader, url, GameVersionsConfig.class);
    }

    /**
     * No fallback: if this file fails, loadConfigs fails after translations and game descriptions
     * have already been applied.
     */
    private Single<GameContentConfig> loadGamesContentConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(GAME_CONTENT_FILE_NAME, id));
        return loadConfig(filesLoader, url, GameContentConfig.class);
    }

    /**
     * The layout id is read when this method is called inside the flatMap chain, after the
     * environment config is stored.
     */
    private Single<Void> loadGameContent(final FilesLoader filesLoader) {
        String id = layouts.getCurrentLayout().getId();
        return loadGamesContentConfig(filesLoader, id).map(new Func1<GameContentConfig, Void>() {
            @Override
            public Void call(GameContentConfig gameContentConfig) {
                gamesRepository.setGameContentConfig(gameContentConfig);
                return null;
            }
        });
    }

    /**
     * Reads the asset file on subscription. Any exception, such as a missing asset or bad JSON, is
     * replaced by a null result, and the built-in content is then left unset.
     */
    private Single<Void> loadBuiltInGameContent(final Context context) {
        return Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                BufferedReader file = new BufferedReader(new InputStreamReader(context.getAssets().open(BUILT_IN_GAME_CONTENT)));
                GameContentConfig content = gson.fromJson(file, GameContentConfig.class);
                gamesRepository.setBuiltInGameContentConfig(content);
                return null;
            }
        })
                .onErrorResumeNext(Single.just((Void) null));
    }

    /**
     * Deferred so the languages are read at subscription, after the translations step. Game titles
     * load first, then descriptions for the current and the default language. It errors only when
     * both description results are null. An IOException in any fetch skips the rest of the try
     * block and still completes successfully.
     */
    private Single<Void> loadGamesInfo(final Context context, final FilesLoader filesLoader) {
        return Single.defer(new Func0<Single<Void>>() {
            @Override
            public Single<Void> call() {

                String defaultLanguage = languageManager.getDefaultLanguage().getIsoCode();
                String currentLanguage = languageManager.getLocalizedLanguage(context).getIsoCode();

                // E.g. default "en" and current "de" give configsCdn + "/gameDescriptions/en.json"
                // and configsCdn + "/gameDescriptions/de.json".
                String defaultUrl = constructUrlWithLocale(GAME_DESCRIPTION_CONFIG, defaultLanguage);
                String files = constructUrlWithLocale(GAME_DESCRIPTION_CONFIG, currentLanguage);
                String titlesUrl = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + GAME_TITLE_CONFIG;
                try {
                    String gameTitlesString = filesLoader.loadFile(titlesUrl);
                    // Titles are applied before the descriptions are fetched, so they stay set
                    // even if a later fetch throws.
                    GameInfo.get().setGameTitles(gameTitlesString);

                    String descriptionsLocalized = filesLoader.loadFile(files);
                    String descriptionsDefault;
                    // Equal URLs, compared ignoring case, reuse the localized file instead of
                    // fetching it twice.
                    if (defaultUrl.equalsIgnoreCase(files)) {
                        descriptionsDefault = descriptionsLocalized;
                    } else {
                        descriptionsDefault = filesLoader.loadFile(defaultUrl);
                    }

                    if (descriptionsLocalized == null && descriptionsDefault == null) {

                        return Single.error(new RuntimeException("No localization file."));
                    }

                    GameInfo.get().setGameDescriptions(currentLanguage,
                            descriptionsLocalized,
                            descriptionsDefault);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return Single.just(null);
            }
        });
    }

    private Single<GameInfoParamsConfig> loadGameInfoParamsConfig(FilesLoader filesLoader, String layoutId) {
        String url = buildConfigFileUrl(String.format(GAME_INFO_PARAMS_FILE_NAME, layoutId));
        return loadConfig(filesLoader, url, GameInfoParamsConfig.class);
    }

    private Single<RegulationConfig> loadRegulationConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(REGULATION_FILE_NAME, id));
        return loadConfig(filesLoader, url, RegulationConfig.class);
    }

    /**
     * Falls back to a CustomHtmlCmdConfig built with null, so a missing file does not fail the
     * lobby load.
     */
    private Single<CustomHtmlCmdConfig> loadCustomHtmlCmdConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(CUSTOM_HTML_CMD_FILE_NAME, id));
        return loadConfig(filesLoader, url, CustomHtmlCmdConfig.class)
                .onErrorReturn(new Func1<Throwable, CustomHtmlCmdConfig>() {
                    @Override
                    public CustomHtmlCmdConfig call(Throwable throwable) {
                        return new CustomHtmlCmdConfig(null);
                    }
                });
    }

    /**
     * Falls back to an empty InGameLobbyConfig on any load or parse error.
     */
    private Single<InGameLobbyConfig> loadInGameLobbyConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(IN_GAME_LOBBY_FILE_NAME, id));
        return loadConfig(filesLoader, url, InGameLobbyConfig.class)
                .onErrorReturn(new Func1<Throwable, InGameLobbyConfig>() {
                    @Override
                    public InGameLobbyConfig call(Throwable throwable) {
                        return new InGameLobbyConfig();
                    }
                });
    }

    private Single<GameUiConfig> loadGameUiConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(GAME_UI_FILE_NAME, id));
        return loadConfig(filesLoader, url, GameUiConfig.class);
    }

    /**
     * initialize() runs on the parsed object before it reaches the zip callback, so the repository
     * receives it already initialized.
     */
    private Single<LobbyCommonStyles> loadLobbyCommonStyles(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(LOBBY_COMMON_STYLES_FILE_NAME, id));
        return loadConfig(filesLoader, url, LobbyCommonStyles.class).doOnSuccess(new Action1<LobbyCommonStyles>() {
            @Override
            public void call(LobbyCommonStyles lobbyCommonConfig) {
                lobbyCommonConfig.initialize();
            }
        });
    }

    private Single<LobbyContent> loadLobbyContent(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(LOBBY_CONTENT_FILE_NAME, id));
        return loadConfig(filesLoader, url, LobbyContent.class);
    }

    private Single<LobbyStyles> loadLobbyStyles(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(LOBBY_STYLES_FILE_NAME, id));
        return loadConfig(filesLoader, url, LobbyStyles.class);
    }

    /**
     * Optional: the URL is built from configsCdn the same way buildConfigFileUrl does, and a
     * failure yields null so a missing footer does not fail the lobby load.
     */
    private Single<LobbyFooterConfig> loadLobbyFooter(FilesLoader filesLoader, String id) {
        String url = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + String.format(LOBBY_FOOTER_FILE_NAME, id);
        return loadConfig(filesLoader, url, LobbyFooterConfig.class).onErrorResumeNext(Single.just((LobbyFooterConfig) null));
    }

    private Single<MenuConfig> loadMenuConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(MENU_CONFIG, id));
        return loadConfig(filesLoader, url, MenuConfig.class);
    }

    /**
     * This loader and the next two resolve to null when their file is missing or fails to parse;
     * zipAllExternalConfigs then stores that null.
     */
    private Single<UrlsConfig> loadUrlsConfig(FilesLoader filesLoader) {
        String url = buildConfigFileUrl(URLS_CONFIG);
        return loadConfig(filesLoader, url, UrlsConfig.class).onErrorResumeNext(Single.just((UrlsConfig) null));
    }

    private Single<DefaultUrlsConfig> loadDefaultUrlsConfig(FilesLoader filesLoader) {
        String url = buildConfigFileUrl(DEFAULT_URLS_CONFIG);
        return loadConfig(filesLoader, url, DefaultUrlsConfig.class).onErrorResumeNext(Single.just((DefaultUrlsConfig) null));
    }

    private Single<LanguagesConfig> loadLanguagesConfig(FilesLoader filesLoader) {
        String url = buildConfigFileUrl(LANGUAGES_CONFIG);
        return loadConfig(filesLoader, url, LanguagesConfig.class).onErrorResumeNext(Single.just((LanguagesConfig) null));
    }

    /**
     * Optional: null when the file cannot be loaded or parsed.
     */
    private Single<GameTourConfig> loadGameTourConfig(FilesLoader filesLoader, String id) {
        String url = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + String.format(GAME_TOUR_CONFIG, id);
        return loadConfig(filesLoader, url, GameTourConfig.class).onErrorResumeNext(Single.just((GameTourConfig) null));
    }

    private Single<MoreAppsConfig> loadMoreAppsConfig(FilesLoader filesLoader, String id) {
        String url = buildConfigFileUrl(String.format(FEATURE_MORE_APPS_NAME, id));
        return loadConfig(filesLoader, url, MoreAppsConfig.class).onErrorResumeNext(Single.just((MoreAppsConfig) null));
    }

    /**
     * Returns the file's raw text, unparsed and not recorded in the raw JSON mapping. A failure is
     * logged and replaced by a single null item, which toSingle accepts as the result.
     */
    private Single<String> loadAdapterJs(FilesLoader filesLoader, String id) {
        final String url = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + String.format(ADAPTER_JS, id);
        Logger.d(TAG, "Loading: adapter.js from: " + url);
        return filesLoader.loadFileObservable(url).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d(TAG, "Failed to load: " + url);
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
            @Override
            public Observable<? extends String> call(Throwable throwable) {
                return Observable.just(null);
            }
        }).toSingle();
    }

    /**
     * Optional: null on failure. The adapter in registerTypeAdapters reads this file as a plain
     * array of strings.
     */
    private Single<AvailableNativeGames> loadAvailableNativeGames(FilesLoader filesLoader, String id) {
        String url = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + String.format(AVAILABLE_NATIVE_GAMES, id);
        Logger.d(TAG, "Loading: AvailableNativeGames from: " + url);
        return loadConfig(filesLoader, url, AvailableNativeGames.class).onErrorResumeNext(Single.just((AvailableNativeGames) null));

    }

    /**
     * Optional: null on failure. The adapter in registerTypeAdapters reads this file as an array
     * of string arrays.
     */
    private Single<JackpotsMapping> loadJackpotsMapping(FilesLoader filesLoader, String id) {
        String url = repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + String.format(JACKPOTS_MAPPING, id);
        Logger.d(TAG, "Loading: JackpotsMapping from: " + url);
        return loadConfig(filesLoader, url, JackpotsMapping.class).onErrorResumeNext(Single.just((JackpotsMapping) null));
    }

    /**
     * Shared path for parsed configs: fetch the text, record it in the raw mapping under the
     * target class, then parse it with the configured Gson. Any fetch or parse error is logged and
     * passed on as the Single's error, and each caller decides whether to recover. toSingle
     * requires the loader to emit exactly one item.
     */
    private <C> Single<C> loadConfig(FilesLoader filesLoader, final String url, final Class<C> aClass) {
        Logger.d(TAG, "Loading: " + aClass.getSimpleName() + " from: " + url);
        return filesLoader.loadFileObservable(url).map(new Func1<String, C>() {
            @Override
            public C call(String s) {
                // Stored before parsing, so the raw text is kept even when Gson throws; loading
                // the same class again replaces the entry.
                repository.getRawConfigJsonMapping().put(aClass, s);
                return gson.fromJson(s, aClass);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d(TAG, "Failed to load: " + url);
            }
        }).toSingle();
    }

    /**
     * Follows the same pattern as loadGamesInfo, but each fetch has its own try block. A failed
     * current-language file therefore still lets the default file load, and the reverse. It errors
     * only when both results are null; otherwise I18N receives both, and either one may be null.
     */
    private Single<Void> loadTranslations(final Context context, final FilesLoader filesLoader) {
        return Single.defer(new Func0<Single<Void>>() {
            @Override
            public Single<Void> call() {

                String defaultLanguage = languageManager.getDefaultLanguage().getIsoCode();
                String currentLanguage = languageManager.getLocalizedLanguage(context).getIsoCode();

                String defaultUrl = constructUrlWithLocale(TRANSLATION_FILE_NAME, defaultLanguage);
                String currentUrl = constructUrlWithLocale(TRANSLATION_FILE_NAME, currentLanguage);

                String currentFile = null;
                String defaultFile = null;

                try {
                    currentFile = filesLoader.loadFile(currentUrl);
                } catch (IOException ignored) {
                }

                try {
                    // E.g. current and default both "en" give the same URL, so the file already
                    // fetched is reused.
                    if (defaultUrl.equalsIgnoreCase(currentUrl)) {
                        defaultFile = currentFile;
                    } else {
                        defaultFile = filesLoader.loadFile(defaultUrl);
                    }
                } catch (IOException ignored) {
                }

                if (currentFile == null && defaultFile == null) {
                    return Single.error(new RuntimeException("No localization file."));
                }

                I18N.get().setFiles(currentLanguage, currentFile, defaultFile);

                return Single.just(null);
            }
        });

    }

    /**
     * Must only be called after loadLicenseeEnvConfig has stored its result, because it reads
     * configsCdn from the repository.
     */
    private String buildConfigFileUrl(String file) {
        return repository.getLicenseeEnvironmentConfig().getConfigsCdn() + "/" + file;
    }

    /**
     * Uses a literal replace, not String.format: "gameDescriptions/{1}.json" with "fr" becomes
     * configsCdn + "/gameDescriptions/fr.json".
     */
    private String constructUrlWithLocale(String url, String iso) {
        url = url.replace("{1}", iso);
        return buildConfigFileUrl(url);
    }

    /**
     * The deserializers parse inner JSON with a plain Gson that has none of these adapters, so
     * values nested inside the types handled here use Gson's default handling.
     */
    private void registerTypeAdapters(GsonBuilder builder) {
        final Gson simpleGson = new Gson();

        // A hierarchy adapter applies to Section and every subclass wherever the configured Gson
        // meets them.
        builder.registerTypeHierarchyAdapter(Section.class, new JsonDeserializer<Section>() {
            @Override
            public Section deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                //get section configs with basic params
                Section section = simpleGson.fromJson(json, Section.class);

                // Two passes: the first reads only type and id, which
                // LobbyContent.resolveSectionClass maps to a concrete class, and then the same
                // JSON is parsed again as that class. Using simpleGson keeps this adapter from
                // calling itself.
                String sectionType = section.getType();
                String sectionId = section.getId();

                Class<? extends Section> sectionClass = LobbyContent.resolveSectionClass(sectionType, sectionId);

                // deserialize json into determined section class
                return simpleGson.fromJson(json, sectionClass);
            }
        });

        // Matching ignores case because the value is uppercased first, and any name without a
        // matching constant becomes DEFAULT instead of failing the parse, e.g. "xyz".
        builder.registerTypeAdapter(RegulationType.class, new JsonDeserializer<RegulationType>() {
            @Override
            public RegulationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                RegulationType regulationType;
                try {
                    regulationType = RegulationType.valueOf(json.getAsString().toUpperCase());
                } catch (IllegalArgumentException ignored) {
                    regulationType = RegulationType.DEFAULT;
                }
                return regulationType;
            }
        });

        // Unlike RegulationType, the name must match a constant exactly, and an unknown value
        // becomes null. PromotionViewType, Visibility, TagInfo.Type and MenuItemOs below follow
        // the same pattern.
        builder.registerTypeAdapter(Action.class, new JsonDeserializer<Action>() {
            @Override
            public Action deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Action action = null;
                try {
                    action = Action.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
                return action;
            }
        });

        builder.registerTypeAdapter(PromotionViewType.class, new JsonDeserializer<PromotionViewType>() {
            @Override
            public PromotionViewType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                PromotionViewType viewType = null;
                try {
                    viewType = PromotionViewType.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
                return viewType;
            }
        });

        builder.registerTypeAdapter(Visibility.class, new JsonDeserializer<Visibility>() {
            @Override
            public Visibility deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                Visibility visibility = null;
                try {
                    visibility = Visibility.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
                return visibility;
            }
        });

        builder.registerTypeAdapter(TagInfo.Type.class, new JsonDeserializer<TagInfo.Type>() {
            @Override
            public TagInfo.Type deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                TagInfo.Type type = null;
                try {
                    type = TagInfo.Type.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
                return type;
            }
        });

        builder.registerTypeAdapter(MenuItemOs.class, new JsonDeserializer<MenuItemOs>() {
            @Override
            public MenuItemOs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                MenuItemOs menuItemOs = null;
                try {
                    menuItemOs = MenuItemOs.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignored) {
                }
                return menuItemOs;
            }
        });

        // The JSON object is read as a map from key to Style, e.g. {"a": {...}} gives one entry
        // under "a", and the map is then wrapped.
        builder.registerTypeAdapter(LobbyCommonStyles.class, new JsonDeserializer<LobbyCommonStyles>() {
            @Override
            public LobbyCommonStyles deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                java.lang.reflect.Type styleConfigType = new LobbyCommonStylesTypeToken().getType();
                Map<String, Style> styleConfigMap = simpleGson.fromJson(json, styleConfigType);
                return new LobbyCommonStyles(styleConfigMap);
            }
        });

        // Same map shape as LobbyCommonStyles, wrapped in LobbyStyles.
        builder.registerTypeAdapter(LobbyStyles.class, new JsonDeserializer<LobbyStyles>() {
            @Override
            public LobbyStyles deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                java.lang.reflect.Type styleConfigType = new LobbyStylesTypeToken().getType();
                Map<String, Style> styleConfigMap = simpleGson.fromJson(json, styleConfigType);
                return new LobbyStyles(styleConfigMap);
            }
        });

        // Expects a JSON array of strings, e.g. ["a","b"], which is passed on as game ids.
        builder.registerTypeAdapter(AvailableNativeGames.class, new JsonDeserializer<AvailableNativeGames>() {
            @Override
            public AvailableNativeGames deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                java.lang.reflect.Type styleConfigType = new LobbyStylesTypeToken().getType();
                String[] gameIds = simpleGson.fromJson(json, String[].class);
                return new AvailableNativeGames(gameIds);
            }
        });

        // Expects an array of string arrays, e.g. [["a","b"],["c"]] gives two rows of lengths 2
        // and 1.
        builder.registerTypeAdapter(JackpotsMapping.class, new JsonDeserializer<JackpotsMapping>() {
            @Override
            public JackpotsMapping deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                java.lang.reflect.Type styleConfigType = new LobbyStylesTypeToken().getType();
                String[][] mappings = simpleGson.fromJson(json, String[][].class);
                return new JackpotsMapping(mappings);
            }
        });
    }
}
