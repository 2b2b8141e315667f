/*
 * Lists the blending modes for 2D drawing and maps each one to the PlayN canvas Composite of the
 * same name through toPlayN. The mapping is one to one by name and keeps no state.
 */
package com.bralevo.ngm.uicore.graphic.common;

import playn.core.Canvas.Composite;

/**
 * Declaration order sets the ordinal() values, so reordering the constants changes the ordinals of
 * existing values.
 */
public enum G2DComposite {

    SRC,
    DST_ATOP,
    SRC_OVER,
    DST_OVER,
    SRC_IN,
    DST_IN,
    SRC_OUT,
    DST_OUT,
    SRC_ATOP,
    XOR,
    MULTIPLY,
    NORMAL,
    LIGHTER,
    SCREEN,
    OVERLAY,
    DARKEN,
    LIGHTEN,
    COLOR_DODGE,
    COLOR_BURN,
    HARD_LIGHT,
    SOFT_LIGHT,
    DIFFERENCE,
    EXCLUSION;

    /**
     * Returns the PlayN Composite with the same name as this constant; for example, DST_ATOP gives
     * Composite.DST_ATOP. Every constant declared above has a case, so no current constant reaches
     * the throwing default.
     */
    public Composite toPlayN() {
        final Composite composite;
        switch (this) {
            case SRC:
                composite = Composite.SRC;
                break;
            case DST_ATOP:
                composite = Composite.DST_ATOP;
                break;
            case SRC_OVER:
                composite = Composite.SRC_OVER;
                break;
            case DST_OVER:
                composite = Composite.DST_OVER;
                break;
            case SRC_IN:
                composite = Composite.SRC_IN;
                break;
            case DST_IN:
                composite = Composite.DST_IN;
                break;
            case SRC_OUT:
                composite = Composite.SRC_OUT;
                break;
            case DST_OUT:
                composite = Composite.DST_OUT;
                break;
            case SRC_ATOP:
                composite = Composite.SRC_ATOP;
                break;
            case XOR:
                composite = Composite.XOR;
                break;
            case MULTIPLY:
                composite = Composite.MULTIPLY;
                break;
            case NORMAL:
                composite = Composite.NORMAL;
                break;
            case LIGHTER:
                composite = Composite.LIGHTER;
                break;
            // OVERLAY and SCREEN appear here in the opposite order from their declarations; case
            // order in a switch does not change the result.
            case OVERLAY:
                composite = Composite.OVERLAY;
                break;
            case SCREEN:
                composite = Composite.SCREEN;
                break;
            case DARKEN:
                composite = Composite.DARKEN;
                break;
            case LIGHTEN:
                composite = Composite.LIGHTEN;
                break;
            case COLOR_DODGE:
                composite = Composite.COLOR_DODGE;
                break;
            case COLOR_BURN:
                composite = Composite.COLOR_BURN;
                break;
            case HARD_LIGHT:
                composite = Composite.HARD_LIGHT;
                break;
            case SOFT_LIGHT:
                composite = Composite.SOFT_LIGHT;
                break;
            case DIFFERENCE:
                composite = Composite.DIFFERENCE;
                break;
            case EXCLUSION:
                composite = Composite.EXCLUSION;
                break;
            // Reached only if a constant is added to the enum without a matching case here. It
            // throws instead of returning null, so a missing mapping shows up on first use.
            default:
                throw new IllegalArgumentException("Can't convert composite: " + this + " to PlayN canvas composite operation");
        }
        return composite;
    }
}
