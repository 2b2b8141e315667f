package com.bralevo.ngm.uicore.styles.properties;

/**
 * How a box is positioned: in the flow (STATIC), moved from its flow place (RELATIVE), or at a
 * place in its parent (ABSOLUTE).
 */
public enum Placing {
    STATIC, RELATIVE, ABSOLUTE;

    /**
     * Reads a style text value; deflt for anything else.
     */
    public static Placing parse(String s, Placing deflt) {
        if (s != null) {
            String t = s.trim().toUpperCase().replace('-', '_');
            for (Placing v : values()) {
                if (v.name().equals(t)) {
                    return v;
                }
            }
        }
        return deflt;
    }

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
