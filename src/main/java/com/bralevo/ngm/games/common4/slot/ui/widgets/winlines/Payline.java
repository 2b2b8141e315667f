package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;

import java.util.List;

/**
 * A payline: the display position it crosses on each reel, what it pays times, and how it is drawn
 * (color, thickness, gradient, and where in a symbol's cell it passes, the middle by default).
 */
public class Payline {

    protected final String id;
    protected final List<Slot> slots;
    protected final int multiplier;
    protected final int color;
    protected final float thickness;
    protected final boolean gradient;
    protected IPoint2D offset = new Point2D(0.5f, 0.5f);

    public Payline(String id, List<Slot> slots, int multiplier, int color, float thickness, boolean gradient) {
        this.id = id;
        this.slots = slots;
        this.multiplier = multiplier;
        this.color = color;
        this.thickness = thickness;
        this.gradient = gradient;
    }

    public String getId() {
        return id;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public int getColor() {
        return color;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean hasGradient() {
        return gradient;
    }

    public IPoint2D getOffset() {
        return offset;
    }

    public void setOffset(IPoint2D offset) {
        this.offset = offset;
    }
}
