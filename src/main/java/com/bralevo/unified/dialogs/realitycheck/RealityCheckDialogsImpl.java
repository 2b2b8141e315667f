/*
 * Shows and hides the reality-check alert. The alert carries the caller's dialog id in its extras,
 * listens for link clicks in the message and offers Continue and Stop buttons. It is shown under
 * one fixed tag so that hideDialog can find it again. Show and hide both choose the support or the
 * platform fragment manager from the activity type, so both always look in the same manager.
 */
package com.bralevo.unified.dialogs.realitycheck;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;

public class RealityCheckDialogsImpl implements RealityCheckDialogs {

    /**
     * Shared by show and hide so that the lookup matches the alert that was shown.
     */
    private final static String REALITY_CHECK_DIALOG_TAG = "realityCheckDialog";

    @Override
    public void showRealityCheckDialog(final Activity activity, final String dialogId, final String text) {
        Bundle bundle = new Bundle();
        bundle.putString("dialogId", dialogId);
        Alert.Builder alertBuilder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_REALITY_CHECK)
                .message(text)
                .listenUrlClicks(true)
                .extras(bundle)
                .positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .positiveButton(I18N.get("LOBBY_REALITY_CHECK_BUTTON_CONTINUE"))
                .negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID)
                .negativeButton(I18N.get("LOBBY_REALITY_CHECK_BUTTON_STOP"));

        showAlert(activity, REALITY_CHECK_DIALOG_TAG, alertBuilder);
    }

    @Override
    public void hideDialog(final Activity activity) {
        hideAlert(activity, REALITY_CHECK_DIALOG_TAG);
    }

    private void showAlert(@NonNull final Activity activity, @Nullable final String tag,
                           @NonNull final Alert.Builder alertBuilder) {
        // A FragmentActivity exposes the support fragment manager, while other activities only
        // have the platform one.
        if (activity instanceof FragmentActivity) {
            alertBuilder.show(((FragmentActivity)activity).getSupportFragmentManager(), tag);
        } else {
            alertBuilder.show(activity.getFragmentManager(), tag);
        }
    }

    private void hideAlert(@NonNull final Activity activity, @NonNull final String tag) {
        if (activity instanceof FragmentActivity) {
            final FragmentActivity fActivity = (FragmentActivity)activity;
            final android.support.v4.app.DialogFragment dialog =
                    (android.support.v4.app.DialogFragment)fActivity.getSupportFragmentManager()
                            .findFragmentByTag(tag);

            // When no alert with this tag is showing, nothing happens.
            if (dialog != null) {
                // Allowing state loss lets this dismiss run even after the activity has saved its
                // state, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        } else {
            final android.app.DialogFragment dialog =
                    (android.app.DialogFragment)activity.getFragmentManager()
                            .findFragmentByTag(tag);

            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

}
