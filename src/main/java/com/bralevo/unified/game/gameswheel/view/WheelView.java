/*
 * Draws adapter drawables on an arc, turns the arc with vertical drags and snaps to an item on
 * release. For each frame and each hit test, computeState is run per position and writes the one
 * shared itemState. onDraw then lets the optional transformer turn that state into itemBounds.
 * rotation is the only turning state: drags change it directly, and setSelected snaps it to a
 * multiple of ITEM_ANGLE and reports the selection. Every change goes through updateVisibility, so
 * the visibility listener hears each item crossing VISIBLE_ANGLE.
 */
package com.bralevo.unified.game.gameswheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bralevo.unified.game.gameswheel.view.adapter.WheelAdapter;
import com.bralevo.unified.game.gameswheel.view.transformer.WheelItemTransformer;

/**
 * Items laid on an arc of a wheel whose centre lies left of the view. Dragging up or down turns
 * the wheel; on release it settles with the nearest item at the selection angle (pointing right).
 * Items are reported visible or hidden as they turn into or out of the view.
 */
public class WheelView extends View {

    /**
     * Angle between neighbouring items, in degrees.
     */
    private static final float ITEM_ANGLE = 22f;
    /**
     * Items further than this from the selection are not drawn.
     */
    private static final float VISIBLE_ANGLE = 80f;

    /**
     * Where an item currently is: its bounds on the wheel and its angle from the selection.
     */
    public static class ItemState {
        /**
         * Written by computeState. The same Circle is reused for every item, so a transformer must
         * read it before the next item is computed.
         */
        private final Circle bounds = new Circle(0, 0, 0);
        private float angleFromSelection;

        public Circle getBounds() {
            return bounds;
        }

        public float getAngleFromSelection() {
            return angleFromSelection;
        }
    }

    public interface OnWheelItemVisibilityChangeListener {
        void onItemVisibilityChange(WheelAdapter adapter, int position, boolean visibility);
    }

    public interface OnWheelItemClickListener {
        void onWheelItemClick(WheelView parent, int position, boolean isSelected);
    }

