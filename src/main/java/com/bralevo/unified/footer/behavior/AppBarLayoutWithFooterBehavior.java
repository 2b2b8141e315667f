package com.bralevo.unified.footer.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Keeps a view of a footer screen below the app bar and as tall as the space the app bar leaves,
 * so content at its bottom (the footer) stays on screen whatever the bar's scroll state.
 */
public class AppBarLayoutWithFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    public AppBarLayoutWithFooterBehavior() {
    }

    public AppBarLayoutWithFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean changed = super.onDependentViewChanged(parent, child, dependency);
        int available = parent.getHeight() - dependency.getBottom();
        if (available > 0 && child.getLayoutParams().height != available) {
            child.getLayoutParams().height = available;
            child.requestLayout();
            changed = true;
        }
        return changed;
    }
}
