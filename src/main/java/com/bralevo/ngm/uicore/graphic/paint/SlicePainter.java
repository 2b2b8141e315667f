package com.bralevo.ngm.uicore.graphic.paint;

import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.fill.Repetition;

import playn.core.Image;

/**
 * Paints a part of an image into an area, keeping a border of it unscaled (nine-patch).
 */
public interface SlicePainter {

    void paintSlice(G2D ctx, Image image, float x, float y, float w, float h, Insets border, Insets insets,
                    Repetition.XY repeat, float sx, float sy, float sw, float sh);
}
