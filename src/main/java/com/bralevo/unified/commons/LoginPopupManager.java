/*
 * Declares pause and resume callbacks; resume receives the current Activity.
 */
package com.bralevo.unified.commons;

import android.app.Activity;

public interface LoginPopupManager {
    void onPause();

    void onResume(Activity activity);
}
