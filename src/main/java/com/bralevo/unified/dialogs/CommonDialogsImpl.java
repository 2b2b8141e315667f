/*
 * Builds the shared alerts on top of Alert.Builder and shows them in whichever fragment manager
 * the activity offers. A FragmentActivity gets its support manager and any other activity its
 * platform manager; the private show helper makes this choice, and autoplay and isDialogShown
 * repeat it. Each public method fixes the request id, message key and buttons. The nested
 * AlertBuilder lets callers assemble a message alert themselves and applies the text only at show
 * time, when it knows whether the text is html.
 */
package com.bralevo.unified.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.autoplay.AutoPlayDialogNative;
import com.bralevo.unified.dialogs.autoplay.AutoPlayDialogSupport;

/**
 * The alerts the lobby and the games share. Each is shown through the activity's support fragment
 * manager when it has one, else through the platform one, under the request and button ids of
 * AlertDialogConstants that the hosting screens handle.
 */
public class CommonDialogsImpl implements CommonDialogs {

    /** AlertDialogConstants names no id for the last-login message, which no screen answers. */
    private static final int REQUEST_ID_LAST_LOGIN = 22;

    /**
     * Both autoplay variants share this tag, so a lookup by it can find either one.
     */
    private static final String TAG_AUTOPLAY = "AutoPlayDialog";

    @NonNull
    @Override
    public Builder builder() {
        // A new builder is made per call, since each one owns its own Alert.Builder and state.
        return new AlertBuilder();
    }

