package com.bralevo.ngm.games.common.table.roulette.ui.widget.button.navigationbutton;

/**
 * A button moving between the phone screens (wheel, table, neighbours); away from the table it
 * shows as a "back" button.
 */
public interface INavigationButton {

    void setVisible(boolean visible);

    void setShowBack(boolean showBack);
}
