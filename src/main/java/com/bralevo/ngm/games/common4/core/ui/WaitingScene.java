package com.bralevo.ngm.games.common4.core.ui;

import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.utils.timer.Timer;

/**
 * The wait screen laid over the game while it waits for the server; it shows only when the wait
 * lasts longer than the delay given.
 */
public class WaitingScene extends Scene<View> {

    protected Timer.Handle pendingShow;
    protected boolean shown;

    public void show(int delay) {
        cancelPendingShow();
        if (delay <= 0) {
            addOverlay();
        } else {
            pendingShow = Project.runAfter(delay, new Runnable() {
                @Override
                public void run() {
                    pendingShow = null;
                    addOverlay();
                }
            });
        }
    }

    protected void addOverlay() {
        if (!shown) {
            shown = true;
            Stage.addOverlay(this);
        }
    }

    public void hide() {
        cancelPendingShow();
        if (shown) {
            shown = false;
            Stage.removeOverlay(this);
        }
    }

    protected void cancelPendingShow() {
        if (pendingShow != null) {
            pendingShow.cancel();
            pendingShow = null;
        }
    }
}
