/*
 * Progress bar fed from the global event bus: each ProgressEvent's percent is turned into a
 * fraction for setProgress.
 */
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.ngm.uicore.events.common.ProgressEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.utils.concurrent.Handler;

/**
 * A progress bar following the game's loading progress (ProgressEvent, in percent).
 */
public class ProgressBar extends com.bralevo.ngm.uicore.widget.controls.ProgressBar {

    public ProgressBar() {
        Events.addHandler(ProgressEvent.class, new Handler<ProgressEvent>() {
            @Override
            public void handle(ProgressEvent event) {
                // Percent is divided by 100 and clamped to 0..1, so 45 gives 0.45, 120 gives 1 and
                // -5 gives 0.
                setProgress(Math.max(0f, Math.min(1f, event.getPercent() / 100f)));
            }
        });
    }
}
