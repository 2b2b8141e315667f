/*
 * A CoordinatorLayout that, on every pre-draw pass, decides whether the app bar may be dragged and
 * where a footer should sit relative to the screen bottom. Callers set a dependant child, either a
 * RecyclerView or a NestedScrollView, and an AppBarLayout dependency. Both must be set for the
 * listener to act, and each setter calls reset. For a NestedScrollView it only updates
 * enableScroll, which the drag callback installed on the app bar's behaviour returns. For a
 * RecyclerView whose first item and footer are both fully visible, it shifts the footer down by
 * translation. Screen height is read on attach.
 */
package com.bralevo.unified.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bralevo.unified.R;
import com.bralevo.unified.recycler.UnifiedSpannableGridLayoutManager;

public class FooterCoordinatorLayout extends CoordinatorLayout {

    /**
     * Switches between the games list and the empty view. Its runtime type selects which
     * layoutChildren overload runs.
     */
    private View dependantChildView;
    private OnPreDrawListener listener;
    /**
     * Returned by the app bar's drag callback; reset sets it back to true.
     */
    private boolean enableScroll;
    private AppBarLayout.Behavior dependencyBehavior;
    /**
     * False until the first footer adjustment made while the app bar is not at top 0. Until then,
     * the RecyclerView handling waits.
     */
    private boolean childViewPrepared;
    private AppBarLayout dependency;
    /**
     * Height of the default display in pixels, and 0 until the view is attached.
     */
    private int screenHeight;

    public FooterCoordinatorLayout(Context context) {
        super(context);
        // Every constructor creates the listener, so attach and detach add and remove the same
        // instance.
        listener = new OnPreDrawListener();
    }

    public FooterCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listener = new OnPreDrawListener();
    }

    public FooterCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listener = new OnPreDrawListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached, and onDetachedFromWindow removes it.
        getViewTreeObserver().addOnPreDrawListener(listener);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(listener);
    }

    public void setDependantChildView(View dependantChildView) {
        this.dependantChildView = dependantChildView;
        reset();
    }

    /**
     * The app bar must be a direct child of a CoordinatorLayout for this cast. Its existing
     * behaviour is reused, or a new one is created, and it is set back on the layout params so the
     * drag callback takes effect.
     */
    public void setDependency(final AppBarLayout dependency) {
        this.dependency = dependency;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) dependency.getLayoutParams();
        dependencyBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (dependencyBehavior == null) {
            dependencyBehavior = new AppBarLayout.Behavior();
        }
        dependencyBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enableScroll;
            }
        });
        layoutParams.setBehavior(dependencyBehavior);
        reset();
    }

    /**
     * Allows dragging again and makes the RecyclerView handling wait for the header to move before
     * translating the footer.
     */
    public void reset() {
        childViewPrepared = false;
        enableScroll = true;
    }

    /**
     * Expects a view with the footer id inside the scroll view. Dragging stays allowed when the
     * footer's bottom is below the screen or the app bar is fully collapsed. For example, with a
     * screen height of 1920, a footer bottom of 2000 enables dragging. A bottom of 1500 with the
     * app bar at top 0 disables it.
     */
    private void layoutChildren(NestedScrollView child, View dependency) {
        int[] location = new int[2];
        View footer = child.findViewById(R.id.footer);
        footer.getLocationOnScreen(location);
        int footerBottomY = location[1] + footer.getHeight();
        enableScroll = footerBottomY > screenHeight || Math.abs(dependency.getTop()) == dependency.getHeight();
    }

    private class OnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            if (dependantChildView != null && dependency != null) {
                if (dependantChildView instanceof RecyclerView) {
                    layoutChildren((RecyclerView) dependantChildView, dependency);
                } else if (dependantChildView instanceof NestedScrollView) {
                    layoutChildren((NestedScrollView) dependantChildView, dependency);
                }
            }
            // Returning true lets the draw go ahead; the listener only adjusts state and
            // translation.
            return true;
        }
    }

    /**
     * Acts only when position 0 and the footer are both fully visible, and expects the last child
     * to be a FooterBarLayout. Here offset is how far the app bar has scrolled up, and oldBottom
     * is the footer's bottom without its translation. If the two add up to the screen height, the
     * footer is shifted by the app bar offset. Otherwise the footer is shifted to close the gap,
     * never upward. Example: screen 1920, bottom 1800, translation 0 and offset 100 give 1900, so
     * the translation becomes max(1920 - 1800, 0) = 120.
     */
    private void layoutChildren(RecyclerView child, View dependency) {
        int[] location = new int[2];
        if (isFirstViewVisible(child) && isFooterFullVisible(child)) {
            View view = child.getChildAt(child.getChildCount() - 1);
            if (view instanceof FooterBarLayout) {
                view.getLocationOnScreen(location);
                int footerBottomY = location[1] + view.getHeight();
                if (dependency.getTop() == 0 && !childViewPrepared) {
                    // don't bother, wait until header hide
                } else {
                    childViewPrepared = true;
                    float translationY = view.getTranslationY();
                    if (footerBottomY <= screenHeight || translationY != 0) {
                        int offset = -dependencyBehavior.getTopAndBottomOffset();
                        float oldBottom = footerBottomY - translationY;
                        if (oldBottom + offset == screenHeight) {
                            view.setTranslationY(offset);
                        } else {
                            view.setTranslationY(Math.max((int) (screenHeight - (footerBottomY - translationY)), 0));
                        }
                    }
                }
            }
        }
    }


    /**
     * GridLayoutManager must be tested before LinearLayoutManager, since it extends it. The
     * adapter position is used as a child index. The && in layoutChildren calls this only after
     * isFirstViewVisible found position 0. An unrecognised layout manager leaves -1, which gives
     * false.
     */
    private boolean isFooterFullVisible(RecyclerView recyclerView) {
        int lastVisiblePos = -1;
        if (GridLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePos = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (UnifiedSpannableGridLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            UnifiedSpannableGridLayoutManager unifiedSpannableGridLayoutManager = (UnifiedSpannableGridLayoutManager) recyclerView.getLayoutManager();
            // this layout manager only reports the last visible position, not the last completely visible one
            lastVisiblePos = unifiedSpannableGridLayoutManager.getLastVisiblePosition();
        } else if (LinearLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        if (lastVisiblePos == -1) {
            return false;
        } else {
            View view = recyclerView.getChildAt(lastVisiblePos);
            return FooterBarLayout.class.isInstance(view);
        }
    }

    /**
     * True only when position 0 is the first fully visible item, or the first visible one for the
     * spannable manager. An unrecognised layout manager gives false.
     */
    private boolean isFirstViewVisible(RecyclerView recyclerView) {
        int firstVisiblePos = -1;
        if (GridLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            firstVisiblePos = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (UnifiedSpannableGridLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            UnifiedSpannableGridLayoutManager unifiedSpannableGridLayoutManager = (UnifiedSpannableGridLayoutManager) recyclerView.getLayoutManager();
            firstVisiblePos = unifiedSpannableGridLayoutManager.getFirstVisiblePosition();
        } else if (LinearLayoutManager.class.isInstance(recyclerView.getLayoutManager())) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            firstVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        return firstVisiblePos == 0;
    }


}
