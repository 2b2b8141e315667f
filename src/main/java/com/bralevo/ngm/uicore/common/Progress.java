package com.bralevo.ngm.uicore.common;

/**
 * Shows the progress of a long operation.
 */
public interface Progress {

    void update(float done, float total);
}
