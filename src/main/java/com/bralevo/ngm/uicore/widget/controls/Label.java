package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.paint.TextPainter;

/**
 * Shows a text over its background; its preferred size is the size of the text with the text
 * padding and the padding.
 */
public class Label extends Labeled {

    public Label() {
    }

    public Label(String text) {
        setText(text);
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        paintText(g2d);
    }

    @Override
    protected float computePrefWidth(float height) {
        TextPainter.Measurements m = getMeasurements();
        return m.width() + getTextPadding().width() + getInsets().width();
    }

    @Override
    protected float computePrefHeight(float width) {
        TextPainter.Measurements m = getMeasurements();
        Insets p = getTextPadding();
        return m.height() + p.height() + getInsets().height();
    }
}
