/*
 * Keeps BaseController's behaviour and fixes the IDynamicController init in one place, forwarding
 * the view and both stores unchanged to initInternal, where each concrete controller looks up its
 * widgets, animators and fellow controllers.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.BaseController;

/**
 * Base of the card controllers: init hands over to initInternal.
 */
public abstract class BaseDynamicController extends BaseController implements IDynamicController {

    @Override
    public void init(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        initInternal(view, animators, controllers);
    }

    protected abstract void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers);
}
