/*
 * Indexes the games and categories of a content config by id and, once a built-in config is set,
 * calls its merge on each new config before indexing. From the same config it builds lobby entries
 * with asset URIs derived from a CDN base and the current layout. Query methods pass their results
 * through contentFilter. Favorites, recently played and bet data are delegated to GamesDatabase.
 * setGameContentConfig must run before the query methods, since until then the config and the maps
 * are null.
 */
package com.bralevo.middle.data.games;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.GameWrapperFactory;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.GameContentConfig;
import com.bralevo.middle.model.favorites.FavoriteAction;
import com.bralevo.middle.model.favorites.GameRecord;
import com.bralevo.middle.model.layouts.LayoutInfo;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.Single;

public class GamesRepositoryImpl implements GamesRepository {

    private Repository repository;
    private Layouts layouts;
    private ContentFilter contentFilter;
    /**
     * When true and no CDN is passed in, lobby URIs use the licensee environment's CDN; a change
     * only takes effect at the next rebuild.
     */
    private boolean isUseDefaultCdn = true;

    /**
     * Held so that every later config is merged with it before indexing.
     */
    private GameContentConfig builtInGameContentConfig;

    private GameContentConfig gameContentConfig;
    /**
     * Kept so setBuiltInGameContentConfig can rebuild with the same CDN.
     */
    private String assetsCdn;

    /**
     * Rebuilt as a new map on each config change and then swapped in, never edited in place.
     */
    private Map<String, Category> categories;
    private Map<String, GameInfo> games;

    // LobbyGameInfo section
    private List<LobbyGameInfo> lobbyGames;
    /**
     * Holds only games whose wrapper reports them supported, so getLobbyGame passes null to the
     * filter for the rest.
     */
    private Map<String, LobbyGameInfo> lobbyGamesMap;

    private GamesDatabase gamesDatabase = new GamesDatabase();

    public GamesRepositoryImpl(Repository repository, Layouts layouts, ContentFilter contentFilter) {
        this.repository = repository;
        this.layouts = layouts;
        this.contentFilter = contentFilter;
    }

    @Override
    public void setGameContentConfig(GameContentConfig gameContentConfig) {
        // A null CDN lets fillLobbyGamesInfo fall back to the licensee CDN while isUseDefaultCdn
        // is true.
        setGameContentConfig(gameContentConfig, null);
    }
    @Override
    public void setGameContentConfig(GameContentConfig gameContentConfig, String assetsCdn) {
        this.gameContentConfig = gameContentConfig;
        this.assetsCdn = assetsCdn;

        // merge is called on the incoming config before any index is built, so whatever it
        // contributes is indexed as well.
        if (builtInGameContentConfig != null) {
            gameContentConfig.merge(builtInGameContentConfig);
        }

        // Fill Games index
        Map<String, GameInfo> games = new HashMap<>(gameContentConfig.getGames().size());
        for (GameInfo game : gameContentConfig.getGames()) {
            // With duplicate ids the later game replaces the earlier one.
            games.put(game.getId(), game);
        }
        this.games = games;

        // Fill Categories index and all categories games in GameInfo instances
        Map<String, Category> categories = new HashMap<>();
        for (Category category : gameContentConfig.getCategories()) {
            categories.put(category.getId(), category);
            // Ids a category lists but the config lacks are skipped; a game listed by several
            // categories collects each category id.
            for (String gameId : category.getGames()) {
                if (games.containsKey(gameId)) {
                    games.get(gameId).addCategory(category.getId());
                }
            }
        }
        this.categories = categories;

        // Fill game info
        fillLobbyGamesInfo(assetsCdn);
    }

    @Override
    public void setBuiltInGameContentConfig(GameContentConfig builtInGameContentConfig) {
        this.builtInGameContentConfig = builtInGameContentConfig;
        // Rebuild so the new built-in config is merged into the current one; with no config yet it
        // is applied at the next setGameContentConfig.
        if (gameContentConfig != null) {
            setGameContentConfig(gameContentConfig, assetsCdn);
        }
    }

    private String getGamesAssetsCdn() {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the games CDN.
        if(TextUtils.isEmpty(repository.getLicenseeEnvironmentConfig().getGamesAssetsCdn())) {
            return repository.getLicenseeEnvironmentConfig().getGamesCdn();
        } else {
            return repository.getLicenseeEnvironmentConfig().getGamesAssetsCdn();
        }
    }

