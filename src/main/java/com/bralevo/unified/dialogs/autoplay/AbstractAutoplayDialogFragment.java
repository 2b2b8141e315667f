package com.bralevo.unified.dialogs.autoplay;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * What Autoplay needs of the dialog fragment hosting it, whether a support or a native fragment.
 */
public interface AbstractAutoplayDialogFragment {

    @NonNull
    Activity getFragmentActivity();

    void dismissFragmentAllowingStateLoss();
}
