/*
 * Handler that turns each AnimationEvent into a call to onStart, onEnd or onCancel according to
 * its type. All three do nothing here, so a subclass overrides only the ones it needs.
 */
package com.bralevo.ngm.uicore.animation.events;

import com.bralevo.utils.concurrent.Handler;

/**
 * Splits animation events into onStart, onEnd and onCancel; override the ones needed.
 */
public abstract class AnimationHandler implements Handler<AnimationEvent> {

    @Override
    public void handle(AnimationEvent event) {
        switch (event.getType()) {
            case START:
                onStart();
                break;
            // STOP is the event of an animation that ran to its end, so it maps to onEnd rather
            // than to onCancel.
            case STOP:
                onEnd();
                break;
            case CANCEL:
                onCancel();
                break;
        }
    }

    public void onStart() {
    }

    public void onEnd() {
    }

    public void onCancel() {
    }
}
