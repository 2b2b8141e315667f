package com.bralevo.middle.favorites;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

import rx.Observable;

/**
 * Marks and lists favorite games. Changes are kept locally and sent to the server when possible.
 */
public interface Favorites {

    /**
     * Action names passed to the server's change-favorites request.
     */
    String ADD_ACTION = "add";
    String REMOVE_ACTION = "remove";

    /**
     * Mark GameInfo as Favorite
     * @param gameInfo game info to add to favorites
     */
    void addFavorite(GameInfo gameInfo);

    /**
     * Remove GameInfo from favorites
     * @param gameInfo game info to remove
     */
    void removeFavorite(GameInfo gameInfo);

    /**
     * Check is GameInfo in favorites
     * @param gameInfo game info to check
     * @return true if GameInfo is Favorite, otherwise false
     */
    boolean isFavorite(GameInfo gameInfo);

    /**
     * @return List of favorite games
     */
    Observable<List<LobbyGameInfo>> getFavorites();

    enum Error {
        NO_CONNECTION,
        UMS_ERROR,
        USER_IS_NOT_LOGGED_IN
    }

    /**
     * Extends Throwable, not Exception, so callers catching Exception will not catch it. Rx error
     * paths still deliver it.
     */
    class FavoritesException extends Throwable {

        final Error cause;

        public FavoritesException(Error cause) {
            super(cause.name());
            this.cause = cause;
        }

        public Error getError() {
            return cause;
        }

        @Override
        public String getMessage() {
            return "FavoritesException: " + cause;
        }
    }

}
