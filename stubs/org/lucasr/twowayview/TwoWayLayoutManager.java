// Stand-in for TwoWayLayoutManager of lucasr's twowayview "core" module (org.lucasr.twowayview:core 1.0.0),
// which Maven Central does not serve (only the older ListView-based twowayview 0.1.4 is there). A
// RecyclerView layout manager scrolling along one orientation; subclasses place the items.
package org.lucasr.twowayview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private final Orientation orientation;
    private int pendingScrollPosition = RecyclerView.NO_POSITION;
    private int pendingScrollOffset;

    public TwoWayLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        this(Orientation.VERTICAL);
    }

    public TwoWayLayoutManager(Orientation orientation) {
        this.orientation = orientation;
    }

    public boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    /**
     * Adapter position of the first attached child, or 0 when none is attached.
     */
    public int getFirstVisiblePosition() {
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            first = Math.min(first, getPosition(getChildAt(i)));
        }
        return getChildCount() == 0 ? 0 : first;
    }

    /**
     * Adapter position of the last attached child, or 0 when none is attached.
     */
    public int getLastVisiblePosition() {
        int last = 0;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getPosition(getChildAt(i)));
        }
        return last;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        pendingScrollPosition = position;
        pendingScrollOffset = offset;
        requestLayout();
    }

    protected int getPendingScrollPosition() {
        return pendingScrollPosition;
    }

    /**
     * Offset from the start edge that the pending scroll position should be laid out at.
     */
    protected int getPendingScrollOffset() {
        return pendingScrollPosition == RecyclerView.NO_POSITION ? 0 : pendingScrollOffset;
    }

    protected void clearPendingScroll() {
        pendingScrollPosition = RecyclerView.NO_POSITION;
        pendingScrollOffset = 0;
    }

    protected int getStartWithPadding() {
        return isVertical() ? getPaddingTop() : getPaddingLeft();
    }

    protected int getEndWithPadding() {
        return isVertical() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    /**
     * Start edge of child along the scrolling orientation, margins and decorations included.
     */
    protected int getChildStart(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return isVertical() ? getDecoratedTop(child) - lp.topMargin : getDecoratedLeft(child) - lp.leftMargin;
    }

    protected int getChildEnd(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return isVertical() ? getDecoratedBottom(child) + lp.bottomMargin : getDecoratedRight(child) + lp.rightMargin;
    }
}
