package com.bralevo.ngm.games.common.table.roulette.ui.animation;

import com.bralevo.ngm.uicore.animation.events.AnimationHandler;

/**
 * Runs an action when the animation ends (not when it is cancelled).
 */
public class EndActionHandler extends AnimationHandler {

    protected final Runnable endAction;

    public EndActionHandler(Runnable endAction) {
        this.endAction = endAction;
    }

    @Override
    public void onEnd() {
        if (endAction != null) {
            endAction.run();
        }
    }
}
