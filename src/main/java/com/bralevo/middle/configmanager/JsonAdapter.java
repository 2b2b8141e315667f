/*
 * Builds the lobby, game, menu and promotion configs by running a server-supplied adapter script
 * in a hidden WebView. processJson resolves the image library and IMS JSON URLs, loads that JSON
 * through the given FilesLoader, splices it and the repository's raw configs into the adapter JS,
 * and loads the result in a WebView on the main thread. The script reports back through the
 * jsInterface bridge, which completes the pending Single with one JSON string. That string is
 * parsed on a computation thread, and each known top-level key is deserialized with a Gson
 * carrying custom adapters and stored in Repository or GamesRepository. The imageLibrary field
 * carries a value between these steps.
 */
package com.bralevo.middle.configmanager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.config.DefaultUrlsConfig;
import com.bralevo.middle.model.config.ErrorConfig;
import com.bralevo.middle.model.config.GameContentConfig;
import com.bralevo.middle.model.config.GameInfoParamsConfig;
import com.bralevo.middle.model.config.GameUiConfig;
import com.bralevo.middle.model.config.MoreAppsConfig;
import com.bralevo.middle.model.config.lobby.AvailableNativeGames;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.LobbyStyles;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.JackpotsMapping;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.config.promotions.PromotionViewType;
import com.bralevo.middle.model.config.promotions.PromotionsBannerConfig;
import com.bralevo.middle.model.config.promotions.PromotionsPageContentConfig;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.middle.model.menu.MenuItemOs;
import com.bralevo.middle.model.sdk.TagInfo;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameInfo;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.RegulationType;
import com.bralevo.unified.commons.model.filter.Visibility;
import com.bralevo.unified.utils.Logger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Completable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class JsonAdapter {

    /**
     * Placeholder texts searched for in the adapter JS; processJson replaces each one with the
     * matching raw config.
     */
    private static final String AVAILABLE_NATIVE_GAMES_KEY = "Available_Native_Games_json";

    /**
     * Written as a JavaScript block comment, so when no jackpots mapping is available and the
     * placeholder stays in place, the script still reads it as a comment.
     */
    private static final String JACKPOTS_MAPPING_KEY = "/*Jackpots_Mapping_json*/";
    private static final String LOBBY_LAYOUT_EXAMPLE_KEY = "Lobby_Layout_Example_json";
    private static final String LOBBY_COMMON_KEY = "Lobby_Common_json";
    private static final String MENU_CONFIG_KEY = "Menu_Config_json";
    private static final String GAME_UI_CONFIG_KEY = "Game_UI_Config_json";
    private static final String DEFAULT_URLS_JSON_KEY = "Default_URLs_json";
    private static final String BET365_JSON_KEY = "bet365json_json";
    /**
     * The whole declaration is the search text. processJson swaps it for the same statement with
     * false replaced by the is_google_play_build resource, e.g. var isGooglePlayBuild = true;.
     */
    private static final String GOOGLE_PLAY_BUILD = "var isGooglePlayBuild = false;";
    /**
     * Replaced by a declaration holding the image library URL, e.g. var imageLibrary = "x"; for a
     * URL x.
     */
    private static final String IMAGE_LIBRARY = "var imageLibrary;";
    /**
     * Used to wrap the adapter JS when it has no closing script tag, so loadData gets an HTML
     * page.
     */
    private static final String START_JAVASCRIPT_TAG = "<script type=\"text/javascript\">";
    private static final String END_JAVASCRIPT_TAG = "</script>";
    /**
     * Name under which WebAppInterface is exposed to the script; the script returns its result by
     * calling jsInterface.messageHandlers.
     */
    private static final String JS_INTERFACE = "jsInterface";

    private final Context context;

    private final GetUrls getUrls;
    private final FilesLoader onlineFilesLoader;
    /**
     * Supplies the feature flag, adapter JS and raw configs, and receives most of the parsed
     * configs.
     */
    private Repository repository;
    private final GamesRepository gamesRepository;
    /**
     * Built once in the constructor with the adapters from registerTypeAdapters and used for every
     * config section.
     */
    private Gson gson;
    /**
     * Post-processes game content and game info params after Gson parsing.
     */
    private GameMapper gameMapper;
    private GameDownloadInfoProvider mGameDownloadInfoProvider;

    @SuppressWarnings("all")
    public JsonAdapter(final Context context, final GetUrls getUrls, final FilesLoader onlineFilesLoader,
                       final Repository repository, final GamesRepository gamesRepository,
                       GameDownloadInfoProvider gameDownloadInfoProvider) {
        this.getUrls = getUrls;
        this.onlineFilesLoader = onlineFilesLoader;
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.context = context;
        // Adapters must be registered before create(), because the built Gson keeps only what the
        // builder held at that point.
        GsonBuilder gsonBuilder = new GsonBuilder();
        registerTypeAdapters(gsonBuilder);
        gson = gsonBuilder.create();
        this.gameMapper = new GameMapper();
        this.mGameDownloadInfoProvider = gameDownloadInfoProvider;
    }

    /**
     * Image library URL, injected into the adapter JS and passed along with the game content config.
     */
     String imageLibrary = "";

    /**
     * Resolves the IMS JSON URL and loads that file with the given loader. observeOn moves the
     * flatMap to the io scheduler, so a blocking loader's network work runs there.
     * first().toSingle() takes the first emission and errors if the loader emits none.
     */
    private Single<String> loadJson(final FilesLoader filesLoader) {

        return getUrls.getUrl(UrlType.IMS_URL_JSON)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Single<String>>() {
                    @Override
                    public Single<String> call(final String imsUrlJson) {
                        return filesLoader.loadFileObservable(imsUrlJson).first().toSingle();
                    }
                });
    }

    /**
     * Replaces the placeholders in the adapter JS (like "Lobby_Layout_Example_json") with the raw configs,
     * runs the result in a WebView and parses the JSON it returns.
     *
     * @param filesLoader - {@link FilesLoader FilesLoader} instance
     * @return completable object
     */
    @SuppressWarnings("unchecked")
    public Completable processJson(final FilesLoader filesLoader) {
        // With external config off, nothing is loaded and no repository setter is called.
        if (!repository.getFeatureConfig().isExternalConfigEnabled()) {
            return Completable.complete();
        }

        return getUrls.getUrl(UrlType.IMAGE_LIBRARY)
                .onErrorResumeNext(new Func1<Throwable, Single<? extends String>>() {
                    @Override
                    public Single<? extends String> call(Throwable throwable) {
                        // A failed image library lookup is not fatal. It becomes an empty string,
                        // which later yields var imageLibrary = "";.
                        return Single.just("");
                    }
                })
                .flatMap(new Func1<String, Single<String>>() {
                    @Override
                    public Single<String> call(String s) {
                        // Stored before the JSON loads, so the substitution step and the game
                        // content parse below both read this value.
                        imageLibrary = s;
                        return loadJson(filesLoader);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String bet365json) {
                        // An empty adapter script maps to null, which the next step turns into an
                        // error.
                        String adapterJs = repository.getAdapterJs();

                        // Placeholders are swapped in order, so text inserted by an earlier
                        // replace is searched by later ones too. String.replace throws
                        // NullPointerException for a null replacement, so each raw config looked
                        // up here must be present, except the jackpots mapping. For that one, an
                        // empty or null value keeps the placeholder.
                        return TextUtils.isEmpty(adapterJs) ? null
                                : adapterJs
                                .replace(LOBBY_LAYOUT_EXAMPLE_KEY, repository.getRawConfigJsonMapping().get(LobbyStyles.class))
                                .replace(LOBBY_COMMON_KEY, repository.getRawConfigJsonMapping().get(LobbyCommonStyles.class))
                                .replace(MENU_CONFIG_KEY, repository.getRawConfigJsonMapping().get(MenuConfig.class))
                                .replace(GAME_UI_CONFIG_KEY, repository.getRawConfigJsonMapping().get(GameUiConfig.class))
                                .replace(AVAILABLE_NATIVE_GAMES_KEY, repository.getRawConfigJsonMapping().get(AvailableNativeGames.class))
                                .replace(JACKPOTS_MAPPING_KEY, TextUtils.isEmpty(repository.getRawConfigJsonMapping().get(JackpotsMapping.class)) ? JACKPOTS_MAPPING_KEY : repository.getRawConfigJsonMapping().get(JackpotsMapping.class))
                                .replace(BET365_JSON_KEY, bet365json)
                                .replace(GOOGLE_PLAY_BUILD, GOOGLE_PLAY_BUILD.replace("false", String.valueOf(context.getResources().getBoolean(R.bool.is_google_play_build))))
                                .replace(IMAGE_LIBRARY, IMAGE_LIBRARY.replace(IMAGE_LIBRARY, "var imageLibrary = \"" + imageLibrary + "\";"))
                                .replace(DEFAULT_URLS_JSON_KEY, repository.getRawConfigJsonMapping().get(DefaultUrlsConfig.class));
                    }
                })
                .flatMap(new Func1<String, Single<String>>() {
                    @Override
                    public Single<String> call(final String adapterJs) {
                        // Apart from the empty-script error, the Single ends only when the script
                        // calls messageHandlers or when 15 seconds pass. In that second case it
                        // fails with a JsonAdapterException carrying the localized validation
                        // error text.
                        return Single.create(new Single.OnSubscribe<String>() {
                            public void call(SingleSubscriber<? super String> singleSubscriber) {
                                if (TextUtils.isEmpty(adapterJs)) {
                                    singleSubscriber.onError(new Throwable("adapterJs is empty"));
                                    return;
                                }
                                // A WebView must be created and used on the main thread, which the
                                // subscribeOn after this Single provides.
                                WebView w = new WebView(context);
                                w.getSettings().setJavaScriptEnabled(true);
                                w.getSettings().setDefaultTextEncodingName("utf-8");
                                // The bridge is registered before loadData so the script can call
                                // it as soon as it runs.
                                WebAppInterface wai = new WebAppInterface(context);
                                wai.setSubscriber(singleSubscriber);
                                w.addJavascriptInterface(wai, JS_INTERFACE);
                                // A script without a closing script tag is treated as bare
                                // JavaScript and wrapped; one that has the tag is loaded as a full
                                // page.
                                if (adapterJs != null && !adapterJs.contains(END_JAVASCRIPT_TAG)) {
                                    w.loadData(START_JAVASCRIPT_TAG + adapterJs + END_JAVASCRIPT_TAG, "text/html; charset=utf-8", "utf-8");
                                } else {
                                    w.loadData(adapterJs, "text/html; charset=utf-8", "utf-8");
                                }
                            }
                        })
                                .timeout(15, TimeUnit.SECONDS, Single.error(new JsonAdapterException(I18N.get("LOBBY_JSON_VALIDATION_ERROR"))))
                                .subscribeOn(AndroidSchedulers.mainThread());
                    }
                })
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<String, Single<Void>>() {
                    @Override
                    public Single<Void> call(String compoundJson) {
                        // Runs on a computation thread because of the observeOn above, not on the
                        // thread that delivered the script's result.
                        Logger.d("JsonAdapter", compoundJson);
                        // If the script returns nothing or the literal text null, the chain fails
                        // before any repository is touched.
                        if (TextUtils.isEmpty(compoundJson) || "null".equals(compoundJson)) {
                            return Single.error(new Throwable("Error parsing adapterJs"));
                        }
                        try {
                            // Text that is not a JSON object throws a JSONException here. The
                            // catch below handles it before the downloader reset, so nothing
                            // changes and the Completable still completes.
                            JSONObject jsonObject = new JSONObject(compoundJson);

                            //reset downloader config
                            mGameDownloadInfoProvider.reset();
                            // This reset runs once per successfully parsed result, before any
                            // section is applied, even when no section key is present.
                            gamesRepository.setUseDefaultCdn(false);

                            // Each block below runs only if its top-level key is present, so no
                            // setter is called for absent keys. Sections are re-serialized with
                            // toString() so that Gson can parse them with the custom adapters.
                            if(jsonObject.has("gameTitlesConfig")){
                                // Game titles are passed on as raw JSON text rather than parsed
                                // here.
                                GameInfo.get().setGameTitles(jsonObject.get("gameTitlesConfig").toString());
                            }

                            if (jsonObject.has("Game_Content_Example")) {
                                // Game content goes through GameMapper after parsing and is stored
                                // with the image library URL captured earlier.
                                gamesRepository.setGameContentConfig(
                                        gameMapper.transform(gson.fromJson(jsonObject.get("Game_Content_Example").toString(), GameContentConfig.class)), imageLibrary);
                            }

                            if (jsonObject.has("Promotions_Banner_Content")) {
                                repository.setPromotionsBannerConfig(gson.fromJson(jsonObject.get("Promotions_Banner_Content").toString(), PromotionsBannerConfig.class));
                            }

                            if (jsonObject.has("Promotions_Page_Content")) {
                                repository.setPromotionsPageContentConfig(gson.fromJson(jsonObject.get("Promotions_Page_Content").toString(), PromotionsPageContentConfig.class));
                            }

                            if (jsonObject.has("Lobby_Layout_Content_Example")) {
                                repository.setLobbyContent(gson.fromJson(jsonObject.get("Lobby_Layout_Content_Example").toString(), LobbyContent.class));
                            }
                            if (jsonObject.has("More_From_Config")) {
                                repository.setMoreAppsConfig(gson.fromJson(jsonObject.get("More_From_Config").toString(), MoreAppsConfig.class));
                            }

                            if (jsonObject.has("Lobby_Layout_Example")) {
                                repository.setLobbyStyles(gson.fromJson(jsonObject.get("Lobby_Layout_Example").toString(), LobbyStyles.class));
                            }

                            if (jsonObject.has("Lobby_Common")) {
                                // Parsed through the LobbyCommonStyles adapter into a style map;
                                // initialize() is called before the object is stored.
                                LobbyCommonStyles lobbyCommonConfig = gson.fromJson(jsonObject.get("Lobby_Common").toString(), LobbyCommonStyles.class);
                                lobbyCommonConfig.initialize();
                                repository.setCommonStyles(lobbyCommonConfig);
                            }

                            if (jsonObject.has("gameInfoParams")){
                                final GameInfoParamsConfig gameInfoParamsConfig = gson.fromJson(jsonObject.get("gameInfoParams").toString(), GameInfoParamsConfig.class);
                                // Also passed through GameMapper before being stored.
                                final GameInfoParamsConfig infoParamsConfig = gameMapper.transform(gameInfoParamsConfig);
                                repository.setGameInfoParamsConfig(infoParamsConfig);
                            }

                            if (jsonObject.has("Menu_Config")) {
                                repository.setMenuConfig(gson.fromJson(jsonObject.get("Menu_Config").toString(), MenuConfig.class));
                            }

                            if (jsonObject.has("Game_UI_Config")) {
                                repository.setGameUiConfig(gson.fromJson(jsonObject.get("Game_UI_Config").toString(), GameUiConfig.class));
                            }

                            if (jsonObject.has("Error")) {
                                repository.setErrorConfig(gson.fromJson(jsonObject.get("Error").toString(), ErrorConfig.class));
                            }

                            if (jsonObject.has("Default_URLs")) {
                                repository.setDefaultConfig(gson.fromJson(jsonObject.get("Default_URLs").toString(), DefaultUrlsConfig.class));
                            }

                        } catch (JSONException e) {
                            // Only org.json errors are caught. A Gson parse failure is a runtime
                            // exception that escapes the flatMap, fails the Completable and skips
                            // the keys after it, though keys already applied stay set.
                            e.printStackTrace();
                        }
                        // Emits null only to signal success; toCompletable then completes.
                        return Single.just(null);
                    }
                })
                .toCompletable();
    }


    /**
     * Registers custom deserializers for config types.
     * @param gsonBuilder - {@link GsonBuilder GsonBuilder} instance
     */
    private void registerTypeAdapters(GsonBuilder gsonBuilder) {
        // Plain Gson without the adapters below. The Section, LobbyStyles and LobbyCommonStyles
        // adapters parse with it, so they do not call back into themselves. Fields read this way
        // get Gson's default handling instead of these adapters.
        final Gson simpleGson = new Gson();
        //register Section parsing
        gsonBuilder.registerTypeHierarchyAdapter(Section.class, new JsonDeserializer<Section>() {
            public Section deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

                // Parsed once as a plain Section only to read its type and id, which pick the
                // subclass. The same JSON is then parsed again as that subclass.
                final Section baseSection = simpleGson.fromJson(json, Section.class);

                final String sectionType = baseSection.getType();

                final String sectionId = baseSection.getId();

                final Class<? extends Section> sectionClass = LobbyContent.resolveSectionClass(sectionType, sectionId);

                return simpleGson.fromJson(json, sectionClass);
            }
        });

        gsonBuilder.registerTypeAdapter(RegulationType.class, new JsonDeserializer<RegulationType>() {
            public RegulationType deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                RegulationType regulationType;
                try {
                    // toUpperCase makes matching case-insensitive, so a lower-case spelling of a
                    // constant name still matches. Any unknown name falls back to DEFAULT.
                    regulationType = RegulationType.valueOf(json.getAsString().toUpperCase());
                } catch (IllegalArgumentException ignore) {
                    regulationType = RegulationType.DEFAULT;
                }
                return regulationType;
            }
        });

        gsonBuilder.registerTypeAdapter(Action.class, new JsonDeserializer<Action>() {
            public Action deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                Action action = null;
                try {
                    // Needs the exact, case-sensitive constant name; an unknown name yields null
                    // instead of failing the whole parse.
                    action = Action.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignore) {
                }
                return action;
            }
        });

        gsonBuilder.registerTypeAdapter(PromotionViewType.class, new JsonDeserializer<PromotionViewType>() {
            public PromotionViewType deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                PromotionViewType promotionViewType = null;
                try {
                    // Same rule as Action: unknown names become null.
                    promotionViewType = PromotionViewType.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignore) {
                }
                return promotionViewType;
            }
        });

        gsonBuilder.registerTypeAdapter(Visibility.class, new JsonDeserializer<Visibility>() {
            public Visibility deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                Visibility filterType = null;
                try {
                    // Same exact-name rule; unknown visibility values become null.
                    filterType = Visibility.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignore) {
                }
                return filterType;
            }
        });

        gsonBuilder.registerTypeAdapter(TagInfo.Type.class, new JsonDeserializer<TagInfo.Type>() {
            public TagInfo.Type deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                TagInfo.Type tagType = null;
                try {
                    // Same exact-name rule; unknown tag types become null.
                    tagType = TagInfo.Type.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignore) {
                }
                return tagType;
            }
        });

        gsonBuilder.registerTypeAdapter(MenuItemOs.class, new JsonDeserializer<MenuItemOs>() {
            public MenuItemOs deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                MenuItemOs menuItemOs = null;
                try {
                    // Same exact-name rule; unknown OS values become null.
                    menuItemOs = MenuItemOs.valueOf(json.getAsString());
                } catch (IllegalArgumentException ignore) {
                }
                return menuItemOs;
            }
        });

        gsonBuilder.registerTypeAdapter(LobbyCommonStyles.class, new JsonDeserializer<LobbyCommonStyles>() {
            public LobbyCommonStyles deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                // Reads the whole object as a map from style name to Style and wraps it in
                // LobbyCommonStyles. For example, {"a":{...}} gives one entry under key a.
                Type type = new TypeToken<Map<String, Style>>() {
                }.getType();
                Map<String, Style> styleConfigMap = simpleGson.fromJson(json, type);
                return new LobbyCommonStyles(styleConfigMap);
            }
        });

        gsonBuilder.registerTypeAdapter(LobbyStyles.class, new JsonDeserializer<LobbyStyles>() {

            public LobbyStyles deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                // Same map-of-styles parse as LobbyCommonStyles, wrapped in LobbyStyles.
                Type type = new TypeToken<Map<String, Style>>() {
                }.getType();
                Map<String, Style> styleConfigMap = simpleGson.fromJson(json, type);
                return new LobbyStyles(styleConfigMap);
            }
        });

    }


    /**
     * JS interface for retrieving data from WebView
     */
    private class WebAppInterface {
        Context mContext;
        /**
         * Set before the bridge is registered; the script's callback completes this Single.
         */
        SingleSubscriber<? super String> mSubscriber;

        WebAppInterface(Context c) {
            mContext = c;
        }

        public void setSubscriber(SingleSubscriber<? super String> subscriber) {
            this.mSubscriber = subscriber;
        }

        @JavascriptInterface
        public void messageHandlers(String value) {
            // Turns each literal u003C in the returned text into <, so u003Cdiv> becomes <div>,
            // then completes the Single. replaceAll treats the pattern as a regex, but it has no
            // special characters.
            mSubscriber.onSuccess(value.replaceAll("u003C", "<"));
        }
    }

    /**
     * Error used when the adapter script gives no result before the timeout.
     */
    public static class JsonAdapterException extends Exception {
        public JsonAdapterException(String message) {
            super(message);
        }
    }
}
