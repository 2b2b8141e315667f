package com.bralevo.ngm.games.common.core.ui.widgets;

import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.utils.concurrent.Handler;

/**
 * A scroll bar whose thumb the player drags: the position follows the finger along the bar.
 */
public class ScrollBar extends com.bralevo.ngm.uicore.widget.controls.ScrollBar {

    public ScrollBar() {
        addEventHandler(DragEvent.class, new Handler<DragEvent>() {
            @Override
            public void handle(DragEvent event) {
                if (height() > 0) {
                    setPosition(Math.max(0f, Math.min(1f, sceneToLocal(event.point()).y() / height())));
                }
            }
        });
    }
}
