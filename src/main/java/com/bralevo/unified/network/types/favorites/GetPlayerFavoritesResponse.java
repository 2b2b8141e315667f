/*
 * Successful reply to a request for the player's favourites. Its payload is a
 * GetPlayerFavoritesInfo, and its ID, read from the shared message enum, is fixed by the
 * constructor.
 */
package com.bralevo.unified.network.types.favorites;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The player's favourite games.
 */
public class GetPlayerFavoritesResponse extends DataResponseMessage<GetPlayerFavoritesInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMSGetPlayerFavoritesResponse.getId();

    public GetPlayerFavoritesResponse() {
        super(ID);
    }
}
