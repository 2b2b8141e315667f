package com.bralevo.nativeclient.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View hierarchy helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Puts the new view in the place of the old one, with the old one's id and layout params.
     */
    public static void replaceView(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        parent.removeViewAt(index);
        if (newView.getId() == View.NO_ID) {
            newView.setId(oldView.getId());
        }
        parent.addView(newView, index, oldView.getLayoutParams());
    }
}
