package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * An on/off switch: a toggle drawn as a track with a knob at its left (off) or right (on) end.
 */
public class SlideSwitcher extends ToggleButton {

    @Override
    public void paint(G2D g2d) {
        if (getBackground() != null) {
            getBackground().paint(g2d, 0, 0, width(), height());
        } else {
            g2d.fillRect(0, 0, width(), height(), isSelected() ? 0xFF33AA33 : 0xFF777777);
        }
        paintKnob(g2d);
        paintText(g2d);
    }

    protected void paintKnob(G2D g2d) {
        float k = height();
        g2d.fillRect(isSelected() ? width() - k : 0, 0, k, k, 0xFFFFFFFF);
    }
}
