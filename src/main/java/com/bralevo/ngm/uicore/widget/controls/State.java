/*
 * Lists the four visual states of a button and parses a state name case-insensitively, ignoring
 * surrounding spaces.
 */
package com.bralevo.ngm.uicore.widget.controls;

/**
 * Visual state of a button.
 */
public enum State {
    ENABLED, PRESSED, HOVERED, DISABLED;

    public static State parse(String s, State deflt) {
        if (s != null) {
            for (State st : values()) {
                if (st.name().equalsIgnoreCase(s.trim())) {
                    return st;
                }
            }
        }
        // A null or unmatched name gives the caller's default.
        return deflt;
    }
}
