/*
 * Fixes the IAnimator init entry point in one place and forwards the view and the animators' store
 * unchanged to initInternal, where each concrete animator picks up what it needs.
 */
package com.bralevo.ngm.games.common.table.card.ui.animator;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;

/**
 * Base of the card animators: init hands over to initInternal.
 */
public abstract class BaseAnimator implements IAnimator {

    @Override
    public void init(BjView view, DynamicFactory<IAnimator> animators) {
        initInternal(view, animators);
    }

    protected abstract void initInternal(BjView view, DynamicFactory<IAnimator> animators);
}
