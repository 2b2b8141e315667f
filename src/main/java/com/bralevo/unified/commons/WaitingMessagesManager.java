/*
 * Pause/resume hooks with a non-null Activity, and an alert-dialog-closed notice.
 */
package com.bralevo.unified.commons;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface WaitingMessagesManager {
    void onPause();

    void onResume(@NonNull Activity activity);

    void onAlertDialogClosed();
}
