package com.bralevo.ngm.uicore.graphic;

/**
 * An offscreen context that caches drawings in its image.
 */
public interface G2DCache {

    /**
     * The context to draw into.
     */
    G2D ctx();
}
