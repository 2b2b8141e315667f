/*
 * Replaces DefaultItemAnimator's add and change animations with
 * AnimationUtils.animateViewFromBottom. animateAdd and animateChange only queue a Runnable;
 * runPendingAnimations starts the default animations and then runs the queue and clears it. The
 * listener sends the add or change start and finish callbacks RecyclerView expects, tracks running
 * animators in currentAnimations, and requests a layout when the last one ends.
 */
package com.bralevo.unified.recycler;

import android.animation.Animator;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralevo.unified.utils.AnimationUtils;
import com.bralevo.unified.utils.AnimatorListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnifiedItemAnimator extends DefaultItemAnimator {

    private final InvisibleItemLayouter invisibleItemLayouter;

    /**
     * A copy-on-write list, so the loop in runPendingAnimations iterates over a fixed copy even if
     * other runnables are queued meanwhile.
     */
    private final List<Runnable> pendingAnimations = new CopyOnWriteArrayList<>();
    /**
     * Animators that have started and not yet ended. It is empty once the last animation of a
     * batch finishes.
     */
    private Set<Animator> currentAnimations = new HashSet<>();

    public UnifiedItemAnimator(@Nullable InvisibleItemLayouter invisibleItemLayouter) {
        this.invisibleItemLayouter = invisibleItemLayouter;
    }

    public UnifiedItemAnimator() {
        this(null);
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        for (Runnable runnable : pendingAnimations) {
            runnable.run();
        }
        pendingAnimations.clear();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        runEnterAnimation(null, viewHolder);
        // Returning true tells RecyclerView that a later runPendingAnimations call is needed to
        // start the queued work.
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        if (newHolder != null) {
            // The old holder is hidden so only the new one is seen entering. It is made visible
            // again when the animation ends.
            oldHolder.itemView.setVisibility(View.INVISIBLE);
        }
        runEnterAnimation(oldHolder, newHolder);
        return true;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        super.endAnimation(item);
        // Resets alpha and translation so a view whose animation was stopped early is not left
        // faded or shifted.
        ViewCompat.setAlpha(item.itemView, 1);
        ViewCompat.setTranslationX(item.itemView, 0);
        ViewCompat.setTranslationY(item.itemView, 0);
    }

    private void runEnterAnimation(final RecyclerView.ViewHolder oldHolder, final RecyclerView.ViewHolder holder) {
        if (holder != null) {
            final AnimatorListener animatorListener = new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    currentAnimations.add(animation);
                    holder.itemView.setVisibility(View.VISIBLE);
                    if (oldHolder != null) {
                        // With an old holder this is reported as a change, otherwise as an add.
                        // The finish callbacks below follow the same split.
                        dispatchChangeStarting(oldHolder, true);
                        dispatchChangeStarting(holder, false);
                    } else {
                        dispatchAddStarting(holder);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (oldHolder != null) {
                        oldHolder.itemView.setVisibility(View.VISIBLE);
                        dispatchChangeFinished(oldHolder, true);
                        dispatchChangeFinished(holder, false);
                    } else {
                        dispatchAddFinished(holder);
                    }
                    currentAnimations.remove(animation);
                    if (invisibleItemLayouter != null) {
                        // Any finishing animation turns off the layouter given to the constructor.
                        invisibleItemLayouter.setEnabled(false);
                    }
                    if (currentAnimations.isEmpty()) {
                        // Only the last animation to finish requests layout, so a batch of
                        // animations causes one relayout.
                        holder.itemView.requestLayout();
                    }
                }
            };
            pendingAnimations.add(new Runnable() {
                @Override
                public void run() {
                    // The position is read when the queued runnable runs, not when the animation
                    // was requested, and is passed on to the animation.
                    int position = holder.getLayoutPosition();
                    AnimationUtils.animateViewFromBottom(holder.itemView, position, animatorListener);
                }
            });
        }
    }
}
