/*
 * Pushes the last adapter item, the footer, down with a top offset so that it sits at the bottom
 * of the RecyclerView when every item fits on screen. The offset is the list height minus the app
 * bar's total scroll range, the lowest bottom of the other children and the footer's height. No
 * offset is applied while some items are not laid out. When the app bar has scrolled, that amount
 * moves from the offset into the footer's translation. FooterCoordinatorLayout also writes this
 * view's translation.
 */
package com.bralevo.unified.footer;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.unified.R;
import com.bralevo.unified.utils.AndroidUtils;

public class FooterItemDecoration extends RecyclerView.ItemDecoration {

    private static final String LOG_TAG = FooterItemDecoration.class.getSimpleName();

    private AppBarLayout appBarLayout;

    public FooterItemDecoration(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterItemCount = parent.getAdapter().getItemCount();
        if (isFooter(parent, view, adapterItemCount)) {
            int topOffset;
            // Fewer laid-out children than adapter items means the content overflows the list, so
            // there is no gap to fill.
            if (parent.getChildCount() < adapterItemCount) {
                topOffset = 0;
            } else {
                topOffset = calculateTopOffset(parent, view, adapterItemCount);
            }

            AppBarLayout.Behavior appBarBehavior = getAppBarLayoutBehavior();

            // Example: an offset of 300 with the app bar scrolled up by 100 gives a translation of
            // 100 and an offset of 200, so the footer ends at the same place. Without a behaviour,
            // or with a zero offset, the translation is cleared.
            if (topOffset > 0 && appBarBehavior != null){
                int appBarOffset = -appBarBehavior.getTopAndBottomOffset();
                topOffset -= appBarOffset;
                view.setTranslationY(appBarOffset);
            }
            else {
                view.setTranslationY(0);
            }

            view.setTop(topOffset);
            outRect.set(0, topOffset, 0, 0);
        }
    }

    /**
     * Also writes the measured height into the footer's layout params. Example: list 1600, scroll
     * range 200, children bottom 900 and footer 300 give 1600 - 1100 - 300 = 200. Negative results
     * clamp to 0.
     */
    private int calculateTopOffset(RecyclerView parent, View footerView, int itemCount) {
        int measuredFooterHeight = getMeasuredFooterHeight(parent, footerView);
        ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
        layoutParams.height = measuredFooterHeight;

        int topOffset = parent.getHeight() - visibleChildrenHeightWithoutFooter(parent, itemCount) - measuredFooterHeight;
        if (topOffset < 0) {
            topOffset = 0;
        }
        return topOffset;
    }

    /**
     * A height of 0 means the footer has not been laid out yet, so it is measured against the
     * list's size, padding and margins. A height mode of 0 is MeasureSpec.UNSPECIFIED. Only in
     * that path, tablets add twice the footer icons margin.
     */
    private int getMeasuredFooterHeight(RecyclerView parentView, View footerView) {
        // extra space for the footer icons margin, added on tablets when the footer has to be measured
        int bottomPadding = 0;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) footerView.getLayoutParams();

        int measuredFooterHeight;
        if(footerView.getHeight() == 0) {
            parentView.getLayoutManager();
            int widthMeasureSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentView.getWidth(),
                    parentView.getLayoutManager().getWidthMode(),
                    parentView.getPaddingLeft() + parentView.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width,
                    parentView.getLayoutManager().canScrollHorizontally());

            parentView.getLayoutManager();
            int heightMeasureSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentView.getHeight(),
                    0,
                    parentView.getPaddingTop() + parentView.getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height,
                    parentView.getLayoutManager().canScrollVertically());

            footerView.measure(widthMeasureSpec, heightMeasureSpec);

            measuredFooterHeight = footerView.getMeasuredHeight();

            if(AndroidUtils.isTablet(parentView.getContext())) {
                bottomPadding = parentView.getResources().getDimensionPixelOffset(R.dimen.footer_icons_margin) * 2;
            }
        } else {
            measuredFooterHeight = footerView.getHeight();
        }
        return measuredFooterHeight + bottomPadding;
    }

    /**
     * The loop stops one short of the on-screen count, leaving out the last child, taken as the
     * footer. It keeps the largest bottom plus bottom margin and adds the app bar's total scroll
     * range.
     */
    private int visibleChildrenHeightWithoutFooter(RecyclerView parent, int itemCount) {
        int onScreenItemCount = Math.min(parent.getChildCount(), itemCount);

        int onScreenMaxBottomWithoutFooter = 0;

        for (int i = 0; i < onScreenItemCount - 1; i++) {
            View child = parent.getChildAt(i);
            int childBottomWithoutMargin = child.getBottom();
            int bottomMargin = 0;
            final ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                bottomMargin = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
            }
            if ((childBottomWithoutMargin + bottomMargin) > onScreenMaxBottomWithoutFooter) {
                onScreenMaxBottomWithoutFooter = (childBottomWithoutMargin + bottomMargin);
            }
        }

        return appBarLayout.getTotalScrollRange() + onScreenMaxBottomWithoutFooter;
    }

    /**
     * The footer is whatever view holds the last adapter position.
     */
    private boolean isFooter(RecyclerView parent, View view, int itemCount) {
        return parent.getChildAdapterPosition(view) == itemCount - 1;
    }

    /**
     * Null when the app bar is not laid out by a CoordinatorLayout or its behaviour is not an
     * AppBarLayout.Behavior.
     */
    @Nullable
    private AppBarLayout.Behavior getAppBarLayoutBehavior() {

        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) lp;
            CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
            if (behavior != null && behavior instanceof AppBarLayout.Behavior) {
                return (AppBarLayout.Behavior) behavior;
            }
        }
        return null;
    }

}
