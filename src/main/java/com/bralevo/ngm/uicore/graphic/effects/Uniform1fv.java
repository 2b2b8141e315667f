package com.bralevo.ngm.uicore.graphic.effects;

import playn.core.gl.GLBuffer;

/**
 * A shader uniform holding an array of floats.
 */
public interface Uniform1fv {

    /**
     * Uploads the first count values of the buffer.
     */
    void bind(GLBuffer.Float values, int count);
}
