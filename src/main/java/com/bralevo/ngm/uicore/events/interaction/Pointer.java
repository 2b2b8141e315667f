package com.bralevo.ngm.uicore.events.interaction;

/**
 * The device that produced an interaction.
 */
public enum Pointer {
    TOUCH, MOUSE_LEFT, MOUSE_RIGHT, MOUSE_MIDDLE, MOUSE, KEYBOARD, SYNTHETIC
}
