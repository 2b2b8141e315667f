/*
 * Hosts an alert dialog on the support library DialogFragment by forwarding lifecycle callbacks to
 * an Alert instance, which builds the dialog and view and handles saved state, resume, pause and
 * configuration changes. Alert calls back through AbstractAlertDialogFragment to read the
 * activity, parent fragment and arguments, to toggle cancelability and to dismiss. Callers listen
 * for button clicks and check box changes through the Observables that Alert exposes.
 */
package com.bralevo.unified.dialogs.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observable;

public class AlertDialogFragmentSupport extends DialogFragment implements AbstractAlertDialogFragment {

    /**
     * Passing this lets the same Alert code drive both this fragment and the platform variant
     * through the shared interface.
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
        // The support library provides getParentFragment on every API level, so no version check
        // is needed here.
        return getParentFragment();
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
        // Dismisses even after the host state has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public Observable<Integer> observeButtonClicks() {
        return alert.observeButtonClicks();
    }

    public Observable<Boolean> observeCheckBoxState() {
        return alert.observeCheckBoxState();
    }
}
