package com.bralevo.unified.dialogs;

import android.app.FragmentManager;
import android.os.Bundle;

import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;

/**
 * Creates and shows window session dialogs.
 *
 */
public class WindowSessionDialogs {

    /**
     * Shows dialog about a bonus notification
     *
     * @param fm                 - FragmentManager, which is used to dialog displaying
     * @param bonusNotification
     * @param dialogFragmentType - tag of the dialog fragment
     */
    public void showBonusDialog(FragmentManager fm, BonusNotification bonusNotification, String dialogFragmentType) {
        createBuilder(bonusNotification).show(fm, dialogFragmentType);
    }

    /**
     * Same bonus dialog as the platform overload, shown through a support-library FragmentManager
     * so both fragment stacks can host it.
     */
    public void showBonusDialog(android.support.v4.app.FragmentManager fm, BonusNotification bonusNotification, String dialogFragmentType) {
        createBuilder(bonusNotification).show(fm, dialogFragmentType);
    }

    private Alert.Builder createBuilder(BonusNotification bonusNotification) {
        Alert.Builder builder = Alert.builder();
        Bundle extras = new Bundle();
        extras.putParcelable(BonusNotification.BUNDLE_KEY, bonusNotification);

        // Only confirmations get Accept and Decline buttons; other notifications show just the
        // message.
        if (bonusNotification.isNeedConfirmation()) {
            builder.requestId(AlertDialogConstants.ALERT_ID_WINDOW_SESSION)
                    .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                    .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                    .positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID).negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID);
        }

        // requestId is set again so non-confirmation notifications also carry the window session
        // request id, and the notification travels in the extras under BUNDLE_KEY.
        return builder.requestId(AlertDialogConstants.ALERT_ID_WINDOW_SESSION)
                .message(bonusNotification.getMessage())
                .extras(extras);
    }
}
