package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

/**
 * The screen shown when the game opens, presenting the game; a tap closes it.
 */
public class SplashScreen extends Panel {

    public SplashScreen() {
        addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                setVisible(false);
            }
        });
    }
}
