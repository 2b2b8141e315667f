/*
 * Contract for game data. It pairs the favorites, recently-played and bets-per-line persistence
 * operations, whose signatures match those of GamesDatabase, with lookups of lobby games, games
 * and categories and with setters for the CDN choice and the game content configuration.
 */
package com.bralevo.middle.data.games;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.data.content.ContentFilter;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.GameContentConfig;
import com.bralevo.middle.model.favorites.FavoriteAction;
import com.bralevo.middle.model.favorites.GameRecord;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface GamesRepository {

    boolean isFavorite(String gameId);

    Observable<FavoriteAction> getFavoriteActions();

    Single<List<GameRecord>> getRecentlyPlayed();

    Single<Void> saveLastPlayedDate(final GameInfo gameInfo, final long time);

    Single<long[]> getBetsPerLine(@NonNull final String gameId);

    Completable saveBetsPerLine(@NonNull final String gameId, @Nullable final long[] betsPerLine);

    Observable<FavoriteAction> addFavoriteAction(String gameId, boolean isFavorite);

    Single<Void> removeFavoriteActions(List<String> gameIds);

    Observable<List<GameRecord>> getFavorites();

    Single<Void> mergeWithFavoritesFromServer(List<String> gameIds);

    List<LobbyGameInfo> getLobbyGames();

    List<LobbyGameInfo> getLobbyGames(Filter gameFilter);

    List<LobbyGameInfo> getLobbyGames(Category category);

    LobbyGameInfo getLobbyGame(String gameId);

    List<GameInfo> getGames();

    GameInfo getGame(String gameId);

    List<Category> getCategories(int parentCategoryId);

    Category getCategory(String categoryName);

    void setUseDefaultCdn(boolean useDefaultCdn);

    void setGameContentConfig(GameContentConfig gameContentConfig);

    void setGameContentConfig(GameContentConfig gameContentConfig, String currentCountry);

    void setBuiltInGameContentConfig(GameContentConfig gameContentConfig);

    /**
     * Gives LobbyGameInfo a named ContentFilter.Predicate type, so a lobby filter can be passed
     * wherever filterItems accepts a predicate. It is also the type that getLobbyGames(Filter)
     * takes.
     */
    interface Filter extends ContentFilter.Predicate<LobbyGameInfo> {
    }
}
