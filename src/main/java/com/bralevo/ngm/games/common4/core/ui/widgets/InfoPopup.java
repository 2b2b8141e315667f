package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.utils.concurrent.Handler;

/**
 * A popup telling the player something; its "close" button closes it and calls the close handler.
 */
public class InfoPopup extends ConfirmPopup {

    public void show(Handler<ActionEvent> closeHandler) {
        show(null, closeHandler);
    }

    public void show(String text, Handler<ActionEvent> closeHandler) {
        super.show(text, null, null);
        onAnswer("close", closeHandler);
    }
}
