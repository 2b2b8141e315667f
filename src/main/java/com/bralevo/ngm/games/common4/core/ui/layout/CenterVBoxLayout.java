package com.bralevo.ngm.games.common4.core.ui.layout;

import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.widget.layouts.VBoxLayout;

/**
 * A column of children centered in the panel.
 */
public class CenterVBoxLayout extends VBoxLayout {

    public CenterVBoxLayout() {
        setAlignment(Pos.CENTER);
    }
}
