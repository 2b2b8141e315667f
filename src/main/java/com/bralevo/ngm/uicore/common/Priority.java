package com.bralevo.ngm.uicore.common;

/**
 * Grow priority of a child in a box layout.
 */
public enum Priority {
    ALWAYS, SOMETIMES, NEVER
}
