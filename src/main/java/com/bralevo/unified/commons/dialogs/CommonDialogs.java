/*
 * Contract for showing the app's dialogs on a given Activity. It offers dedicated methods for
 * fixed dialog kinds and a Builder for custom messages. Most methods take an optional tag, which
 * isDialogShown can later use to ask whether that dialog is already showing.
 */
package com.bralevo.unified.commons.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

public interface CommonDialogs {

	@NonNull
	Builder builder();

	boolean isDialogShown(@NonNull final Activity activity, @Nullable final String tag);

	void showMessageDialog(@NonNull final Activity activity, @Nullable final String tag, final int requestId, @Nullable final String message, @Nullable final Bundle extras);

	void showMessageDialog(@NonNull final Activity activity, @Nullable final String tag, final int requestId, @Nullable final String message, @Nullable final Bundle extras, boolean isHtml);

	/**
	 * Takes the message before the tag, the reverse of showMessageDialog, and its last argument is
	 * a Bundle.
	 */
	void showBonusMessageAcceptableDialog(@NonNull final Activity activity, @Nullable final String message, @Nullable final String tag, @Nullable final Bundle requestId);

	void showConnectionLostDialog(@NonNull final Activity activity, @Nullable final String tag);

	void showInsufficientBalanceDialog(@NonNull final Activity activity, @Nullable final String tag, final boolean showConfirm, @Nullable final Bundle extras);

	void showGameExitDialog(@NonNull final Activity activity, @Nullable final String tag);

	void showAutoPlayDialog(@NonNull final Activity activity, @NonNull final AutoPlayDialogListener listener, @NonNull final AutoPlayDialogParams params);

    /**
     * Unlike most methods here it takes no tag, so isDialogShown has no tag to look it up by.
     */
    void showLastLoginDialog(@NonNull final Activity activity, final String lastLoginText, final String lastLoginDate);

    void showLogoutDialog(@NonNull final Activity activity, @Nullable final String tag);

	/**
	 * Setters return the builder so calls can chain. show is the final call and uses whatever
	 * values were set before it.
	 */
	interface Builder {
		Builder positiveButton(@Nullable final String text);

		Builder negativeButton(@Nullable final String text);

		Builder requestId(final int id);

		Builder tag(@Nullable final String tag);

		Builder html(boolean isHtml);

		Builder message(@Nullable final String message);

		Builder extras(final Bundle data);

		void show(@NonNull final Activity activity);
	}
}
