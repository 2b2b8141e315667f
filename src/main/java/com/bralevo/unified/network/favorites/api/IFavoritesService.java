package com.bralevo.unified.network.favorites.api;

import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.ums.gateway.registration.messages.UMSGW_ChangePlayerFavoritesRequest;
import com.bralevo.ums.gateway.registration.messages.UMSGW_GetPlayerFavoritesRequest;

import java.util.List;

/**
 * UMS requests for the player's favourite games; the answers arrive as GetPlayerFavorites and
 * ChangePlayerFavorites responses.
 */
public interface IFavoritesService {

    @RequestType(value = UMSGW_GetPlayerFavoritesRequest.class, fields = {"requestedFavorites"})
    void getPlayerFavorites(List<String> requestedFavorites);

    /**
     * requestType says whether the game types are added or removed.
     */
    @RequestType(value = UMSGW_ChangePlayerFavoritesRequest.class, fields = {"requestType", "gameTypes"})
    void changePlayerFavorites(String requestType, List<String> gameTypes);
}
