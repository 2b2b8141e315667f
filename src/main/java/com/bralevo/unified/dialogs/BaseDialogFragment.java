package com.bralevo.unified.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

import com.bralevo.unified.R;

/**
 * Lobby styled dialog without a title bar; subclasses build the content view and may handle the
 * back key.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AlertDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onBackClicked();
            }
        };
    }

    /**
     * Back closes the dialog unless a subclass says otherwise.
     */
    protected void onBackClicked() {
        dismiss();
    }

    protected View findViewById(@IdRes int id) {
        View root = getView();
        return root != null ? root.findViewById(id) : null;
    }
}
