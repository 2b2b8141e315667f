/*
 * Slides a view down as the app bar in the same CoordinatorLayout scrolls away, by the same
 * fraction of its own height as the bar has collapsed.
 */
package com.bralevo.unified.externalpage;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class NavigationPanelBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {


    public NavigationPanelBehavior() {
    }

    public NavigationPanelBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) dependency;

            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                    .getBehavior();

            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;

                int appBarMaxTranslation = appBarLayout.getTotalScrollRange();
                // This is the part of the bar's scroll range already used. For example, offset -60
                // with range 120 gives 0.5, so a child 100 px tall moves down 50 px.
                float appBarTranslationFraction = (float) Math.abs(appBarBehavior.getTopAndBottomOffset()) / (float) appBarMaxTranslation;

                child.setTranslationY(child.getHeight() * appBarTranslationFraction);
            }
        }

        return false;
    }
}
