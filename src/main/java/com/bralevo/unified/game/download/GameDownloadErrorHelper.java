/*
 * Builds the alert for a failed game download by checking the error's type in a fixed order: games
 * limit reached, Wi-Fi only, no internet, and then a catch-all. Only the limit alert has a title,
 * and only the Wi-Fi alert carries extras. The caller receives the built dialog fragment and tells
 * its result apart by the request id and the button ids.
 */
package com.bralevo.unified.game.download;

import android.os.Bundle;

import com.bralevo.game.GameLayer;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;

/**
 * Alert for a game download that could not start. When too many games are kept, the alert offers
 * the game management screen (button id 1000); when downloads are limited to Wi-Fi, it offers to
 * download the game anyway (button id 1001, the game in the extras under "gameInfo").
 */
public final class GameDownloadErrorHelper {

    public static final int BUTTON_ID_MANAGE_GAMES = 1000;
    public static final int BUTTON_ID_DOWNLOAD_ANYWAY = 1001;
    public static final String EXTRA_GAME_INFO = "gameInfo";

    private GameDownloadErrorHelper() {
    }

    /**
     * A null error fails every instanceof test and so gets the generic message with a single OK
     * button.
     */
    public static AlertDialogFragmentSupport createDialogFragment(int requestId, Throwable error) {
        Alert.Builder builder = Alert.builder().requestId(requestId);
        if (error instanceof GameLayer.GameLimitReachedException) {
            builder.title(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_MESSAGE_HEADER))
                    .message(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_MESSAGE))
                    .positiveButton(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_GAME_MANAGEMENT))
                    .positiveButtonId(BUTTON_ID_MANAGE_GAMES)
                    .negativeButton(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_GAMES_LIMIT_REACHED_DONT_DOWNLOAD));
        } else if (error instanceof GameLayer.OnlyWifiException) {
            Bundle extras = new Bundle();
            // Puts the exception's game in the extras, so whoever handles the download-anyway
            // button can start that same game.
            extras.putParcelable(EXTRA_GAME_INFO, ((GameLayer.OnlyWifiException) error).gameInfo);
            builder.message(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_UPDATE_ON_WIFI_ONLY_MESSAGE))
                    .positiveButton(I18N.get(I18N.LOBBY_BUTTON_DOWNLOAD))
                    .positiveButtonId(BUTTON_ID_DOWNLOAD_ANYWAY)
                    .negativeButton(I18N.get(I18N.LOBBY_POPUP_CANCEL))
                    .extras(extras);
        } else if (error instanceof GameLayer.NoInternetException) {
            // Offline errors get only a message and one OK button, with no button id and no way to
            // go on.
            builder.message(I18N.get(I18N.LOBBY_NO_INTERNET_MESSAGE))
                    .positiveButton(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_OK));
        } else {
            builder.message(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_SOMETHING_WENT_WRONG_MESSAGE))
                    .positiveButton(I18N.get(I18N.LOBBY_GAME_DOWNLOAD_ERROR_OK));
        }
        return builder.build();
    }
}
