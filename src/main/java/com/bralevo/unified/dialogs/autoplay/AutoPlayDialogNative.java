/*
 * Shows the autoplay dialog on the platform DialogFragment, delegating dialog creation, view setup
 * and configuration changes to an Autoplay instance bound to this fragment. setData hands the
 * listener and parameters to Autoplay, and cancelling the dialog makes Autoplay exit autoplay.
 */
package com.bralevo.unified.dialogs.autoplay;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;

public class AutoPlayDialogNative extends DialogFragment implements AbstractAutoplayDialogFragment {

    Autoplay mAutoplay = new Autoplay(this);

    /**
     * Only stores the values in Autoplay; nothing is written to the fragment arguments here.
     */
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Autoplay gets the view that onCreateView returned, after the framework's own handling of
        // it.
        mAutoplay.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Activity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press or a touch outside while cancelable, ends autoplay
        // through Autoplay; a plain dismiss does not reach this method.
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
