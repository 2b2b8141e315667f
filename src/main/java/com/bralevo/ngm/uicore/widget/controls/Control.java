package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.ngm.uicore.widget.parents.Region;

/**
 * Base of interactive and content widgets (labels, buttons, images, particles). A control is
 * not propagative by default: a pointer event that hits it does not reach widgets below.
 */
public class Control extends Region {

    public Control() {
        setPropagative(false);
    }
}
