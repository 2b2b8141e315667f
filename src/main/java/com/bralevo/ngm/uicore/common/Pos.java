/*
 * Pairs a VPos with an HPos for the nine box alignments plus three baseline ones, and converts
 * between constant names and the dashed config form.
 */
package com.bralevo.ngm.uicore.common;

/**
 * Two-dimensional alignment made of a vertical and a horizontal part.
 */
public enum Pos {
    TOP_LEFT(VPos.TOP, HPos.LEFT),
    TOP_CENTER(VPos.TOP, HPos.CENTER),
    TOP_RIGHT(VPos.TOP, HPos.RIGHT),
    CENTER_LEFT(VPos.CENTER, HPos.LEFT),
    CENTER(VPos.CENTER, HPos.CENTER),
    CENTER_RIGHT(VPos.CENTER, HPos.RIGHT),
    BOTTOM_LEFT(VPos.BOTTOM, HPos.LEFT),
    BOTTOM_CENTER(VPos.BOTTOM, HPos.CENTER),
    BOTTOM_RIGHT(VPos.BOTTOM, HPos.RIGHT),
    BASELINE_LEFT(VPos.BASELINE, HPos.LEFT),
    BASELINE_CENTER(VPos.BASELINE, HPos.CENTER),
    BASELINE_RIGHT(VPos.BASELINE, HPos.RIGHT);

    private final VPos vpos;
    private final HPos hpos;

    Pos(VPos vpos, HPos hpos) {
        this.vpos = vpos;
        this.hpos = hpos;
    }

    public VPos getVpos() {
        return vpos;
    }

    public HPos getHpos() {
        return hpos;
    }

    /**
     * Title as written in configs, e.g. "top-left".
     */
    public String getTitle() {
        // For example, BASELINE_CENTER gives "baseline-center".
        return name().toLowerCase().replace('_', '-');
    }

    /**
     * Accepts "top-left", "top_left", "TOP_LEFT" and the shorthands "left", "right", "top",
     * "bottom" and "center".
     */
    public static Pos parse(String s, Pos deflt) {
        if (s == null) {
            return deflt;
        }
        // Normalizing case, dashes and spaces makes "top left", "Top-Left" and "TOP_LEFT" all
        // become TOP_LEFT.
        String t = s.trim().toUpperCase().replace('-', '_').replace(' ', '_');
        // The single-side shorthands are tested before the enum names, and each centers the other
        // axis. "center" needs no shorthand because it matches CENTER directly.
        if ("LEFT".equals(t)) return CENTER_LEFT;
        if ("RIGHT".equals(t)) return CENTER_RIGHT;
        if ("TOP".equals(t)) return TOP_CENTER;
        if ("BOTTOM".equals(t)) return BOTTOM_CENTER;
        for (Pos p : values()) {
            if (p.name().equals(t)) {
                return p;
            }
        }
        return deflt;
    }
}
