package com.bralevo.ngm.games.common4.core.ui.animation;

import com.bralevo.ngm.uicore.animation.Animation;

/**
 * A group holding animations nested in it, so that they can be handled (started, stopped, given a
 * handler) as one animation without touching their own handlers.
 */
public class NestedGroup extends Animation.Group {

    public NestedGroup(Animation... animations) {
        super(animations);
    }
}
