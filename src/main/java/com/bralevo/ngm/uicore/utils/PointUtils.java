package com.bralevo.ngm.uicore.utils;

import com.bralevo.ngm.uicore.common.Coord;
import com.bralevo.ngm.uicore.common.IPoint2D;

/**
 * Vector arithmetic on 2D points; results go into the given target, which is returned.
 */
public final class PointUtils {

    private PointUtils() {
    }

    public static IPoint2D add(IPoint2D a, IPoint2D b, IPoint2D into) {
        return into.set(a.x() + b.x(), a.y() + b.y());
    }

    public static IPoint2D sub(IPoint2D a, IPoint2D b, IPoint2D into) {
        return into.set(a.x() - b.x(), a.y() - b.y());
    }

    public static IPoint2D mul(IPoint2D a, float k, IPoint2D into) {
        return into.set(a.x() * k, a.y() * k);
    }

    public static IPoint2D negate(IPoint2D a, IPoint2D into) {
        return into.set(-a.x(), -a.y());
    }

    public static float length(IPoint2D a) {
        return (float) Math.sqrt(a.x() * a.x() + a.y() * a.y());
    }

    /**
     * Scales the vector in place to length 1; a zero vector stays zero.
     */
    public static IPoint2D normalize(IPoint2D a) {
        float l = length(a);
        return l == 0 ? a : a.set(a.x() / l, a.y() / l);
    }

    /**
     * Exchanges the coordinates of the two points.
     */
    public static void swap(IPoint2D a, IPoint2D b) {
        float x = a.x(), y = a.y();
        a.set(b.x(), b.y());
        b.set(x, y);
    }

    public static float getCoord(IPoint2D p, Coord axis) {
        return axis == Coord.X ? p.x() : p.y();
    }
}
