/*
 * Triangulates simple polygons by ear clipping and fills path outlines with triangles. The polygon
 * is put in counter-clockwise order by its signed area. Then one ear at a time is cut off: a
 * convex corner that snip finds holds no other remaining vertex. Each triangle is appended as
 * three vertices to a shared output list. For paths, segment end points form one outline, while
 * each curve is sampled into its own polygon and triangulated immediately into the same output.
 * The output list can be flattened into x,y floats and an index array.
 */
package com.bralevo.ngm.uicore.graphic.shapes.triangulator;

import com.bralevo.utils.MathUtils;

import java.util.ArrayList;

import pythagoras.f.PathIterator;
import pythagoras.f.Vector;

public class Triangulator {

    private static final boolean ENABLE_DEBUG = true;

    /**
     * Corners whose doubled signed area is below this are not clipped, so flat and clockwise
     * corners never become ears.
     */
    private static final float EPSILON = 1e-10f;

    /**
     * Number of steps per curve, giving one more sample point; public and static, so a change
     * affects every later call.
     */
    public static int DEBUG_APPROX_ACCURACY = 12;

    /**
     * Fewer than 3 points, or a full pass of 2*nv tries with no ear, returns false. Triangles
     * found before a failure stay in result. A polygon of n points yields n-2 triangles: a square
     * gives 2 triangles, or 6 pushed vertices.
     */
    public static boolean triangulate(GLVertexes contour, GLVertexes result) {

        /* allocate and initialize list of Vertices in contour */
        int n = contour.size();


        //return false if less then 3 points or empty contour
        if (n < 3) {

            return false;
        }

        // Maps positions in the shrinking polygon to indices into contour; clipping removes
        // entries here, and contour itself is never changed.
        int[] V = new int[n];

        /* we want a counter-clockwise polygon in V */
        if (0.0f < area(contour))
            for (int v1 = 0; v1 < n; v1++)
                V[v1] = v1;
        else
            for (int v = 0; v < n; v++)
                V[v] = (n - 1) - v;

        int nv = n;

        /* remove nv-2 Vertices, creating 1 triangle every time */
        int count = 2 * nv;   /* error detection */

        // The corner u,v,w slides forward one position per pass, with each index wrapping to 0 at
        // nv; starting from v = nv-1, the first corner tried is (0,1,2).
        for (int m = 0, v = nv - 1; nv > 2; ) {
            /* if we loop, it is probably a non-simple polygon */
            if (0 >= (count--)) {
                //** Triangulate: ERROR - probable bad polygon!
                return false;
            }

            /* three consecutive vertices in current polygon, <u,v,w> */
            int u = v;
            if (nv <= u) u = 0;     /* previous */
            v = u + 1;
            if (nv <= v) v = 0;     /* new v    */
            int w = v + 1;
            if (nv <= w) w = 0;     /* next     */

            if (snip(contour, u, v, w, nv, V)) {
                /* true names of the vertices */
                int a = V[u];
                int b = V[v];
                int c = V[w];

                /* output Triangle */
                result.push(contour.get(a));
                result.push(contour.get(b));
                result.push(contour.get(c));

                m++;

                /* remove v from remaining polygon */
                for (int s = v, t = v + 1; t < nv; s++, t++) V[s] = V[t];
                nv--;

                /* resest error detection counter */
                count = 2 * nv;
            }
        }

        return true;

    }

    /**
     * Returns result even when one of the triangulate calls fails.
     */
    public static GLVertexes triangulatePath(PathIterator pi) {
        GLVertexes v1 = new GLVertexes();
        GLVertexes v2 = new GLVertexes();

        GLVertexes result = new GLVertexes();

        // Six floats hold up to three points, which a cubic segment needs.
        float[] buf = new float[6];

        // The current point, used as the start of the next curve.
        float px = 0, py = 0;
        while (!pi.isDone()) {
            int type = pi.currentSegment(buf); //load segment to buf array
            switch (type) {
                // A move-to does not start a new contour; every move, line and curve end point is
                // collected into one outline triangulated at the end.
                case PathIterator.SEG_MOVETO: {
                    px = buf[0];
                    py = buf[1];

                    v1.add(new Vector(px, py));
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    px = buf[0];
                    py = buf[1];

                    v1.add(new Vector(px, py));
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    v2.clear();
                    approximateQuadraticCurve(px, py, buf[0], buf[1], buf[2], buf[3], v2);
                    triangulate(v2, result);
                    px = buf[2];
                    py = buf[3];

                    v1.add(new Vector(px, py));
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    v2.clear();
                    approximateCubicCurve(px, py, buf[0], buf[1], buf[2], buf[3], buf[4], buf[5], v2);
                    triangulate(v2, result);
                    px = buf[4];
                    py = buf[5];

                    v1.add(new Vector(px, py));
                    break;
                }
            }
            // A close segment matches no case and adds no point.
            pi.next();
        }

        triangulate(v1, result);

        return result;
    }

    /**
     * Calculates contour area.
     */
    static float area(GLVertexes contour) {
        // Shoelace sum, positive for counter-clockwise order with y up; for
        // (0,0),(1,0),(1,1),(0,1) the cross terms are 0, 0, 1 and 1, so the area is 2*0.5 = 1.
        int n = contour.size();
        float A = 0.0f;
        for (int p = n - 1, q = 0; q < n; p = q++) {
            float x = contour.get(p).x * contour.get(q).y - contour.get(q).x * contour.get(p).y;
            A += x;
        }
        return A * 0.5f;
    }

