package com.bralevo.ngm.uicore.animation;

import com.bralevo.ngm.uicore.animation.events.AnimationHandler;

/**
 * Something that animates and can be started, stopped and watched.
 */
public interface IAnimation {

    void setAnimationHandler(AnimationHandler handler);

    boolean isAnimating();

    void start();

    void stop();
}
