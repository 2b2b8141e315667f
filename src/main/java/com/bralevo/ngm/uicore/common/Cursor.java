package com.bralevo.ngm.uicore.common;

/**
 * Mouse cursor shapes a window can show.
 */
public enum Cursor {
    DEFAULT, POINTER, TEXT, MOVE, WAIT, NONE
}
