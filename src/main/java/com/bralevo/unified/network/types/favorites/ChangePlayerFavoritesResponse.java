/*
 * Successful reply to a change of the player's favourites. Its payload is a
 * ChangePlayerFavoritesInfo, and its ID, read from the shared message enum, is fixed by the
 * constructor.
 */
package com.bralevo.unified.network.types.favorites;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * The favourites were changed.
 */
public class ChangePlayerFavoritesResponse extends DataResponseMessage<ChangePlayerFavoritesInfo> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMSChangePlayerFavoritesResponse.getId();

    public ChangePlayerFavoritesResponse() {
        super(ID);
    }
}
