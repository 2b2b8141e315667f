/*
 * Supplies the presenter with the launch url of one game and checks links inside the loaded page.
 * getGameUrl checks connectivity, asks the lobby for a url whose type depends on engineType, swaps
 * a token placeholder per type, then appends extra query parameters. The presenter reports each
 * finished page through setCurrentUrl. getGameIdFromUrl compares later links with that page to
 * spot a switch to another game. Command handler registration and install checks pass straight to
 * the web view client and the lobby.
 */
package com.bralevo.unified.html.multiple.game;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;

import java.util.HashMap;
import java.util.Map;

import rx.Single;
import rx.functions.Func1;

public class HtmlGameModel implements HtmlGameContract.Model {

    private static final String GAME_PARAMETER_KEY = "game";
    private static final String VIEWPORT_PARAM_NAME = "viewport";
    private static final String VIEWPORT_PARAM_VALUE = "css";
    private static final String SWIPEUPOFF_PARAM_NAME = "swipeUpOff";
    private static final String SWIPEUPOFF_PARAM_VALUE = "";

    private Context context;
    private GamesLobbyInterface lobby;
    private UnifiedWebViewClient webViewClient;
    private String gameId;
    private int engineType;
    /**
     * Parsed url of the page that last finished loading, as reported by setCurrentUrl; it is the
     * reference for link matching in getGameIdFromUrl.
     */
    private Uri currentUri;
    private boolean isRealMode;

    public HtmlGameModel(Context context,
                         UnifiedWebViewClient webViewClient,
                         GamesLobbyInterface lobby, String gameId, int engineType, boolean isRealMode) {
        this.context = context;
        this.webViewClient = webViewClient;
        this.lobby = lobby;
        this.gameId = gameId;
        this.engineType = engineType;
        this.isRealMode = isRealMode;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public Single<String> getGameUrl() {
        // Offline, this returns an error Single and never asks the lobby. Online, getUrlType runs
        // first, so an engine type other than 3 or 4 throws IllegalArgumentException from this
        // call itself, not through the Single.
        return !AndroidUtils.hasConnection(context)
                ? Single.error(new HtmlGameContract.NoInternetException())
                : lobby.getUrl(getUrlType(engineType).id(), gameId, getOverriddenPlaceholders(engineType))
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        return addAdditionalParams(engineType, url);
                    }
                });
    }

    /**
     * Rebuilds the url with the engine's extra parameters appended after any existing query. For
     * engine type 3, a url with query x=1 gains viewport=css and swipeUpOff in HashMap order,
     * which is not fixed. With an empty map the url only passes through Uri parsing and
     * rebuilding.
     */
    private String addAdditionalParams(int engineType, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Map<String, String> params = getAdditionalQueryParams(engineType);
        for (Map.Entry<String, String> pair : params.entrySet()) {
            builder.appendQueryParameter(pair.getKey(), pair.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public void setRealMode(boolean realMode) {
        isRealMode = realMode;
    }

    @Override
    public void setCurrentUrl(String url) {
        // A null url clears the current page, which turns off game link detection in
        // getGameIdFromUrl until the next page finishes.
        currentUri = url != null ? Uri.parse(url) : null;
    }

    /**
     * Parse url and checks is it another game.
     * This method applies only for HTML5 engine.
     *
     * @param url - url to check
     * @return game id or null if url isn't game url
     */
    @Nullable
    @Override
    public String getGameIdFromUrl(String url) {
        if (engineType == 3
                && currentUri != null) {
            Uri uri = Uri.parse(url);
            // A current page without host or path is never matched.
            if (currentUri.getHost() != null && currentUri.getHost().equals(uri.getHost())
                    && currentUri.getPath() != null && currentUri.getPath().equals(uri.getPath())) {
                // Example: the current page and the link share host and path, the link has
                // game=abc and gameId is xyz, so this returns abc if the lobby knows that game. A
                // different path, or a game equal to gameId, yields null.
                String gameName = uri.getQueryParameter(GAME_PARAMETER_KEY);
                if (gameName != null
                        && !gameName.equals(gameId)
                        && lobby.isGameExists(gameName)) {
                    return gameName;
                }
            }
        }
        return null;
    }

    @Override
    public void registerHtcmdCommandHandler(String commandName, HtcmdCommandHandler commandHandler) {
        webViewClient.registerHtcmdCommandHandler(commandName, commandHandler);
    }

    @Override
    public void unregisterHtcmdCommandHandler(HtcmdCommandHandler handler) {
        webViewClient.unregisterHtcmdCommandHandler(handler);
    }

    @Override
    public boolean isGameInstalled(String gameId) {
        return lobby.isGameInstalled(gameId);
    }

    /**
     * Only engine types 3 and 4 map to a url type; any other value throws.
     */
    private UrlType getUrlType(int engineType) {
        UrlType type;
        switch (engineType) {
            case 3:
                type = UrlType.HTML5;
                break;
            case 4:
                type = UrlType.LIVE;
                break;
            default:
                throw new IllegalArgumentException("Html game platform doesn't support this engine type: " + engineType);
        }
        return type;
    }

    /**
     * Replacement for the {temptoken} placeholder, keyed by engine type. Other types get an empty
     * map, but getGameUrl never reaches this for them because getUrlType throws first.
     */
    private Map<String, String> getOverriddenPlaceholders(int engineType) {
        Map<String, String> map = new HashMap<>();
        switch (engineType) {
            case 3:
                map.put("{temptoken}", "{htmltoken}");
                break;
            case 4:
                map.put("{temptoken}", "{livetoken}");
                break;
        }
        return map;
    }

    /**
     * Only engine type 3 gets extra query parameters; type 4 and all others get an empty map.
     */
    private Map<String, String> getAdditionalQueryParams(int engineType) {
        Map<String, String> params = new HashMap<>();
        switch (engineType) {
            case 3:
                params.put(VIEWPORT_PARAM_NAME, VIEWPORT_PARAM_VALUE);
                params.put(SWIPEUPOFF_PARAM_NAME, SWIPEUPOFF_PARAM_VALUE);
                break;
        }
        return params;
    }
}
