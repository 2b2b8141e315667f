/*
 * Builds a plain delay animation from the configured duration instead of a widget-changing one, so
 * this tween only takes up time.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.ngm.uicore.animation.Animation;

/**
 * Waits for its duration and changes nothing.
 */
public class TweenDelay extends TweenAnimation {

    @Override
    public TweenDelay copy() {
        return (TweenDelay) new TweenDelay().setProto(this);
    }

    @Override
    protected Animation build() {
        return new Animation.Delay(duration);
    }
}
