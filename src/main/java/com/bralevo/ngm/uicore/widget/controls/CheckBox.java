package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * A toggle shown as a box, filled while selected, left of its text.
 */
public class CheckBox extends ToggleButton {

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        float s = Math.min(height(), 16f);
        float y = (height() - s) / 2;
        g2d.getState().setStroke(getTextFormat().getColor(), 1);
        g2d.strokeRect(0.5f, y + 0.5f, s - 1, s - 1);
        if (isSelected()) {
            g2d.fillRect(3, y + 3, s - 6, s - 6, getTextFormat().getColor());
        }
    }
}
