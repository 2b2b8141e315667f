package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.games.common4.core.ui.layout.AnchorExLayout;
import com.bralevo.ngm.uicore.widget.parents.Pane;

/**
 * A panel laying its children out with the anchor-ex layout: anchored, or centered where not.
 */
public class AnchorExPanel extends Pane {

    public AnchorExPanel() {
        setLayout(new AnchorExLayout());
    }
}
