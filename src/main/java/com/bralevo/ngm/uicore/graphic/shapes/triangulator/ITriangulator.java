package com.bralevo.ngm.uicore.graphic.shapes.triangulator;

import com.bralevo.utils.collections.FloatArray;
import com.bralevo.utils.collections.IntArray;

/**
 * Splits a simple polygon into triangles.
 */
public interface ITriangulator {

    /**
     * @param vertices polygon points as x, y pairs
     * @return indices of the points, three per triangle
     */
    IntArray computeTriangles(FloatArray vertices);

    default IntArray computeTriangles(float[] vertices) {
        return computeTriangles(new FloatArray(vertices));
    }
}
