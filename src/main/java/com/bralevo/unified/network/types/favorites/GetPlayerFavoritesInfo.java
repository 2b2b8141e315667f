package com.bralevo.unified.network.types.favorites;

import com.bralevo.core.common.types.api.IInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's favourite game ids as the server holds them.
 */
public class GetPlayerFavoritesInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private List<String> favoriteGames;

    public List<String> getFavoriteGames() {
        return favoriteGames != null ? favoriteGames : new ArrayList<String>();
    }
}
