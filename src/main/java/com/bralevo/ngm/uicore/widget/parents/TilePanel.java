package com.bralevo.ngm.uicore.widget.parents;

import com.bralevo.ngm.uicore.widget.layouts.TileLayout;

/**
 * Panel that places its children in equal tiles ({@link TileLayout}).
 */
public class TilePanel extends Panel {

    public TilePanel() {
        super(new TileLayout());
    }
}
