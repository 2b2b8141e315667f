// Stand-in for SpannableGridLayoutManager of lucasr's twowayview "layouts" module
// (org.lucasr.twowayview:layouts 1.0.0), which Maven Central does not serve. A grid of numColumns
// lanes (numRows for a horizontal grid) of square cells; each item covers colSpan x rowSpan cells,
// from its LayoutParams, and goes to the first place where it fits lowest, as in the original.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.lucasr.twowayview.TwoWayLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SpannableGridLayoutManager extends TwoWayLayoutManager {

    private static final int DEFAULT_NUM_COLS = 3;
    private static final int DEFAULT_NUM_ROWS = 3;

    private final int numColumns;
    private final int numRows;
    /** Cell rectangles of the items by adapter position, in content coordinates. */
    private final List<Rect> itemRects = new ArrayList<>();
    private int contentLength;
    private int scrollOffset;

    public SpannableGridLayoutManager(Context context) {
        this(context, null);
    }

    public SpannableGridLayoutManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub ignores attrs and defStyle and always builds a vertical grid of 3 columns and 3
     * rows, unlike the library class, which reads the orientation and the column and row counts
     * from the XML attributes.
     */
    public SpannableGridLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        this(Orientation.VERTICAL, DEFAULT_NUM_COLS, DEFAULT_NUM_ROWS);
    }

    public SpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation);
        this.numColumns = Math.max(1, numColumns);
        this.numRows = Math.max(1, numRows);
    }

    private int laneCount() {
        return isVertical() ? numColumns : numRows;
    }

    private int laneSize() {
        int crossSize = isVertical()
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1, crossSize / laneCount());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp)
                : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (state.getItemCount() == 0) {
            itemRects.clear();
            contentLength = 0;
            scrollOffset = 0;
            return;
        }
        List<View> views = computeItemRects(recycler, state.getItemCount());
        if (getPendingScrollPosition() != RecyclerView.NO_POSITION && getPendingScrollPosition() < itemRects.size()) {
            Rect rect = itemRects.get(getPendingScrollPosition());
            scrollOffset = (isVertical() ? rect.top : rect.left) - getPendingScrollOffset();
            clearPendingScroll();
        }
        scrollOffset = clampOffset(scrollOffset);
        fill(recycler, views);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? scrollBy(dy, recycler) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return isVertical() ? 0 : scrollBy(dx, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0) {
            return 0;
        }
        int newOffset = clampOffset(scrollOffset + delta);
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, null);
        // the items scrolled out of view are left in the scrap
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    private int clampOffset(int offset) {
        int visible = getEndWithPadding() - getStartWithPadding();
        return Math.max(0, Math.min(offset, Math.max(0, contentLength - visible)));
    }

    /**
     * Places every item: each goes to the lane where its span starts lowest, leftmost on a tie.
     * Returns the bound views by position, which fill() adds or recycles, so a view that stays on
     * screen is not detached from the window on each layout.
     */
    private List<View> computeItemRects(RecyclerView.Recycler recycler, int itemCount) {
        itemRects.clear();
        List<View> views = new ArrayList<>(itemCount);
        int lanes = laneCount();
        int[] laneEnds = new int[lanes];
        for (int position = 0; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int laneSpan = Math.min(lanes, Math.max(1, isVertical() ? lp.colSpan : lp.rowSpan));
            int length = Math.max(1, isVertical() ? lp.rowSpan : lp.colSpan);
            views.add(view);

            int bestLane = 0;
            int bestStart = Integer.MAX_VALUE;
            for (int lane = 0; lane + laneSpan <= lanes; lane++) {
                int start = 0;
                for (int i = lane; i < lane + laneSpan; i++) {
                    start = Math.max(start, laneEnds[i]);
                }
                if (start < bestStart) {
                    bestStart = start;
                    bestLane = lane;
                }
            }
            for (int i = bestLane; i < bestLane + laneSpan; i++) {
                laneEnds[i] = bestStart + length;
            }
            itemRects.add(isVertical()
                    ? new Rect(bestLane, bestStart, bestLane + laneSpan, bestStart + length)
                    : new Rect(bestStart, bestLane, bestStart + length, bestLane + laneSpan));
        }
        int cells = 0;
        for (int end : laneEnds) {
            cells = Math.max(cells, end);
        }
        contentLength = cells * laneSize();
        return views;
    }

    /**
     * Adds the items that are in view; views given by position (null: fetch them) that are out of
     * view go back to the recycler.
     */
    private void fill(RecyclerView.Recycler recycler, List<View> views) {
        int cell = laneSize();
        int visibleStart = scrollOffset;
        int visibleEnd = scrollOffset + getEndWithPadding() - getStartWithPadding();
        for (int position = 0; position < itemRects.size(); position++) {
            Rect cells = itemRects.get(position);
            int start = (isVertical() ? cells.top : cells.left) * cell;
            int end = (isVertical() ? cells.bottom : cells.right) * cell;
            if (end <= visibleStart || start >= visibleEnd) {
                if (views != null) {
                    recycler.recycleView(views.get(position));
                }
                continue;
            }
            View view = views != null ? views.get(position) : recycler.getViewForPosition(position);
            addView(view);
            int width = cells.width() * cell;
            int height = cells.height() * cell;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            Rect insets = new Rect();
            calculateItemDecorationsForChild(view, insets);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, width - lp.leftMargin - lp.rightMargin - insets.left - insets.right), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(
                    Math.max(0, height - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom), View.MeasureSpec.EXACTLY);
            view.measure(widthSpec, heightSpec);
            int left = getPaddingLeft() + cells.left * cell - (isVertical() ? 0 : scrollOffset);
            int top = getPaddingTop() + cells.top * cell - (isVertical() ? scrollOffset : 0);
            layoutDecorated(view, left + lp.leftMargin, top + lp.topMargin,
                    left + width - lp.rightMargin, top + height - lp.bottomMargin);
        }
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        requestLayout();
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private static final int DEFAULT_SPAN = 1;

        public int rowSpan = DEFAULT_SPAN;
        public int colSpan = DEFAULT_SPAN;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * This stub reads no spans from attrs, so colSpan and rowSpan stay 1, unlike the library's
         * LayoutParams, which takes colSpan and rowSpan from the XML attributes.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams other) {
            super(other);
            copySpans(other);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams other) {
            super(other);
            copySpans(other);
        }

        private void copySpans(ViewGroup.LayoutParams other) {
            if (other instanceof LayoutParams) {
                rowSpan = ((LayoutParams) other).rowSpan;
                colSpan = ((LayoutParams) other).colSpan;
            }
        }
    }
}