    public interface OnWheelItemSelectListener {
        void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position);
    }

    private WheelAdapter adapter;
    private WheelItemTransformer transformer;
    private OnWheelItemVisibilityChangeListener visibilityListener;
    private OnWheelItemClickListener clickListener;
    private OnWheelItemSelectListener selectListener;

    /**
     * Rotation in degrees; item i sits at i * ITEM_ANGLE - rotation from the selection angle.
     */
    private float rotation;
    /**
     * Stays -1 until setSelected or a drag release picks an item. select compares against it, so
     * the listener hears only real changes.
     */
    private int selectedPosition = -1;
    /**
     * One flag per adapter position, last reported to the visibility listener. updateVisibility
     * reports only the flags that flip.
     */
    private boolean[] visible = new boolean[0];
    private final ItemState itemState = new ItemState();
    private final Rect itemBounds = new Rect();

    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        // Old items are reported hidden through the old adapter first, because hideAll reads the
        // current adapter and visible array. The new array starts all false, so updateVisibility
        // then reports which of the new items are visible.
        hideAll();
        this.adapter = adapter;
        visible = new boolean[adapter != null ? adapter.getCount() : 0];
        rotation = 0;
        selectedPosition = -1;
        updateVisibility();
        invalidate();
    }

    public void setWheelItemTransformer(WheelItemTransformer transformer) {
        this.transformer = transformer;
        invalidate();
    }

    public void setOnWheelItemVisibilityChangeListener(OnWheelItemVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Turns the wheel so the item is at the selection angle; out-of-range positions are ignored.
     */
    public void setSelected(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // Puts the item at angle 0. For example, position 3 gives rotation 66, so item 3 sits at
        // 3*22-66 = 0 and item 0 sits at -66.
        rotation = position * ITEM_ANGLE;
        select(position);
        updateVisibility();
        invalidate();
    }

    /**
     * Redraws the item after its drawable changed.
     */
    public void invalidateWheelItemDrawable(int position) {
        invalidate();
    }

    private float wheelRadius() {
        // The wheel radius follows the height and the item size follows the width. max(...,1)
        // keeps both positive before layout.
        return Math.max(getHeight(), 1) * 0.9f;
    }

    private float itemRadius() {
        return Math.max(getWidth(), 1) * 0.2f;
    }

    private void computeState(int position) {
        float angle = position * ITEM_ANGLE - rotation;
        double radians = Math.toRadians(angle);
        float radius = wheelRadius();
        // Places the wheel centre so that an item at angle 0 sits 1.2 item radii from the right
        // edge. With width 500 and height 1000, the radius is 900, the item radius 100 and the
        // centre x -520, so the item lands at x 380, y 500. Positive angles go down the screen.
        float centerX = getWidth() - itemRadius() * 1.2f - radius;
        float centerY = getHeight() / 2f;
        itemState.angleFromSelection = angle;
        itemState.bounds.set(centerX + (float) (radius * Math.cos(radians)),
                centerY + (float) (radius * Math.sin(radians)), itemRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            computeState(i);
            // With items 22 degrees apart, those up to three steps away (66) are drawn and those
            // four away (88) are not, so at most seven items are drawn.
            if (Math.abs(itemState.angleFromSelection) > VISIBLE_ANGLE) {
                continue;
            }
            Drawable drawable = adapter.getDrawable(i);
            if (drawable == null) {
                continue;
            }
            if (transformer != null) {
                transformer.transform(itemState, itemBounds);
            } else {
                // Without a transformer the drawable fills the square around the item's circle,
                // rounded to whole pixels.
                Circle c = itemState.bounds;
                itemBounds.set(Math.round(c.getCenterX() - c.getRadius()), Math.round(c.getCenterY() - c.getRadius()),
                        Math.round(c.getCenterX() + c.getRadius()), Math.round(c.getCenterY() + c.getRadius()));
            }
            drawable.setBounds(itemBounds);
            drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                // Claiming the down event makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel past the system touch slop starts a drag. lastY stays at
                // the press point until then, so the first applied step includes the slop
                // distance.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dy = event.getY() - lastY;
                    // Turns finger travel into an arc angle: dy 90 on radius 900 is 0.1 rad, about
                    // 5.7 degrees. Moving down lowers rotation, which carries items down. The
                    // clamp stops item 0 and the last item from passing the selection angle.
                    rotation -= (float) Math.toDegrees(dy / wheelRadius());
                    rotation = Math.max(0, Math.min(rotation, (adapter.getCount() - 1) * ITEM_ANGLE));
                    lastY = event.getY();
                    updateVisibility();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Snaps to the nearest item. Rotation 50 gives 50/22 ≈ 2.27, which rounds to
                    // 2, so rotation becomes 44.
                    setSelected(Math.round(rotation / ITEM_ANGLE));
                } else {
                    // A tap tests the press point, not the release point, against each item's
                    // circle. The transformer's bounds play no part in the hit test.
                    int position = itemAt(downX, downY);
                    if (position != -1 && clickListener != null) {
                        clickListener.onWheelItemClick(this, position, position == selectedPosition);
                    }
                    // The view's own click handling runs for every tap, after the wheel listener,
                    // including taps that miss every item.
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int itemAt(float x, float y) {
        for (int i = 0; i < adapter.getCount(); i++) {
            computeState(i);
            // Only items within the drawn range can be hit. The lowest position whose circle
            // contains the point wins.
            if (Math.abs(itemState.angleFromSelection) <= VISIBLE_ANGLE && itemState.bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            if (selectListener != null) {
                selectListener.onWheelItemSelected(this, adapter.getDrawable(position), position);
            }
        }
    }

    private void updateVisibility() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < visible.length; i++) {
            // Uses the same test as onDraw but computes it from rotation alone, so it needs no
            // geometry and works before layout.
            boolean nowVisible = Math.abs(i * ITEM_ANGLE - rotation) <= VISIBLE_ANGLE;
            if (nowVisible != visible[i]) {
                visible[i] = nowVisible;
                if (visibilityListener != null) {
                    visibilityListener.onItemVisibilityChange(adapter, i, nowVisible);
                }
            }
        }
    }

    private void hideAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < visible.length; i++) {
            if (visible[i]) {
                visible[i] = false;
                if (visibilityListener != null) {
                    visibilityListener.onItemVisibilityChange(adapter, i, false);
                }
            }
        }
    }
}
