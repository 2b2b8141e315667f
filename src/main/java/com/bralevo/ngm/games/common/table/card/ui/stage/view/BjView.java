/*
 * Declares the main card-table view as a set of accessors, each tied by a @JMM id to an element of
 * the "main-scene" layout. Each id starting with "@" is bound to a List return (bet places, hands,
 * player containers, portrait screens, paytable highlights), and the other ids return one typed
 * widget. The accessors cover chips, bottom and button panels, limits, win and message panels,
 * card shoe and pack, and several golden-chip popups.
 */
package com.bralevo.ngm.games.common.table.card.ui.stage.view;

import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.card.ui.widget.HandPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.PlayerContainer;
import com.bralevo.ngm.games.common.table.card.ui.widget.ScrollPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.StubMessagePanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.TableLimitsPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.ActionErrorPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.GcTipPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.MultilineConfirmPopup;
import com.bralevo.ngm.games.common.table.roulette.ui.common.stage.BaseTableView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GoldenChipsButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IChipsPanel;
import com.bralevo.ngm.games.common.table.ui.widget.WinPanel;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.List;

/**
 * "main-scene" names the layout; every accessor below gives the id of one element in it.
 */
@JMM("main-scene")
public interface BjView extends BaseTableView {

    /**
     * Overrides the base table view's accessor only to attach the chips_panel id.
     */
    @Override
    @JMM("chips_panel")
    IChipsPanel chipsPanel();

    //table_place//////////////////////////////////////
    @JMM("@bet_places")
    List<BjBetPlaceWidget> betPlaces();

    /**
     * Like every "@" id here, this one yields a List, not a single widget.
     */
    @JMM("@hands")
    List<HandPanel> hands();

    //player panels//////////////////////////////////////
    @JMM("@players")
    List<PlayerContainer> playerContainers();

    //screens (rotation)/////////////////////////////////////
    @JMM("@portrait_screens")
    List<Widget> portraitScreens();

    //winning positions
    @JMM("@paytable_highlights")
    List<Widget> paytableHighlights();

    //sub-panel
    @JMM("bottom_panel_container")
    Pane bottomPanelContainer();//panel

    /**
     * Typed as the roulette multi-state panel, so this table reuses that widget class for its
     * button area.
     */
    @JMM("buttons_container")
    RouletteMultiStatePanel buttonsContainer();//panel

    @JMM("table_limits")
    TableLimitsPanel limitsPanel();//panel

    @JMM("auto_insurance")
    Pane insuranceSwitch();//panel

    @JMM("win_panel")
    WinPanel winPanel();//panel

    @JMM("content_panel")
    AnchorPanel contentPanel();//panel

    @JMM("message_panel")
    StubMessagePanel messagePanel();

    @JMM("scroll_panel")
    ScrollPanel scrollPanel();//panel

    /**
     * chips_container and its two dotted ids are each bound separately as a Pane.
     */
    @JMM("chips_container")
    Pane chipsContainer();

    @JMM("chips_container.golden")
    Pane chipsContainerGolden();

    @JMM("chips_container.regular")
    Pane chipsContainerRegular();

    @JMM("error_messages")
    ActionErrorPopup errorPopup();
    //popups//////////////////////////////////////////////

    @JMM("confirm_popup")
    ConfirmPopup confirmPopup();

    /**
     * A separate accessor with its own popup type, apart from the plain ConfirmPopup above.
     */
    @JMM("multiline_confirm")
    MultilineConfirmPopup multilineConfirm();

    //cards
    @JMM("card_shoe")
    Pane cardShoe();

    @JMM("card_pack_container")
    Pane cardPack();

    @JMM("animation_container")
    Pane chipAnimationContainer();

    @JMM("golden_chips_button")
    GoldenChipsButton gcButton();

    /**
     * Both golden-chip info ids use InfoPopup, so callers choose the popup by accessor, not by
     * type.
     */
    @JMM("golden_chips_info")
    InfoPopup gcInfoPopup();

    @JMM("golden_chips_info_deduction")
    InfoPopup gcDeductionInfoPopup();

    @JMM("golden_chips_tip_deduction")
    GcTipPopup gcDeductionTipPopup();

    /**
     * These two ids share the ConfirmPopup type with confirmPopup, and again the accessor decides
     * which element is returned.
     */
    @JMM("golden_chips_already_placed")
    ConfirmPopup gcAlreadyPlacedPopup();

    @JMM("golden_chips_popup")
    ConfirmPopup goldenChipsPopup();
}
