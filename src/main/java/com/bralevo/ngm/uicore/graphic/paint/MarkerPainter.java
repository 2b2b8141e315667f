package com.bralevo.ngm.uicore.graphic.paint;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * Debug marks drawn over areas.
 */
public final class MarkerPainter {

    private MarkerPainter() {
    }

    /**
     * Outlines the area and crosses it from corner to corner.
     */
    public static void cross(G2D ctx, float x, float y, float w, float h, int color, float width) {
        ctx.getState().setStroke(color, width);
        ctx.strokeRect(x, y, w, h);
        ctx.drawLine(x, y, x + w, y + h);
        ctx.drawLine(x + w, y, x, y + h);
    }

    public static void cross(G2D ctx, float x, float y, float w, float h) {
        cross(ctx, x, y, w, h, 0xCCFF0000, 1);
    }
}