    /** Checks if given point is inside triangle formed by vertexes A, B, C
     */
    static boolean insideTriangle(
        float Ax, float Ay,
        float Bx, float By,
        float Cx, float Cy,
        float Px, float Py
    ) {
        // P counts as inside when it lies left of or on each edge of the counter-clockwise
        // triangle, so a vertex on an edge also blocks the ear.
        float ax, ay, bx, by, cx, cy, apx, apy, bpx, bpy, cpx, cpy;
        float aCROSSbp, cCROSSap, bCROSScp;

        ax = Cx - Bx;
        ay = Cy - By;
        bx = Ax - Cx;
        by = Ay - Cy;
        cx = Bx - Ax;
        cy = By - Ay;
        apx = Px - Ax;
        apy = Py - Ay;
        bpx = Px - Bx;
        bpy = Py - By;
        cpx = Px - Cx;
        cpy = Py - Cy;

        aCROSSbp = ax * bpy - ay * bpx;
        cCROSSap = cx * apy - cy * apx;
        bCROSScp = bx * cpy - by * cpx;

        return ((aCROSSbp >= 0) && (bCROSScp >= 0) && (cCROSSap >= 0));
    }

    /**
     * u, v and w are positions in V and n is the count of remaining vertices. Every other
     * remaining vertex is tested against the triangle.
     */
    static boolean snip(GLVertexes contour, int u, int v, int w, int n, int[] V) {
        int p;
        float Ax, Ay, Bx, By, Cx, Cy, Px, Py;

        Ax = contour.get(V[u]).x;
        Ay = contour.get(V[u]).y;

        Bx = contour.get(V[v]).x;
        By = contour.get(V[v]).y;

        Cx = contour.get(V[w]).x;
        Cy = contour.get(V[w]).y;

        // (B-A)x(C-A) is twice the signed area, positive when the corner turns counter-clockwise.
        if (EPSILON > (((Bx - Ax) * (Cy - Ay)) - ((By - Ay) * (Cx - Ax)))) return false;

        for (p = 0; p < n; p++) {
            if ((p == u) || (p == v) || (p == w)) continue;
            Px = contour.get(V[p]).x;
            Py = contour.get(V[p]).y;
            if (insideTriangle(Ax, Ay, Bx, By, Cx, Cy, Px, Py)) return false;
        }

        return true;
    }


    static void approximateQuadraticCurve(float px0, float py0, float px1, float py1, float px2, float py2, GLVertexes v) {
        // Samples t from 0 to 1 inclusive, so both end points are added and the first sample
        // equals the current point.
        int pointsCount = approximationAccuracy(px0, py0, px2, py2);
        for (int i = 0; i <= pointsCount; i++) {
            float t = (float)i / pointsCount;

            float x = quadraticCurve(t, px0, px1, px2);
            float y = quadraticCurve(t, py0, py1, py2);

            v.add(new Vector(x, y));
        }
    }

    static void approximateCubicCurve(float px0, float py0, float px1, float py1, float px2, float py2, float px3, float py3, GLVertexes v) {
        int pointsCount = approximationAccuracy(px0, py0, px3, py3);
        for (int i = 0; i <= pointsCount; i++) {
            float t = (float)i / pointsCount;

            float x = cubicCurve(t, px0, px1, px2, px3);
            float y = cubicCurve(t, py0, py1, py2, py3);

            v.add(new Vector(x, y));
        }
    }

    /**
     * The end points are ignored; the static setting is returned.
     */
    static int approximationAccuracy(float px1, float py1, float px2, float py2) {
        return DEBUG_APPROX_ACCURACY;
    }

    static float quadraticCurve(float t, float start, float control, float end) {
        // Bernstein form; at t = 0.5 the weights are 0.25, 0.5 and 0.25.
        return MathUtils.pow((1-t), 2) * start + (1-t)*2*t * control + t*t * end;
    }

    static float cubicCurve(float t, float start, float control1, float control2, float end) {
        // At t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        return MathUtils.pow((1-t), 3) * start
               + MathUtils.pow((1-t), 2)*3*t   * control1
               + (1-t)*3*MathUtils.pow(t, 2)   * control2
               + MathUtils.pow(t, 3)           * end;
    }

    public static class GLVertexes extends ArrayList<Vector> {

        int mode = 4; // GL_TRIANGLES

        public GLVertexes() {
            super();
        }

        /**
         * Reads consecutive floats as x,y pairs.
         */
        public GLVertexes(float[] vertexes) {
            super();

            int len = vertexes.length;
            for (int i = 0; i < len; i += 2) {
                add(new Vector(vertexes[i], vertexes[i + 1]));
            }

        }

        void push(Vector point) {
            add(point);
        }


        public int[] idx() {
            // One index per vertex, each referring to an existing vertex.
            int[] idx = new int[size()];
            // triangulate stores each triangle's three vertices separately, so identity indices
            // draw the list directly as triangles.
            for (int i = 0; i < idx.length; i++) {
                idx[i] = i;
            }
            return idx;
        }


        public float[] xys() {
            // Two floats per vertex in list order; two vectors give x0,y0,x1,y1.
            float[] res = new float[size() * 2];
            int i = 0;
            int thisSize = size();
            for (int i1 = 0; i1 < thisSize; i1++) {
                Vector p = get(i1);
                res[i] = p.x;
                res[i + 1] = p.y;
                i += 2;
            }
            return res;
        }
    }
}
