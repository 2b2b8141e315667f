/*
 * Error reply to a change of the player's favourites, carrying a ChangePlayerFavoritesError
 * payload. Its ID is read once from the shared message enum when the class loads and is passed to
 * the superclass by the no-argument constructor.
 */
package com.bralevo.unified.network.types.favorites;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.registration.response.ChangePlayerFavoritesError;

/**
 * The favourites could not be changed.
 */
public class ChangePlayerFavoritesErrorResponse extends DataResponseMessage<ChangePlayerFavoritesError> {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnum.UMSGW_UMSChangePlayerFavoritesErrorResponse.getId();

    public ChangePlayerFavoritesErrorResponse() {
        super(ID);
    }
}
