package com.bralevo.ngm.uicore.graphic.common;

import playn.core.Canvas;

/**
 * How the ends of stroked lines are drawn.
 */
public enum G2DLineCap {
    BUTT(Canvas.LineCap.BUTT), ROUND(Canvas.LineCap.ROUND), SQUARE(Canvas.LineCap.SQUARE);

    private final Canvas.LineCap cap;

    G2DLineCap(Canvas.LineCap cap) {
        this.cap = cap;
    }

    public Canvas.LineCap toPlayN() {
        return cap;
    }
}
