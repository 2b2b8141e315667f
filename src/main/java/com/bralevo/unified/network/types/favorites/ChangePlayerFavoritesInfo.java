package com.bralevo.unified.network.types.favorites;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Outcome of a change of the player's favourites.
 */
public class ChangePlayerFavoritesInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String status;

    public String getStatus() {
        return status;
    }
}
