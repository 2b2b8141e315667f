package com.bralevo.unified.commons.dialogs.realitycheck;

import android.app.Activity;

/**
 * Shows and hides the reality check reminder over a screen.
 */
public interface RealityCheckDialogs {

    void showRealityCheckDialog(Activity activity, String dialogId, String text);

    void hideDialog(Activity activity);
}
