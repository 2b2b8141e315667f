package com.bralevo.ngm.uicore.graphic.common;

import playn.core.Canvas;

/**
 * How the corners of stroked lines are drawn.
 */
public enum G2DLineJoin {
    MITER(Canvas.LineJoin.MITER), ROUND(Canvas.LineJoin.ROUND), BEVEL(Canvas.LineJoin.BEVEL);

    private final Canvas.LineJoin join;

    G2DLineJoin(Canvas.LineJoin join) {
        this.join = join;
    }

    public Canvas.LineJoin toPlayN() {
        return join;
    }
}
