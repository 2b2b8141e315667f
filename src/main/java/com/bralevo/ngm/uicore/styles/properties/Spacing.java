/*
 * Each white-space mode carries three flags that text layout reads: whether runs of spaces
 * collapse, whether line feeds are stripped and whether lines wrap. parse matches the CSS word
 * after upper-casing it and turning hyphens into underscores, and toString turns the constant back
 * into that word.
 */
package com.bralevo.ngm.uicore.styles.properties;

/**
 * White space handling of text (as CSS white-space): whether runs of spaces collapse, whether
 * line feeds are kept, and whether lines wrap.
 */
public enum Spacing {
    /**
     * The flags are given in the order collapse, stripLineFeed, wrap. For example, PRE_LINE
     * collapses spaces, keeps line feeds and wraps, while NOWRAP collapses spaces, strips line
     * feeds and does not wrap.
     */
    NORMAL(true, true, true),
    NOWRAP(true, true, false),
    PRE(false, false, false),
    PRE_WRAP(false, false, true),
    PRE_LINE(true, false, true);

    private final boolean collapse;
    private final boolean stripLineFeed;
    private final boolean wrap;

    Spacing(boolean collapse, boolean stripLineFeed, boolean wrap) {
        this.collapse = collapse;
        this.stripLineFeed = stripLineFeed;
        this.wrap = wrap;
    }

    public boolean collapseSpaces() {
        return collapse;
    }

    public boolean stripLineFeed() {
        return stripLineFeed;
    }

    public boolean canWrap() {
        return wrap;
    }

    public static Spacing parse(String s, Spacing deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (Spacing v : values()) {
                if (v.name().equals(t)) {
                    return v;
                }
            }
        }
        return deflt;
    }

    @Override
    public String toString() {
        return name().toLowerCase().replace('_', '-');
    }
}
