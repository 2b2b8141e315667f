package com.bralevo.ngm.uicore.widget;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * Debug painting of widgets: paints the widget and then outlines its box in a color that depends
 * on the nesting level.
 */
public class PaintDebug {

    /**
     * Paints widgets normally and outlines nothing; used for children of a widget painted without
     * debug.
     */
    public static final PaintDebug STUB = new PaintDebug() {
        @Override
        public void paint(G2D ctx, Widget w) {
            w.paint(ctx);
        }

        @Override
        public boolean isPropagative() {
            return false;
        }
    };

    private static final int[] LEVEL_COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF};

    private int level;

    public void reset() {
        level = 0;
    }

    public void levelDown() {
        level++;
    }

    public void levelUp() {
        level--;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A propagative debug is handed down to the children of the widget it paints.
     */
    public boolean isPropagative() {
        return true;
    }

    public int getColor(Widget w) {
        return LEVEL_COLORS[Math.abs(level) % LEVEL_COLORS.length];
    }

    public void paint(G2D ctx, Widget w) {
        w.paint(ctx);
        ctx.getState().setStroke(getColor(w), 1);
        ctx.strokeRect(0, 0, w.width(), w.height());
    }
}
