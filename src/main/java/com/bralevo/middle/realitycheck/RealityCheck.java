package com.bralevo.middle.realitycheck;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Reality check dialogs, shown over the active activity while it is activated.
 */
public interface RealityCheck {

    void activate(@NonNull Activity activity);

    void deactivate();

    void realityCheckContinueClicked(String dialogId);

    void realityCheckStopClicked(String dialogId);
}
