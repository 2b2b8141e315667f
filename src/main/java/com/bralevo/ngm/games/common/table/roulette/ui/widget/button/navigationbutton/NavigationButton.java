package com.bralevo.ngm.games.common.table.roulette.ui.widget.button.navigationbutton;

import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A navigation button whose children "forward" and "back" are the two looks; setShowBack shows
 * one of them.
 */
public class NavigationButton extends Panel implements INavigationButton {

    protected boolean showBack;

    @Override
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
        Widget forward = lookup("forward");
        Widget back = lookup("back");
        if (forward != null) {
            forward.setVisible(!showBack);
        }
        if (back != null) {
            back.setVisible(showBack);
        }
    }

    public boolean isShowBack() {
        return showBack;
    }
}
