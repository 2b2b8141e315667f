/*
 * Names two ways an image part fills a larger area and pairs them per axis in XY. XY.parse reads
 * one or two words, ignoring case, and returns the given default on null or an unknown word.
 */
package com.bralevo.ngm.uicore.graphic.fill;

/**
 * How an image part fills a larger area: stretched, or repeated as tiles.
 */
public enum Repetition {
    STRETCH, REPEAT;

    /**
     * Repetition along x and along y.
     */
    public static final class XY {
        public static final XY STRETCH = new XY(Repetition.STRETCH, Repetition.STRETCH);
        public static final XY REPEAT = new XY(Repetition.REPEAT, Repetition.REPEAT);

        public final Repetition x;
        public final Repetition y;

        public XY(Repetition x, Repetition y) {
            this.x = x;
            this.y = y;
        }

        public static XY parse(String s, XY deflt) {
            if (s == null) {
                return deflt;
            }
            // "repeat stretch" gives x REPEAT and y STRETCH, and a single word is used for both
            // axes. A blank string splits to one empty part that matches no name, so the default
            // is returned.
            String[] parts = s.trim().split("[\\s,]+");
            Repetition x = parseOne(parts[0]);
            Repetition y = parts.length > 1 ? parseOne(parts[1]) : x;
            return x == null || y == null ? deflt : new XY(x, y);
        }

        private static Repetition parseOne(String s) {
            for (Repetition r : Repetition.values()) {
                if (r.name().equalsIgnoreCase(s)) {
                    return r;
                }
            }
            return null;
        }
    }
}