    private void fillLobbyGamesInfo(String assetsCdn) {
        List<LobbyGameInfo> lobbyGames = new ArrayList<>();
        Map<String, LobbyGameInfo> lobbyGamesMap = new HashMap<>();

        I18N.get();

        // Example: assetsCdn "cdn" gives "cdn/games/"; an empty assetsCdn with the default CDN
        // allowed uses getGamesAssetsCdn instead.
        String serverUrl = (TextUtils.isEmpty(assetsCdn) && isUseDefaultCdn  ? getGamesAssetsCdn() : assetsCdn) + "/games/";

        LayoutInfo currentLayout = layouts.getCurrentLayout();
        boolean isWithBg = currentLayout.isGameIconWithBg();
        // Example: with background and names this is "/icons/icons_with_game_names/"; without
        // background and names it is "/icons/icons_no_bg_no_game_names/".
        String gameIconPath = String.format("/icons/icons%1$s%2$s/", isWithBg ? "" : "_no_bg",
                currentLayout.isGameIconWithName() ? "_with_game_names" : "_no_game_names");
        // Ignores the background flag, so this 5x5 icon comes from the folder without the "_no_bg"
        // part.
        String gameIcon5x5BgPath = "/icons/icons" + (currentLayout.isGameIconWithName() ? "_with_game_names" : "_no_game_names") + "/";
        String gameScreenPath = "/screens/screen_";

        for (GameInfo gameInfo : gameContentConfig.getGames()) {
            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
            if (!gameWrapper.isGameSupported(gameInfo)) {
                continue;
            }

            String gameId = gameInfo.getId();
            // Example: serverUrl "cdn/games/" and id "g1" give
            // "cdn/games/g1/loading/g1_loading.png".
            Uri loadingUriId = Uri.parse(serverUrl + gameId + "/loading/" + gameId + "_loading.png");

            Uri icon5x5;
            Uri icon10x10;
            Uri icon15x10;
            Uri icon15x20;
            Uri icon20x10;
            Uri icon30x05;
            Uri icon30x10;
            // Example: "cdn/games/" + "g1" + "/icons/icons_with_game_names/" + "g1" +
            // "_icon_5x5.png".
            icon5x5 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_5x5.png");
            icon10x10 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_10x10.png");
            // Only icon sets with a background have the wider sizes; without one those four slots
            // reuse the 10x10 URI, while 5x5 and 30x5 keep their own files.
            if (isWithBg) {
                icon15x10 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_15x10.png");
                icon15x20 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_15x20.png");
                icon20x10 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_20x10.png");
                icon30x10 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_30x10.png");
            } else {
                icon15x10 = icon10x10;
                icon15x20 = icon10x10;
                icon20x10 = icon10x10;
                icon30x10 = icon10x10;
            }
            icon30x05 = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_30x5.png");

            Uri icon5x5Bg = Uri.parse(serverUrl + gameId + gameIcon5x5BgPath + gameId + "_icon_5x5.png");
            Uri iconGameMyCategory = Uri.parse(serverUrl + gameId + gameIconPath + gameId + "_icon_g_m.png");

            Uri iconScreenMain = Uri.parse(serverUrl + gameId + gameScreenPath + gameId + "_main.png");
            Uri iconScreenBonus = Uri.parse(serverUrl + gameId + gameScreenPath + gameId + "_bonus.png");
            Uri iconScreenBigWin = Uri.parse(serverUrl + gameId + gameScreenPath + gameId + "_big_win.png");

            LobbyGameInfo.Icons icons = new LobbyGameInfo.Icons(icon5x5, icon10x10, icon15x10, icon15x20, icon20x10, icon30x05, icon30x10, icon5x5Bg, iconGameMyCategory, iconScreenMain, iconScreenBonus, iconScreenBigWin);

            // Takes the name of the first category, in config order, that lists the game; stays
            // empty when none does.
            String gameTypeName = "";
            for (Category category : gameContentConfig.getCategories()) {
                if (category.getGames().contains(gameId)) {
                    gameTypeName = category.getName();
                    break;
                }
            }
            LobbyGameInfo lobbyGameInfo = new LobbyGameInfo.Builder(gameInfo)
                    .setName(com.bralevo.unified.commons.game.GameInfo.get().getGameName(gameId))
                    .setGameType(gameTypeName)
                    .setDescription(com.bralevo.unified.commons.game.GameInfo.get().getGameDescription(gameId))
                    .setIcons(icons)
                    .setLoadingIcon(loadingUriId)
                    .setIconWithBg(isWithBg)
                    .setPlayIconBottomRight(currentLayout.isPlayIconBottomRight())
                    .build();

            lobbyGames.add(lobbyGameInfo);
            lobbyGamesMap.put(lobbyGameInfo.getId(), lobbyGameInfo);
        }

        for (Category category : gameContentConfig.getCategories()) {
            // Names come from the id, e.g. "slots" gives icon "slots" and background "bg_slots";
            // they are set again on every rebuild.
            category.setIcon(category.getId());
            category.setBackgroundIcon("bg_" + category.getId());
        }

        // Assigned only after both collections are complete.
        this.lobbyGames = lobbyGames;
        this.lobbyGamesMap = lobbyGamesMap;
    }

