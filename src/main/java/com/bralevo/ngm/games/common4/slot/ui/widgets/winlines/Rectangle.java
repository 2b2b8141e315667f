package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.graphic.shapes.Path;

/**
 * A rectangle on the reels. As a frame of a line it is given in cells (x = reel, y = row,
 * width/height = number of cells, optional insets); as a cell bound it is given in pixels.
 */
public class Rectangle {

    protected float x, y, width, height;
    protected UnitInsets insets;

    public Rectangle() {
    }

    public Rectangle(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    public Rectangle(float x, float y, float width, float height, UnitInsets insets) {
        this(x, y, width, height);
        this.insets = insets;
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    public UnitInsets getInsets() {
        return insets;
    }

    public void setInsets(UnitInsets insets) {
        this.insets = insets;
    }

    /** The closed outline of the rectangle, clockwise from the top-left corner. */
    public Path getPath() {
        Path path = new Path();
        path.moveTo(getLeft(), getTop());
        path.lineTo(getRight(), getTop());
        path.lineTo(getRight(), getBottom());
        path.lineTo(getLeft(), getBottom());
        path.close();
        return path;
    }

    @Override
    public String toString() {
        return "Rectangle[" + x + "," + y + " " + width + "x" + height + "]";
    }
}
