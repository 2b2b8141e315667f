/*
 * Hosts an alert dialog on the platform android.app fragment API by handing every lifecycle
 * callback to an Alert instance that owns the dialog's content and behavior. Alert reaches back
 * into the fragment through the AbstractAlertDialogFragment methods for its activity, parent,
 * arguments, cancelability and dismissal. Callers subscribe to Alert's button and check box
 * streams through this class. Each overridden lifecycle method runs the framework's step before
 * Alert's.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;

public class AlertDialogFragmentNative extends DialogFragment implements AbstractAlertDialogFragment {

    /**
     * Created with the fragment itself, so Alert holds its host from construction on.
     */
    private Alert alert = new Alert(this);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return alert.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return alert.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        alert.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        alert.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        alert.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        alert.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // getView() is the fragment's current root view, which Alert receives along with the new
        // configuration.
        alert.onConfigurationChanged(getView(), newConfig);
    }

    @NonNull
    @Override
    public Activity getFragmentActivity() {
        return getActivity();
    }

    @Nullable
    @Override
    public Object getFragmentParent() {
        // getParentFragment exists on the platform fragment only from API 17, so on API 16
        // (JELLY_BEAN) and below this returns null instead of calling it.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? getParentFragment() : null;
    }

    @NonNull
    @Override
    public Bundle getFragmentArguments() {
        return getArguments();
    }

    @Override
    public void setFragmentCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
    }

    @Override
    public void dismissFragmentAllowingStateLoss() {
        dismissAllowingStateLoss();
    }

    public Observable<Integer> observeButtonClicks() {
        return alert.observeButtonClicks();
    }

    public Observable<Boolean> observeCheckBoxState() {
        return alert.observeCheckBoxState();
    }
}
