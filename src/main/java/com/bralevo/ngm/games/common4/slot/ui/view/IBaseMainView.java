/*
 * Declares the widgets of the slot's main scene, each method bound by its JMM annotation to an
 * identifier in the scene's layout. The identifiers starting with "@" are the ones bound to lists
 * of widgets, while every other identifier gives a single widget of the declared type.
 */
package com.bralevo.ngm.games.common4.slot.ui.view;

import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FreeSpinsIntro;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MessagePanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MoreFreeSpinsIntro;
import com.bralevo.ngm.games.common4.slot.ui.widgets.OutroMessage;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.games.common4.slot.ui.widgets.WinPanel;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

import java.util.List;

/**
 * The widgets of the slot's main scene.
 */
@JMM("main-scene")
public interface IBaseMainView extends View {

    /**
     * The reels panel; it starts the reels, stops them in the configured order and fires its stop
     * event when the last one stops.
     */
    @JMM("reels")
    ReelsController reels();

    @JMM("win_panel")
    WinPanel winPanel();

    @JMM("message_panel")
    MessagePanel messagePanel();

    @JMM("bet_controls")
    BetControls betControls();

    @JMM("autoplay_panel")
    AutoplayPanel autoplay();

    @JMM("round_buttons")
    RoundButtons buttons();

    @JMM("confirm_popup")
    ConfirmPopup confirmPopup();

    @JMM("fsb_info_popup")
    InfoPopup fsbInfoPopup();

    /**
     * Bound to a list, so every widget matching the identifier is returned rather than one.
     */
    @JMM("@regular_game")
    List<Widget> regularGameElements();

    /**
     * Also bound to a list of widgets, like the regular game group.
     */
    @JMM("@free_spins")
    List<Widget> freeSpinsElements();

    @JMM("free_spins_intro")
    FreeSpinsIntro freeSpinsIntro();

    @JMM("more_free_spins_intro")
    MoreFreeSpinsIntro moreFreeSpinsIntro();

    @JMM("free_spins_outro")
    OutroMessage freeSpinsOutro();

    @JMM("free_spins_win")
    Labeled freeSpinsCurrentWin();

    @JMM("free_spins_multiplier")
    Labeled freeSpinsMultiplier();

    @JMM("free_spins_left")
    Labeled freeSpinsLeft();
}
