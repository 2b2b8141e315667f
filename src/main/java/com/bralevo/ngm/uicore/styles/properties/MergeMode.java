package com.bralevo.ngm.uicore.styles.properties;

/**
 * How a node takes a property from its parent: TRANSIENT never, INHERIT always, INHERIT_TEXT
 * only into text (inline) content.
 */
public enum MergeMode {
    TRANSIENT, INHERIT, INHERIT_TEXT;

    public boolean isInherited(boolean textNode) {
        return this == INHERIT || (this == INHERIT_TEXT && textNode);
    }
}
