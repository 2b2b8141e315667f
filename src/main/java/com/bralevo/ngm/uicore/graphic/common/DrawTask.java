package com.bralevo.ngm.uicore.graphic.common;

import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * Drawing put off to be run on a context.
 */
public interface DrawTask {

    void paint(G2D ctx);
}
