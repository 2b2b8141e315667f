/*
 * Declares the widgets that the roulette scene, its animator and its controllers look up, each
 * bound by @JMM to a widget id of the layout. BaseRouletteScene.init calls tableWidget and
 * chipsPanel directly, so a layout must provide both. Callers check neighborsWidget,
 * tableMessagePanel and gcInfoPopup for null before using them.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.stage.view;

import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.roulette.ui.common.stage.BaseTableView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.BottomPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.MessagePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.SimpleWinPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GcTipPopup;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GoldenChipsButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IChipsPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.ITableWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.neighbor.INeighborsWidget;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.ImageToggle;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.List;

/**
 * The widgets of a roulette main scene, on every device.
 */
public interface BaseRouletteView extends BaseTableView {

    /**
     * Same id and type as in BaseTableView. RouletteAnimator checks that it is a Widget before
     * showing, hiding or disabling it.
     */
    @Override
    @JMM("chips_panel")
    IChipsPanel chipsPanel();

    @JMM("table_widget")
    ITableWidget tableWidget();

    /**
     * RouletteAnimator.isNeighborsVisible is true exactly when this returns a widget, so a layout
     * without this id reports no neighbours.
     */
    @JMM("neighbors_widget")
    INeighborsWidget neighborsWidget();

    @JMM("@neighbors_buttons")
    List<ImageToggle> neighborsButtons();

    /**
     * Given to ButtonsController. Each child is one state's set of buttons, and setState shows
     * only the child whose id matches.
     */
    @JMM("buttons_panel")
    RouletteMultiStatePanel buttonsPanel();

    @JMM("bottom_container")
    Pane bottomContainer();

    @JMM("bottom_panel")
    BottomPanel bottomPanel();

    @JMM("message_panel")
    MessagePanel messagePanel();

    /** The message panel over the table (hidden while screens slide); optional. */
    @JMM("table_message_panel")
    Widget tableMessagePanel();

    @JMM("win_panel")
    SimpleWinPanel winPanel();

    @JMM("gc_button")
    GoldenChipsButton gcButton();

    @JMM("gc_confirm_popup")
    ConfirmPopup gcConfirmPopup();

    @JMM("no_suitable_gc_popup")
    ConfirmPopup noSuitableGcPopup();

    @JMM("only_one_gc_popup")
    ConfirmPopup onlyOneGcPopup();

    /**
     * gcNeighborsForbidden uses this popup. It shows the key itself when the text resource is
     * missing, and shows nothing when the popup is absent.
     */
    @JMM("gc_info_popup")
    InfoPopup gcInfoPopup();

    @JMM("gc_info_popup_v2")
    InfoPopup gcInfoPopupV2();

    @JMM("gc_tip_popup")
    GcTipPopup gcTipPopup();
}
