package com.bralevo.unified.game.download;

import com.bralevo.game.GameLayer;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;

/**
 * Alert for a game download that could not start. When too many games are kept, the alert offers
 * the game management screen (button id 1000).
 */
public final class GameDownloadErrorHelper {

    public static final int BUTTON_ID_MANAGE_GAMES = 1000;

    private GameDownloadErrorHelper() {
    }

    public static AlertDialogFragmentSupport createDialogFragment(int requestId, Throwable error) {
        Alert.Builder builder = Alert.builder().requestId(requestId);
        if (error instanceof GameLayer.GameLimitReachedException) {
            builder.message(I18N.get("LOBBY_GAME_LIMIT_REACHED_MESSAGE"))
                    .positiveButton(I18N.get("LOBBY_BUTTON_MANAGE_GAMES")).positiveButtonId(BUTTON_ID_MANAGE_GAMES)
                    .negativeButton(I18N.get("LOBBY_POPUP_CANCEL"));
        } else if (error instanceof GameLayer.OnlyWifiException) {
            builder.message(I18N.get("LOBBY_DOWNLOAD_ONLY_WIFI_MESSAGE"))
                    .positiveButton(I18N.get("LOBBY_POPUP_OK"));
        } else if (error instanceof GameLayer.NoInternetException) {
            builder.message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                    .positiveButton(I18N.get("LOBBY_POPUP_OK"));
        } else {
            builder.message(I18N.get("LOBBY_GAME_DOWNLOAD_ERROR_MESSAGE"))
                    .positiveButton(I18N.get("LOBBY_POPUP_OK"));
        }
        return builder.build();
    }
}
