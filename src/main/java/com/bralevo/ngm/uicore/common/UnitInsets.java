package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * Insets whose sides carry units, in CSS order: top, right, bottom, left.
 */
public class UnitInsets {

    private final UnitValue top, right, bottom, left;

    public UnitInsets(UnitValue top, UnitValue right, UnitValue bottom, UnitValue left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public UnitValue top() {
        return top;
    }

    public UnitValue right() {
        return right;
    }

    public UnitValue bottom() {
        return bottom;
    }

    public UnitValue left() {
        return left;
    }

    /**
     * CSS shorthand: one value for all sides, two for vertical and horizontal, three for top,
     * horizontal and bottom, four for each side.
     */
    public static UnitInsets parse(String s) {
        ParserHelper p = new ParserHelper(s.trim());
        UnitValue[] v = new UnitValue[4];
        int n = 0;
        while (!p.isFinished() && n < 4) {
            v[n++] = p.nextUnitValue();
        }
        switch (n) {
            case 0:
                return null;
            case 1:
                return new UnitInsets(v[0], v[0], v[0], v[0]);
            case 2:
                return new UnitInsets(v[0], v[1], v[0], v[1]);
            case 3:
                return new UnitInsets(v[0], v[1], v[2], v[1]);
            default:
                return new UnitInsets(v[0], v[1], v[2], v[3]);
        }
    }

    @Override
    public String toString() {
        return top + " " + right + " " + bottom + " " + left;
    }
}
