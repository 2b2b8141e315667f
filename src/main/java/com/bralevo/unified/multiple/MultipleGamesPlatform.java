/*
 * Provides a process-wide entry point that holds the lobby interface and starts the multi-game
 * activity. init must be given a lobby before startGame runs, because startGame shows its
 * no-connection dialog through getLobby().
 */
package com.bralevo.unified.multiple;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;

public class MultipleGamesPlatform {

    /**
     * Volatile so the double-checked locking in get() never hands another thread an instance that
     * is only partly built.
     */
    private static volatile MultipleGamesPlatform instance;

    private GamesLobbyInterface lobby;

    public static MultipleGamesPlatform get() {
        if (instance == null) {
            synchronized (MultipleGamesPlatform.class) {
                if (instance == null) {
                    instance = new MultipleGamesPlatform();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces any lobby stored before; there is no guard against a null argument.
     */
    public void init(GamesLobbyInterface lobby) {
        this.lobby = lobby;
    }

    public GamesLobbyInterface getLobby() {
        return lobby;
    }

    /**
     * Returns without starting anything when the connection check fails, after showing the
     * localized no-internet dialog on the given activity.
     */
    public void startGame(Activity context, Bundle options, String gameId, String gameName, int engineType, boolean realMode) {
        // engine types 3 and 4 need a network connection
        if(!AndroidUtils.hasConnection(context) && (engineType == 3 || engineType == 4)) {
            getLobby().getCommonDialogs().builder().message(I18N.get("LOBBY_NO_INTERNET_MESSAGE")).requestId(AlertDialogConstants.ALERT_ID_NO_INET).show(context);
            return;
        }
        // When launched from an existing multi-game screen, that screen is closed first so the new
        // intent replaces it rather than stacking on top.
        if(context instanceof MultipleGamesActivity) {
            ((MultipleGamesActivity) context).close(true);
        }

        Intent intent = MultipleGamesActivity.createIntent(context, gameId, gameName, engineType, realMode);
        context.startActivity(intent, options);
    }
}
