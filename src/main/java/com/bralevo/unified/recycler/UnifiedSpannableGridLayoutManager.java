/*
 * A SpannableGridLayoutManager whose pending scroll offset falls back to the first visible child's
 * start edge when the superclass reports none. Its constructors only forward to the superclass.
 */
package com.bralevo.unified.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

public class UnifiedSpannableGridLayoutManager extends SpannableGridLayoutManager {

    public UnifiedSpannableGridLayoutManager(Context context) {
        super(context);
    }

    public UnifiedSpannableGridLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedSpannableGridLayoutManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnifiedSpannableGridLayoutManager(TwoWayLayoutManager.Orientation orientation, int numColumns, int numRows) {
        super(orientation, numColumns, numRows);
    }

    // without a pending offset, keep the start of the first visible child
    @Override
    protected int getPendingScrollOffset() {
        int offset = super.getPendingScrollOffset();
        int position = getFirstVisiblePosition();
        View child = findViewByPosition(position);
        // If no view is attached at the first visible position, the superclass value is returned
        // unchanged.
        if (child != null) {
            int viewOffset = getChildStart(child);
            // A superclass value of 0 counts as no pending offset. For example, a first visible
            // child starting at -40 px makes the result -40.
            if (offset == 0) {
                offset = viewOffset;
            }
        }
        return offset;
    }
}
