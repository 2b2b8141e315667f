package com.bralevo.unified.ui;

/**
 * Marker for the view side of a screen contract: the part a presenter drives.
 */
public interface IView {
}
