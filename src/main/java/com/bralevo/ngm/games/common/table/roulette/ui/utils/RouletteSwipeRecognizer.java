package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;

/**
 * Tells a tap from a swipe: a gesture is a swipe when the pointer moved more than the threshold
 * (in pixels) between press and release. While disabled (e.g. on a screen that cannot be swiped)
 * every gesture counts as a tap.
 */
public class RouletteSwipeRecognizer {

    public static final float DEFAULT_THRESHOLD = 20f;

    protected float threshold;
    protected boolean disabled;

    public RouletteSwipeRecognizer() {
        this(DEFAULT_THRESHOLD);
    }

    public RouletteSwipeRecognizer(float threshold) {
        this.threshold = threshold;
    }

    public boolean isNotSwipe(InteractionEvent start, InteractionEvent end) {
        return !isSwipe(start, end);
    }

    public boolean isSwipe(InteractionEvent start, InteractionEvent end) {
        if (disabled || start == null || end == null) {
            return false;
        }
        float dx = end.x() - start.x();
        float dy = end.y() - start.y();
        return dx * dx + dy * dy > threshold * threshold;
    }

    /** -1 for a swipe to the left, 1 to the right, 0 when the gesture is no horizontal swipe. */
    public int horizontalDirection(InteractionEvent start, InteractionEvent end) {
        if (!isSwipe(start, end)) {
            return 0;
        }
        float dx = end.x() - start.x();
        float dy = end.y() - start.y();
        if (Math.abs(dx) < Math.abs(dy)) {
            return 0;
        }
        return dx < 0 ? -1 : 1;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
