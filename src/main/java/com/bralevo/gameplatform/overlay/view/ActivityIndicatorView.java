/*
 * Builds a frame holding a single indeterminate progress bar, and shows or hides the whole frame.
 */
package com.bralevo.gameplatform.overlay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinning progress indicator shown over the game while it is busy loading.
 */
public class ActivityIndicatorView extends FrameLayout {

    public ActivityIndicatorView(Context context) {
        // Delegates with null attributes, so views built in code and views inflated from XML get
        // the same setup.
        this(context, null);
    }

    public ActivityIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle,
        // however large the frame is.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
