package com.bralevo.unified.dialogs;

import android.app.FragmentManager;

import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;

/**
 * Tells the player the game cannot be played here; its look comes from the game UI config.
 */
public final class BlockedGameDialog {

    public static final int REQUEST_ID_BLOCKED_GAME = 26;
    public static final int BUTTON_ID_CLOSE = 102;
    private static final String TAG = "BlockedGameDialog";

    private BlockedGameDialog() {
    }

    public static void showDialog(FragmentManager fragmentManager, IMiddleLayer middleLayer) {
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        Alert.Builder builder = Alert.builder()
                .requestId(REQUEST_ID_BLOCKED_GAME)
                .message(I18N.get("LOBBY_BLOCKED_GAME_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_CLOSE")).positiveButtonId(BUTTON_ID_CLOSE);
        Style style = middleLayer.getLobbyRepository().getGameUiConfig() != null
                ? middleLayer.getLobbyRepository().getGameUiConfig().blockedGameDialogStyle : null;
        if (style != null && style.getId() != null) {
            builder.style(style.getId());
        }
        builder.show(fragmentManager, TAG);
    }
}
