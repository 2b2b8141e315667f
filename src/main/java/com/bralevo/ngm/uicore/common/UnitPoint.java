package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * A point whose coordinates carry units, resolved against a size by {@link #x(float)} and
 * {@link #y(float)}.
 */
public class UnitPoint {

    private UnitValue x;
    private UnitValue y;

    public UnitPoint(UnitValue x, UnitValue y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Parses "x y" or "x,y"; a single value is used for both.
     */
    public UnitPoint(String def) {
        ParserHelper p = new ParserHelper(def.trim());
        x = p.nextUnitValue();
        y = p.isFinished() ? x : p.nextUnitValue();
    }

    public UnitValue getX() {
        return x;
    }

    public UnitValue getY() {
        return y;
    }

    public float x(float width) {
        return x == null ? 0 : x.toPx(width);
    }

    public float y(float height) {
        return y == null ? 0 : y.toPx(height);
    }

    @Override
    public String toString() {
        return x + " " + y;
    }
}
