/*
 * Support library counterpart of the autoplay dialog fragment: dialog and view creation and
 * configuration changes are handled by an Autoplay instance that receives this fragment as its
 * host. The listener and parameters reach Autoplay through setData, and a cancel ends autoplay.
 */
package com.bralevo.unified.dialogs.autoplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

public class AutoPlayDialogSupport extends DialogFragment implements AbstractAutoplayDialogFragment {

    /**
     * Bound to this fragment at construction, so Autoplay can reach the activity and dismiss
     * through AbstractAutoplayDialogFragment.
     */
    Autoplay mAutoplay = new Autoplay(this);

    public void setData(AutoPlayDialogListener listener, AutoPlayDialogParams params) {
        mAutoplay.setListener(listener);
        mAutoplay.setParams(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mAutoplay.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mAutoplay.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Activity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Called only when the dialog is cancelled, not on dismiss, so exitAutoPlay runs for a
        // back press or an outside touch and not after a programmatic dismissal.
        mAutoplay.exitAutoPlay();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mAutoplay.onConfigurationChanged(newConfig);
    }

    @Override
    public void dismissFragmentAllowingStateLoss() {
        dismissAllowingStateLoss();
    }

}
