package com.bralevo.unified.dialogs.alert;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What Alert needs of the dialog fragment hosting it, whether a support or a native fragment.
 */
public interface AbstractAlertDialogFragment {

    @NonNull
    Activity getFragmentActivity();

    @Nullable
    Object getFragmentParent();

    @NonNull
    Bundle getFragmentArguments();

    void setFragmentCancelable(boolean isCancelable);

    void dismissFragmentAllowingStateLoss();
}
