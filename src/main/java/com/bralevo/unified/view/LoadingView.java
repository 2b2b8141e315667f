/*
 * A loading screen that combines the superclass's gradient background with an inflated layout
 * holding a progress circle and an optional caption. Callers drive the circle through
 * getProgressView and show or hide the caption.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralevo.unified.R;

public class LoadingView extends GradientBackgroundLayout {
    private TextView textView;
    private ProgressView progressView;
    public LoadingView(Context context) {
        super(context);
        inflate();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    /**
     * Being private, this does not override the superclass's own inflate, so both run: the
     * superclass sets the background first, then this adds the child views with this view as their
     * parent.
     */
    private void inflate() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this);
        progressView = ((ProgressView) view.findViewById(R.id.progress_view));
        textView = ((TextView) view.findViewById(R.id.loading_view_text));
    }

    public void setText(String text) {
        textView.setVisibility(VISIBLE);
        textView.setText(text);
    }

    /**
     * GONE also removes the caption's space from the layout, unlike INVISIBLE.
     */
    public void hideText() {
        textView.setVisibility(View.GONE);
    }

    public ProgressView getProgressView() {
        return progressView;
    }
}