    @Override
    public boolean isDialogShown(@NonNull Activity activity, @Nullable String tag) {
        // The lookup must use the same manager that show would pick, otherwise a dialog shown
        // through the support manager would not be found.
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null;
        }
        return activity.getFragmentManager().findFragmentByTag(tag) != null;
    }

    @Override
    public void showMessageDialog(@NonNull Activity activity, @Nullable String tag, int requestId, @Nullable String message, @Nullable Bundle extras) {
        // Delegates with isHtml false, so the message is shown as plain text.
        showMessageDialog(activity, tag, requestId, message, extras, false);
    }

    @Override
    public void showMessageDialog(@NonNull Activity activity, @Nullable String tag, int requestId, @Nullable String message, @Nullable Bundle extras, boolean isHtml) {
        // Goes through AlertBuilder, so the OK button carries BUTTON_POSITIVE_ID and an html
        // message becomes content data rather than the message.
        builder().requestId(requestId)
                .message(message)
                .html(isHtml)
                .tag(tag)
                .extras(extras)
                .positiveButton(I18N.get("LOBBY_POPUP_OK"))
                .show(activity);
    }

    @Override
    public void showBonusMessageAcceptableDialog(@NonNull Activity activity, @Nullable String message, @Nullable String tag, @Nullable Bundle extras) {
        // A missing extras bundle is replaced by an empty one, so this alert always carries a
        // Bundle; Accept and Decline get their own button ids so the screen can tell them apart.
        show(activity, tag, Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE)
                .message(message)
                .extras(extras != null ? extras : new Bundle())
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT")).positiveButtonId(AlertDialogConstants.BUTTON_ACCEPT_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE")).negativeButtonId(AlertDialogConstants.BUTTON_DECLINE_ID));
    }

    @Override
    public void showConnectionLostDialog(@NonNull Activity activity, @Nullable String tag) {
        // Only an OK button, with no button id set here, so whatever default Alert gives applies.
        show(activity, tag, Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_CONNECTION_LOST)
                .message(I18N.get(I18N.LOBBY_GAME_CONNECTION_LOST_MESSAGE))
                .positiveButton(I18N.get("LOBBY_POPUP_OK")));
    }

    /**
     * With showConfirm the player is offered the login, else only an OK.
     */
    @Override
    public void showInsufficientBalanceDialog(@NonNull Activity activity, @Nullable String tag, boolean showConfirm, @Nullable Bundle extras) {
        Alert.Builder builder = Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_INSUFFICIENT_BALANCE)
                .message(I18N.get(I18N.LOBBY_GAME_INSUFFICIENT_MESSAGE))
                .extras(extras);
        // With showConfirm the alert has OK and Cancel under the positive and negative ids;
        // without it there is a lone OK with no explicit id.
        if (showConfirm) {
            builder.positiveButton(I18N.get("LOBBY_POPUP_OK")).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                    .negativeButton(I18N.get("LOBBY_POPUP_CANCEL")).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID);
        } else {
            builder.positiveButton(I18N.get("LOBBY_POPUP_OK"));
        }
        show(activity, tag, builder);
    }

    @Override
    public void showGameExitDialog(@NonNull Activity activity, @Nullable String tag) {
        show(activity, tag, Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_CLOSE_GAME)
                .message(I18N.get(I18N.LOBBY_GAME_EXIT_CONFIRMINATION_MESSAGE))
                .positiveButton(I18N.get("LOBBY_POPUP_YES")).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO")).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID));
    }

    @Override
    public void showAutoPlayDialog(@NonNull Activity activity, @NonNull AutoPlayDialogListener listener, @NonNull AutoPlayDialogParams params) {
        // Same manager choice as show, but autoplay uses its own dialog classes: the support
        // variant for a FragmentActivity and the native one otherwise. setData is called before
        // show so the listener and params are in place when the dialog is added.
        if (activity instanceof FragmentActivity) {
            AutoPlayDialogSupport dialog = new AutoPlayDialogSupport();
            dialog.setData(listener, params);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG_AUTOPLAY);
        } else {
            AutoPlayDialogNative dialog = new AutoPlayDialogNative();
            dialog.setData(listener, params);
            dialog.show(activity.getFragmentManager(), TAG_AUTOPLAY);
        }
    }

    @Override
    public void showLastLoginDialog(@NonNull Activity activity, String lastLoginText, String lastLoginDate) {
        // Shown without a tag; a null date is replaced by an empty string before formatting.
        show(activity, null, Alert.builder()
                .requestId(REQUEST_ID_LAST_LOGIN)
                .title(lastLoginText)
                .message(I18N.getFormatted(I18N.LOBBY_LAST_LOGIN_POPUP_MESSAGE, lastLoginDate != null ? lastLoginDate : ""))
                .positiveButton(I18N.get("LOBBY_POPUP_OK")));
    }

    @Override
    public void showLogoutDialog(@NonNull Activity activity, @Nullable String tag) {
        show(activity, tag, Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_LOGOUT)
                .message(I18N.get(I18N.LOBBY_GAME_LOGOUT_CONFIRMATION_MESSAGE))
                .positiveButton(I18N.get("LOBBY_POPUP_YES")).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID)
                .negativeButton(I18N.get("LOBBY_POPUP_NO")).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID));
    }

    /**
     * The single place that picks the fragment manager for every Alert-based dialog in this class,
     * including those built through AlertBuilder.
     */
    private static void show(@NonNull Activity activity, @Nullable String tag, Alert.Builder builder) {
        if (activity instanceof FragmentActivity) {
            builder.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        } else {
            builder.show(activity.getFragmentManager(), tag);
        }
    }

    /**
     * A message alert put together step by step; html messages are shown as web content.
     */
    private static class AlertBuilder implements Builder {

        private final Alert.Builder alertBuilder = Alert.builder();
        /**
         * message, html and tag are held here rather than passed on at once, because only show
         * knows whether the text goes in as message or content data, and the tag belongs to the
         * show call.
         */
        private String message;
        private boolean html;
        private String tag;

        @Override
        public Builder positiveButton(@Nullable String text) {
            // Button ids are fixed, so callers of this builder can set only the text.
            alertBuilder.positiveButton(text).positiveButtonId(AlertDialogConstants.BUTTON_POSITIVE_ID);
            return this;
        }

        @Override
        public Builder negativeButton(@Nullable String text) {
            alertBuilder.negativeButton(text).negativeButtonId(AlertDialogConstants.BUTTON_NEGATIVE_ID);
            return this;
        }

        @Override
        public Builder requestId(int id) {
            alertBuilder.requestId(id);
            return this;
        }

        @Override
        public Builder tag(@Nullable String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public Builder html(boolean isHtml) {
            this.html = isHtml;
            return this;
        }

        @Override
        public Builder message(@Nullable String message) {
            this.message = message;
            return this;
        }

        @Override
        public Builder extras(Bundle data) {
            // A null bundle is skipped, leaving any extras set by an earlier call in place.
            if (data != null) {
                alertBuilder.extras(data);
            }
            return this;
        }

        @Override
        public void show(@NonNull Activity activity) {
            // The flag from the last html call decides, whatever order the builder methods were
            // called in.
            if (html) {
                alertBuilder.contentData(message);
            } else {
                alertBuilder.message(message);
            }
            CommonDialogsImpl.show(activity, tag, alertBuilder);
        }
    }
}
