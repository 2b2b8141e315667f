package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.utils.concurrent.Handler;

/**
 * Offers turbo mode to a player who keeps stopping the reels: "yes" turns turbo on.
 */
public class TurboPopup extends ConfirmPopup {

    public void offer() {
        show("turbo_offer", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                SlotGame.settings().setTurbo(true);
            }
        });
    }
}
