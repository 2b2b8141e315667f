/*
 * Triangulates a polygon given as x, y pairs into index triples by ear clipping. computeTriangles
 * puts the vertex numbers in a working list in counter-clockwise order and walks that list. Each
 * time isEar accepts the corner at b, it emits a, b, c and drops b from the list. The last three
 * entries form the final triangle, and the indices refer to the input vertices.
 */
package com.bralevo.ngm.uicore.graphic.shapes.triangulator;

import com.bralevo.utils.collections.FloatArray;
import com.bralevo.utils.collections.IntArray;

/**
 * Ear clipping: repeatedly cuts off a convex corner whose triangle holds no other point. Works
 * for simple polygons in either winding.
 */
public class EarClippingTriangulator implements ITriangulator {

    @Override
    public IntArray computeTriangles(FloatArray vertices) {
        IntArray result = new IntArray();
        int n = vertices.size / 2;
        if (n < 3) {
            return result;
        }
        float[] v = vertices.items;
        int[] idx = new int[n];
        // Reversing clockwise input lets isEar read a positive cross product as a convex corner
        // for either winding.
        boolean ccw = area(v, n) > 0;
        for (int i = 0; i < n; i++) {
            idx[i] = ccw ? i : n - 1 - i;
        }
        int remaining = n;
        int guard = 0;
        int i = 0;
        // guard counts the corners rejected since the last clip; after remaining squared misses
        // (25 with five points left) the loop stops with the triangles found so far.
        while (remaining > 3 && guard < remaining * remaining) {
            int a = idx[(i + remaining - 1) % remaining], b = idx[i % remaining], c = idx[(i + 1) % remaining];
            if (isEar(v, idx, remaining, a, b, c)) {
                result.add(a);
                result.add(b);
                result.add(c);
                // Shifts the entries after b one place left, which removes b; position i then
                // holds c, so the next test centres on c.
                System.arraycopy(idx, i % remaining + 1, idx, i % remaining, remaining - i % remaining - 1);
                remaining--;
                guard = 0;
            } else {
                i++;
                guard++;
            }
            if (remaining > 0) {
                i %= remaining;
            }
        }
        if (remaining == 3) {
            result.add(idx[0]);
            result.add(idx[1]);
            result.add(idx[2]);
        }
        return result;
    }

    /**
     * Shoelace sum: it is positive when the points turn counter-clockwise with y up. For example,
     * (0,0), (1,0), (1,1), (0,1) adds 0 + 0 + 1 + 1 = 2, giving an area of 1.
     */
    private static float area(float[] v, int n) {
        float a = 0;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            a += v[j * 2] * v[i * 2 + 1] - v[i * 2] * v[j * 2 + 1];
        }
        return a / 2;
    }

    private static float cross(float[] v, int a, int b, int c) {
        return (v[b * 2] - v[a * 2]) * (v[c * 2 + 1] - v[a * 2 + 1]) - (v[b * 2 + 1] - v[a * 2 + 1]) * (v[c * 2] - v[a * 2]);
    }

    private static boolean isEar(float[] v, int[] idx, int count, int a, int b, int c) {
        // A corner whose cross product is zero or negative is reflex or collinear, so it is never
        // clipped.
        if (cross(v, a, b, c) <= 0) {
            return false;
        }
        for (int k = 0; k < count; k++) {
            int p = idx[k];
            if (p == a || p == b || p == c) {
                continue;
            }
            // The >= tests count points lying on the candidate triangle's edges as inside, so such
            // points also block the ear.
            if (cross(v, a, b, p) >= 0 && cross(v, b, c, p) >= 0 && cross(v, c, a, p) >= 0) {
                return false;
            }
        }
        return true;
    }
}
