package com.bralevo.unified.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Entry animations of list items and empty-state views.
 */
public final class AnimationUtils {

    private static final long DURATION_MS = 400;
    /**
     * Each following item starts this much later, so items arrive one after another.
     */
    private static final long DELAY_PER_POSITION_MS = 50;
    private static final int MAX_DELAYED_POSITIONS = 10;

    private AnimationUtils() {
    }

    /**
     * Slides the view up from below the bottom of its parent into place, fading it in; the delay
     * grows with the position.
     */
    public static Animator animateViewFromBottom(View view, int position, Animator.AnimatorListener listener) {
        View parent = (View) view.getParent();
        float startOffset = parent != null ? parent.getHeight() - view.getTop() : view.getHeight();
        if (startOffset <= 0) {
            startOffset = view.getHeight();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startOffset, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        animatorSet.setDuration(DURATION_MS);
        animatorSet.setStartDelay(Math.min(Math.max(position, 0), MAX_DELAYED_POSITIONS) * DELAY_PER_POSITION_MS);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
        return animatorSet;
    }
}
