package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims what lies under it, except an optional clear rectangle (e.g. around the item a drop-down
 * belongs to).
 */
public class DimmedView extends View {

    private RectF clearRect;
    private final Path path = new Path();

    public DimmedView(Context context) {
        super(context);
    }

    public DimmedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DimmedView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Leaves the rectangle, in this view's coordinates, undimmed; null dims everything.
     */
    public void clipRect(@Nullable RectF rect) {
        clearRect = rect;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (clearRect != null) {
            canvas.save();
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(clearRect, Path.Direction.CCW);
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }
}
