package com.bralevo.ngm.uicore.platform.widgets;

import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

/**
 * Base of native views that belong to a {@link NativeControl}.
 */
public abstract class AbstractPlatformWidget implements PlatformWidget {

    private final NativeControl owner;

    protected AbstractPlatformWidget(NativeControl owner) {
        this.owner = owner;
    }

    public NativeControl getOwner() {
        return owner;
    }
}
