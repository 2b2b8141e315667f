/*
 * Shows one of three preset fingerprint dialogs (setup, login, error) under a single fragment tag,
 * each built from localized I18N texts. Every show method first dismisses any dialog already under
 * that tag, so a new prompt replaces the previous one instead of stacking on it.
 */
package com.bralevo.unified.dialogs.fingerprint;

import android.support.v4.app.FragmentManager;

import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;

public class FingerprintDialogs {
    /**
     * Shared by all three dialogs and by dismissDialog; only FingerprintDialog instances may be
     * added under it, since dismissDialog casts whatever it finds.
     */
    private static final String TAG_FINGERPRINT_DIALOG = "fingerprintDialog";

    public static void showSetupDialog(FragmentManager fragmentManager, AlertButtonListener listener) {
        dismissDialog(fragmentManager);
        // Separate request ids for setup, login and error let the listener tell which dialog a
        // click came from.
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_SETUP_FINGERPRINT)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_TITLE"))
                .setMessage(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_MESSAGE"))
                .setPositiveButtonWithImage(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_POSITIVE_BUTTON"))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_NEGATIVE_BUTTON"))
                .setNeutralButton(I18N.get("LOBBY_FINGERPRINT_SETUP_DIALOG_NEUTRAL_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    /**
     * Shows the logo and only a negative button, so the negative button gets the extra bottom
     * margin and a click can only report the negative type.
     */
    public static void showLoginDialog(FragmentManager fragmentManager, AlertButtonListener listener) {
        dismissDialog(fragmentManager);
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_LOGIN_FINGERPRINT)
                .setLogo(true)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_TITLE"))
                .setMessage(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_MESSAGE"))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_LOGIN_DIALOG_NEGATIVE_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    /**
     * Shows the logo plus plain positive and negative buttons, with no icon on the positive one.
     */
    public static void showErrorDialog(FragmentManager fragmentManager, AlertButtonListener listener) {
        dismissDialog(fragmentManager);
        new FingerprintDialog.Builder()
                .requestId(AlertDialogConstants.ALERT_ID_ERROR_FINGERPRINT)
                .setLogo(true)
                .setTitle(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_TITLE"))
                .setMessage(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_MESSAGE"))
                .setPositiveButton(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_POSITIVE_BUTTON"))
                .setNegativeButton(I18N.get("LOBBY_FINGERPRINT_ERROR_DIALOG_NEGATIVE_BUTTON"))
                .setOnClickListener(listener)
                .build()
                .show(fragmentManager, TAG_FINGERPRINT_DIALOG);
    }

    public static void dismissDialog(FragmentManager fragmentManager) {
        FingerprintDialog fingerprintDialog = (FingerprintDialog) fragmentManager.findFragmentByTag(TAG_FINGERPRINT_DIALOG);
        // With no dialog under the tag this does nothing, so the show methods can call it
        // unconditionally.
        if (fingerprintDialog != null) {
            fingerprintDialog.dismissAllowingStateLoss();
        }
    }
}