    @Override
    public List<Category> getCategories(final int type) {
        // The type test is applied inside contentFilter together with its own filtering.
        return contentFilter.filterItems(gameContentConfig.getCategories(), new ContentFilter.Predicate<Category>() {
            @Override
            public boolean call(Category category) {
                return category.getType() == type;
            }
        });
    }

    @Override
    public Category getCategory(String id) {
        return contentFilter.filter(categories.get(id));
    }

    @Override
    public List<GameInfo> getGames() {
        return contentFilter.filterItems(gameContentConfig.getGames());
    }

    @Override
    public GameInfo getGame(String id) {
        return contentFilter.filter(games.get(id));
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames() {
        return contentFilter.filterItems(lobbyGames);
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames(final Filter filter) {
        return contentFilter.filterItems(lobbyGames, filter);
    }

    @Override
    public List<LobbyGameInfo> getLobbyGames(Category category) {
        // Keeps the category's game order; ids without a lobby entry, or for which getLobbyGame
        // returns null, are dropped before the list is filtered again.
        List<LobbyGameInfo> list = new ArrayList<>();
        for (String gameId : category.getGames()) {
            LobbyGameInfo lobbyGameInfo = getLobbyGame(gameId);
            if (lobbyGameInfo != null) {
                list.add(lobbyGameInfo);
            }
        }
        return contentFilter.filterItems(list);
    }

    @Override
    public LobbyGameInfo getLobbyGame(String gameId) {
        return contentFilter.filter(lobbyGamesMap.get(gameId));
    }


    // Favorites actions
    @Override
    public Observable<FavoriteAction> addFavoriteAction(String gameId, boolean toFavorites) {
        // This and the methods below hand straight to GamesDatabase and return its Rx types
        // unchanged.
        return gamesDatabase.addFavoriteAction(gameId, toFavorites);
    }

    @Override
    public Single<Void> removeFavoriteActions(List<String> gameIds) {
        return gamesDatabase.removeFavoriteActions(gameIds);
    }

    @Override
    public Observable<List<GameRecord>> getFavorites() {
        return gamesDatabase.getFavorites();
    }

    @Override
    public Single<Void> mergeWithFavoritesFromServer(List<String> gameIds) {
        return gamesDatabase.mergeWithFavoritesFromServer(gameIds);
    }

    @Override
    public boolean isFavorite(String gameId) {
        return gamesDatabase.isFavorite(gameId);
    }

    @Override
    public Observable<FavoriteAction> getFavoriteActions() {
        return gamesDatabase.getFavoriteActions();
    }


    // Recently Played
    @Override
    public Single<List<GameRecord>> getRecentlyPlayed() {
        return gamesDatabase.getRecentlyPlayed();
    }

    @Override
    public Single<Void> saveLastPlayedDate(GameInfo game, long startTime) {
        return gamesDatabase.saveLastPlayedDate(game, startTime);
    }


    // Selected bets
    @Override
    public Single<long[]> getBetsPerLine(@NonNull String gameId) {
        return gamesDatabase.getBetsPerLine(gameId);
    }

    @Override
    public Completable saveBetsPerLine(@NonNull String gameId, @Nullable long[] betsPerLine) {
        return gamesDatabase.saveBetsPerLine(gameId, betsPerLine);
    }

    @Override
    public void setUseDefaultCdn(boolean useDefaultCdn) {
        // Only read in fillLobbyGamesInfo, so existing lobby URIs stay as they are until the
        // config is set again.
        this.isUseDefaultCdn = useDefaultCdn;
    }
}
