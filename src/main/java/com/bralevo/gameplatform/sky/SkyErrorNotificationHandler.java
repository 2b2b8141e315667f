/*
 * Turns error notifications into dialogs on the given activity. onError picks a behaviour from the
 * notification's parameter list, in which each key is followed by its value, and forces a
 * behaviour for fatal errors and for codes 6 and 105. baseErrorNotification reads the message and
 * display type from the same list. A code 710 session-time prompt opens a TimeLimitPopUpWidget
 * with extension choices; every other case goes through createMessagePopup to the lobby's common
 * message dialog. doBehaviour and goToLogin map behaviour names to showing login and clearing game
 * state.
 */
package com.bralevo.gameplatform.sky;

import android.app.Activity;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.widget.TimeLimitPopUpWidget;
import com.bralevo.nativeclient.event.ErrorNotificationHandler;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.nativeclient.widget.MessageBoxType;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;

import java.util.ArrayList;
import java.util.List;

public class SkyErrorNotificationHandler implements ErrorNotificationHandler {
    /**
     * Passed as the tag of every message dialog this handler shows.
     */
    private final String TAG = SkyErrorNotificationHandler.class.getSimpleName();
    private final Lobby lobby;
    private final ComponentProvider componentProvider;
    private Activity activity;

    private GameStateController gameStateController;
    private static final String OPEN_LOGIN = "openLogin";
    private static final String LOGOUT_BEHAVIOUR = "logout";
    private static final String GAME_FATAL_BEHAVIOUR = "gameFatal";
    private static final String CLOSE_CLIENT_BEHAVIOUR = "closeClient";


    public SkyErrorNotificationHandler(Lobby lobby, ComponentProvider componentProvider, Activity activity, GameStateController gameStateController) {
        this.lobby = lobby;
        this.componentProvider = componentProvider;
        this.activity = activity;
        this.gameStateController = gameStateController;
    }

    @Override
    public void onError(ErrorNotificationInfo errorNotificationInfo, boolean isFatal) {
        List<String> params = errorNotificationInfo.getErrorParams();
        String behaviour = null;
        // The value is the element right after the key; for ["behaviour", "logout"] this yields
        // "logout".
        if (params.contains("behaviour")) {
            behaviour = params.get(params.indexOf("behaviour") + 1);
        }
        // A fatal error with no behaviour, or an empty one, falls back to gameFatal.
        if (isFatal) {
            if (behaviour == null || behaviour.isEmpty()) {
                behaviour = GAME_FATAL_BEHAVIOUR;
            }
            baseErrorNotification(errorNotificationInfo, behaviour);
        } else {
            // Codes 6 and 105 always close the client, whatever behaviour was sent; other codes
            // keep the parsed value, which may be null.
            switch (errorNotificationInfo.getErrorCode().intValue()) {
                case 6:
                    baseErrorNotification(errorNotificationInfo, CLOSE_CLIENT_BEHAVIOUR);
                    break;
                case 105:
                    baseErrorNotification(errorNotificationInfo, CLOSE_CLIENT_BEHAVIOUR);
                    break;
                default:
                    baseErrorNotification(errorNotificationInfo, behaviour);
            }
        }
    }

    private void baseErrorNotification(ErrorNotificationInfo errorNotificationInfo, String behaviour) {
        List<String> params = errorNotificationInfo.getErrorParams();
        String message = params.get(params.indexOf("message") + 1);
        String displayTypeString = params.get(params.indexOf("displayType") + 1);
        MessageBoxType displayType = MessageBoxType.getType(displayTypeString);
        int imageResId = displayType.getIconResId();
        // This localized suffix goes after each extension period: "15,30" becomes "15 <suffix>"
        // and "30 <suffix>". TimeLimitPopUpWidget strips it off again to parse the number.
        String minutes = AndroidUtils.getResourceStringById(activity, R.string.com_pt_sky_exit_minutes);
        if (errorNotificationInfo.getErrorCode().longValue() == 710L) {
            int index = params.indexOf("messageId");
            // Only the session-time prompt gets the extension picker. Any other 710 message
            // ignores the sent behaviour and uses logout.
            if (params.get(index + 1).equals("rg_sessiontime_prompt")) {
                index = params.indexOf("extension_periods");
                List<String> times = new ArrayList<String>();
                String[] timesArray = params.get(index + 1).split(",");
                for (int i = 0; i < timesArray.length; i++) {
                    times.add(timesArray[i] + " " + minutes);
                }
                TimeLimitPopUpWidget timeLimitPopUpWidget = new TimeLimitPopUpWidget(componentProvider, message, times, imageResId);
                timeLimitPopUpWidget.show(activity);
            } else {
                createMessagePopup(message, imageResId, LOGOUT_BEHAVIOUR);
            }
        } else {
            createMessagePopup(message, imageResId, behaviour);
        }
    }


    private void createMessagePopup(String message, int imageResId, String behaviour) {
        // The behaviour only picks the dialog id passed on: the open-login id for OPEN_LOGIN, the
        // logout id for everything else, including null.
        if (OPEN_LOGIN.equals(behaviour)) {
            lobby.getCommonDialogs().showMessageDialog(activity, TAG, AlertDialogConstants.ALERT_ID_OPEN_LOGIN, message, null);
        } else {
            lobby.getCommonDialogs().showMessageDialog(activity, TAG, AlertDialogConstants.ALERT_ID_LOGOUT, message, null);
        }
    }


    /**
     * Each branch calls equals on behaviour, so a null behaviour throws. An unknown name does
     * nothing. Logout, gameFatal and closeClient all clear game state with the same flags.
     */
    private void doBehaviour(String behaviour) {
        if (behaviour.equals(OPEN_LOGIN)) {
            goToLogin();
        } else if (behaviour.equals(LOGOUT_BEHAVIOUR)) {
            gameStateController.clearGameState(false, true, false);
        } else if (behaviour.equals(GAME_FATAL_BEHAVIOUR)) {
            gameStateController.clearGameState(false, true, false);
        } else if (behaviour.equals(CLOSE_CLIENT_BEHAVIOUR)) {
            gameStateController.clearGameState(false, true, false);
        }
    }


    /**
     * Reaches the lobby through the platform singleton rather than the lobby field, then clears
     * game state after asking for the login screen.
     */
    private void goToLogin() {
        NCGamePlatform.get().getLobby().showLogin(activity, 1);
        gameStateController.clearGameState(false, true, false);
    }

}
