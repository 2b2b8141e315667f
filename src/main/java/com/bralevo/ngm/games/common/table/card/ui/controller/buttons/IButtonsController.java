package com.bralevo.ngm.games.common.table.card.ui.controller.buttons;

import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

import java.util.Map;

/**
 * The action buttons of the table: what each does on click and on hold, and which show.
 */
public interface IButtonsController extends IDynamicController {

    String TYPE = "buttons";

    /** The actions of the buttons by button id, on click and on hold. */
    void configure(Map<String, Runnable> clickActions, Map<String, Runnable> holdActions);

    void setButtonsVisible(boolean visible);

    void setDisabled(boolean disabled);

    /** Shows the buttons the hand can be played with (hit, stand, double, split). */
    void showHandButtons(Hand hand);
}
