package com.bralevo.ngm.uicore.widget;

/**
 * Options of a widget's offscreen render cache.
 */
public final class RenderCache {

    private RenderCache() {
    }

    /**
     * NO paints directly, ONE caches the widget without its children, BRANCH caches the widget
     * with its whole subtree.
     */
    public enum Type {
        NO, ONE, BRANCH;

        public static Type parse(String s, Type deflt) {
            if (s != null) {
                for (Type t : values()) {
                    if (t.name().equalsIgnoreCase(s.trim())) {
                        return t;
                    }
                }
            }
            return deflt;
        }
    }

    /**
     * A PERSISTENT cache is kept until invalidated; a TRANSIENT one is rebuilt every frame.
     */
    public enum Mode {
        PERSISTENT, TRANSIENT;

        public boolean isTransient() {
            return this == TRANSIENT;
        }

        public static Mode parse(String s, Mode deflt) {
            if (s != null) {
                for (Mode m : values()) {
                    if (m.name().equalsIgnoreCase(s.trim())) {
                        return m;
                    }
                }
            }
            return deflt;
        }
    }

    /**
     * BOTTOM_UP invalidates the widget and the caches of its ancestors, which hold its pixels;
     * TOP_DOWN also invalidates every descendant.
     */
    public enum InvalidateMode {
        BOTTOM_UP, TOP_DOWN
    }
}
