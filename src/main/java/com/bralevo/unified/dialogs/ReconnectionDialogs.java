/*
 * Shows, hides and checks two reconnection alerts, each kept under a fixed tag, with matching
 * overloads for support and platform fragment managers. Every show first dismisses any dialog
 * under the same tag, so a fresh call replaces the old message and buttons rather than stacking a
 * second dialog. The no-connection alert is built from the actions passed in. The cannot-connect
 * alert always has the same text and a single OK.
 */
package com.bralevo.unified.dialogs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.DialogFragment;

import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;

import java.util.Arrays;
import java.util.List;

/**
 * The "no connection" dialog (Retry, Close) and the "cannot connect" dialog (OK), under the ids of
 * AlertDialogConstants, for support and platform fragment managers.
 */
public class ReconnectionDialogs {

    private static final String TAG_NO_CONNECTION = "NoConnectionDialog";
    private static final String TAG_CANNOT_CONNECT = "CannotConnectDialog";

    public void showNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        // Hiding first lets a change of actions, such as Retry turning into Retrying, appear by
        // replacing the old dialog.
        hideNoConnectionDialog(fragmentManager);
        noConnectionBuilder(availableActions).show(fragmentManager, TAG_NO_CONNECTION);
    }

    public void showCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        hideCannotConnectDialog(fragmentManager);
        cannotConnectBuilder().show(fragmentManager, TAG_CANNOT_CONNECT);
    }

    public void hideNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager) {
        dismiss(fragmentManager.findFragmentByTag(TAG_NO_CONNECTION));
    }

    public void hideCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager) {
        dismiss(fragmentManager.findFragmentByTag(TAG_CANNOT_CONNECT));
    }

    public boolean isNoConnectionDialogVisible(android.support.v4.app.FragmentManager fragmentManager) {
        // This checks that the fragment is in the manager, not that its window is on screen.
        return fragmentManager.findFragmentByTag(TAG_NO_CONNECTION) != null;
    }

    public void showNoConnectionDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        // Platform-manager twin of the support overload above; both share the same builders.
        hideNoConnectionDialog(fragmentManager);
        noConnectionBuilder(availableActions).show(fragmentManager, TAG_NO_CONNECTION);
    }

    public void showCannotConnectDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        hideCannotConnectDialog(fragmentManager);
        cannotConnectBuilder().show(fragmentManager, TAG_CANNOT_CONNECT);
    }

    public void hideNoConnectionDialog(FragmentManager fragmentManager) {
        dismiss(fragmentManager.findFragmentByTag(TAG_NO_CONNECTION));
    }

    public void hideCannotConnectDialog(FragmentManager fragmentManager) {
        dismiss(fragmentManager.findFragmentByTag(TAG_CANNOT_CONNECT));
    }

    public boolean isNoConnectionDialogVisible(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(TAG_NO_CONNECTION) != null;
    }

    /**
     * Retry and Close buttons are offered as the actions allow; while a retry runs (Retrying) the
     * dialog shows no retry button.
     */
    private Alert.Builder noConnectionBuilder(ReconnectionManager.DialogAction... availableActions) {
        // Example: the actions Retrying and Close give the reconnecting text and only a Close
        // button; with neither Retry nor Close, no button is set here.
        List<ReconnectionManager.DialogAction> actions = Arrays.asList(availableActions);
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_NO_INET)
                .message(I18N.get(actions.contains(ReconnectionManager.DialogAction.Retrying)
                        ? I18N.LOBBY_RECONNECTION_RECONNECTING : "LOBBY_NO_INTERNET_MESSAGE"));
        // Retry takes the positive slot and Close the negative one, each with its own id so the
        // screen can tell them apart.
        if (actions.contains(ReconnectionManager.DialogAction.Retry)) {
            builder.positiveButton(I18N.get("LOBBY_POPUP_RETRY")).positiveButtonId(AlertDialogConstants.BUTTON_RETRY_ID);
        }
        if (actions.contains(ReconnectionManager.DialogAction.Close)) {
            builder.negativeButton(I18N.get("LOBBY_POPUP_CLOSE")).negativeButtonId(AlertDialogConstants.BUTTON_CLOSE_ID);
        }
        return builder;
    }

    private Alert.Builder cannotConnectBuilder() {
        return Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_CANNOT_CONNECT)
                .message(I18N.get(I18N.LOBBY_RECONNECTION_CANNOT_CONNECT))
                .positiveButton(I18N.get("LOBBY_POPUP_OK"));
    }

    private static void dismiss(android.support.v4.app.Fragment fragment) {
        // A null or non-dialog fragment is ignored; dismissAllowingStateLoss works even after the
        // activity has saved its state, where dismiss would throw.
        if (fragment instanceof android.support.v4.app.DialogFragment) {
            ((android.support.v4.app.DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    private static void dismiss(Fragment fragment) {
        // The same rule applies to platform fragments.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }
}
