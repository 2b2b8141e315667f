/*
 * A process-wide singleton that holds the lobby interface the game screens need. init must run
 * before startGame or HtmlGameActivity is used, because both read the lobby without a null check.
 * startGame checks connectivity first, then opens HtmlGameActivity with the game ID, engine type
 * and mode.
 */
package com.bralevo.unified.html;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.html.game.HtmlGameActivity;

/**
 * Starts HTML and live games on their own screen; the lobby is set once at start-up.
 */
public class HtmlGamePlatform {

    /**
     * volatile makes the double-checked creation in get correct, so other threads never see a
     * half-built instance.
     */
    private static volatile HtmlGamePlatform instance;

    private GamesLobbyInterface lobby;

    public static HtmlGamePlatform get() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both saw null from creating
            // two instances.
            synchronized (HtmlGamePlatform.class) {
                if (instance == null) {
                    instance = new HtmlGamePlatform();
                }
            }
        }
        return instance;
    }

    public void init(GamesLobbyInterface lobby) {
        this.lobby = lobby;
    }

    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    /**
     * Without a connection the game cannot load, so an offline message is shown instead.
     */
    public void startGame(Activity activity, Bundle options, String gameId, int engineType, boolean realMode) {
        if (!AndroidUtils.hasConnection(activity)) {
            // The alert is tagged with the no-internet request ID, and no game screen opens.
            lobby.getCommonDialogs().builder().message(I18N.get("LOBBY_NO_INTERNET_MESSAGE")).requestId(AlertDialogConstants.ALERT_ID_NO_INET).show(activity);
            return;
        }
        Intent intent = HtmlGameActivity.createIntent(activity, gameId, engineType, realMode);
        // The caller's options go to startActivity unchanged.
        activity.startActivity(intent, options);
    }
}
