package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.uicore.graphic.shapes.Path;

/**
 * One stroke the win lines widget draws: a path with its color (ARGB), thickness and whether it is
 * drawn with a soft glow.
 */
public class MultiLine {

    protected final Path path;
    protected final int color;
    protected final float thickness;
    protected final boolean gradient;

    public MultiLine(Path path, int color, float thickness, boolean gradient) {
        this.path = path;
        this.color = color;
        this.thickness = thickness;
        this.gradient = gradient;
    }

    public Path getPath() {
        return path;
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
}
