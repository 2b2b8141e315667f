package com.bralevo.ngm.games.common.table.roulette.ui.stage.view;

import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.navigationbutton.INavigationButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.history.IResultsHistoryWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.wheel.IWheelWidget;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.Pane;

/**
 * The phone layout of the roulette: three screens (wheel, table, neighbours) side by side in the
 * content panel, navigation buttons between them, the wheel and the history of results.
 */
@JMM("main-scene")
public interface RouletteView extends BaseRouletteView {

    @JMM("content_panel")
    AnchorPanel contentPanel();

    @JMM("buttons_container")
    Pane buttonsContainer();

    @JMM("wheel_screen")
    Pane wheelScreen();

    @JMM("table_screen")
    Pane tableScreen();

    @JMM("neighbors_screen")
    Pane neighborsScreen();

    @JMM("left_nav_button")
    INavigationButton leftNavButton();

    @JMM("right_nav_button")
    INavigationButton rightNavButton();

    @JMM("wheel_widget")
    IWheelWidget wheelWidget();

    @JMM("history_widget")
    IResultsHistoryWidget historyWidget();
}
