package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * Draws lines of text of one format.
 */
public interface TextRenderer {

    void render(G2D ctx, TextLine line, float x, float y);
}
