package com.bralevo.ngm.games.common4.core.ui.layout;

import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.layouts.HBoxLayout;

/**
 * A row of children centered in the panel.
 */
public class CenterHBoxLayout extends HBoxLayout {

    public CenterHBoxLayout() {
        setAlignment(Pos.CENTER);
    }
}
