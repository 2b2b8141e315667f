/*
 * Shows a single close-only alert telling the player a game is blocked, styled from the lobby's
 * game UI config when that config names a style.
 */
package com.bralevo.unified.dialogs;

import android.app.FragmentManager;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;

/**
 * Tells the player the game cannot be played here; its look comes from the game UI config.
 */
public final class BlockedGameDialog {

    private static final String TAG = "BlockedGameDialog";

    private BlockedGameDialog() {
    }

    public static void showDialog(FragmentManager fragmentManager, IMiddleLayer middleLayer) {
        // An alert already under this tag means the dialog is up, so a second call does nothing
        // instead of stacking a copy.
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_BLOCKING_GAME_DIALOG)
                .message(I18N.get("LOBBY_BLOCKED_GAME_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_CLOSE")).positiveButtonId(AlertDialogConstants.BUTTON_CLOSE_ID);
        // With no game UI config, no style, or a style without an id, the alert keeps its default
        // look.
        Style style = middleLayer.getLobbyRepository().getGameUiConfig() != null
                ? middleLayer.getLobbyRepository().getGameUiConfig().blockedGameDialogStyle : null;
        if (style != null && style.getId() != null) {
            builder.style(style.getId());
        }
        builder.show(fragmentManager, TAG);
    }
}
