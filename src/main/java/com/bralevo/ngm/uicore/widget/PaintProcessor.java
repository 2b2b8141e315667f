package com.bralevo.ngm.uicore.widget;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * Paints around a widget: a pre-processor runs before the widget paints, a post-processor after
 * it, both under the widget's own transform and opacity.
 */
public interface PaintProcessor {

    void paint(G2D ctx, Widget widget);
}
