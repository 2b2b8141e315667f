package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

/**
 * A solid rectangular border of one width and color, parsed from "width color" (e.g. "1 #f00").
 */
public class Border {

    private final float width;
    private final int color;

    public Border(float width, int color) {
        this.width = width;
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    /**
     * The stroke runs inside the area, so a border never paints outside its box.
     */
    public void paint(G2D ctx, float x, float y, float w, float h) {
        if (width <= 0) {
            return;
        }
        float hw = width / 2;
        ctx.getState().setStroke(color, width);
        ctx.strokeRect(x + hw, y + hw, w - width, h - width);
    }

    public static Border parse(String s) {
        if (s == null || s.trim().isEmpty() || "none".equalsIgnoreCase(s.trim())) {
            return null;
        }
        ParserHelper p = new ParserHelper(s.trim());
        p.setTreatSpacesAsSeparator(true);
        float w = p.nextFloat();
        Integer c = p.isFinished() ? null : p.nextColor();
        return new Border(w, c == null ? 0xFF000000 : c);
    }
}
