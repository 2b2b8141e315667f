/*
 * Draws one circle per banner in a row: the selected index in opaque white, the others in
 * half-transparent white. Each dot gets a slot four radii wide. onMeasure and onDraw use the same
 * slot geometry, so the row sits centred. setBannersCount also requests a layout because the width
 * depends on the count; setSelected only redraws.
 */
package com.bralevo.unified.view.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, with the current page's dot filled.
 */
public class BannersIndicatorView extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bannersCount;
    private int selected;

    public BannersIndicatorView(Context context) {
        this(context, null);
    }

    public BannersIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannersIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPaint.setColor(Color.WHITE);
        paint.setColor(Color.parseColor("#80FFFFFF"));
    }

    public void setBannersCount(int bannersCount) {
        this.bannersCount = bannersCount;
        requestLayout();
        invalidate();
    }

    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    private float dotRadius() {
        // The radius is 4 dp; at density 2 that is 8 px.
        return 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = dotRadius();
        // With 5 banners and an 8 px radius the wanted size is 160×32 px plus padding. resolveSize
        // lets an exact or at-most spec from the parent override it.
        int width = (int) Math.ceil(bannersCount * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotRadius();
        float cy = getHeight() / 2f;
        // start is the centre of the first dot: the left edge of the centred row plus half a slot.
        // For a width of 200, 5 dots and radius 8, it is (200−160)/2+16 = 36, giving centres at
        // 36, 68, 100, 132 and 164.
        float start = (getWidth() - bannersCount * radius * 4) / 2f + radius * 2;
        for (int i = 0; i < bannersCount; i++) {
            // A selected index outside 0 to count−1 leaves every dot unfilled.
            canvas.drawCircle(start + i * radius * 4, cy, radius, i == selected ? selectedPaint : paint);
        }
    }
}
