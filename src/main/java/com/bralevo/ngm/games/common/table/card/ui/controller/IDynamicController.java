package com.bralevo.ngm.games.common.table.card.ui.controller;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;

/**
 * A controller of the card table made from the controllers' store; once all are made, each is
 * given the view and finds the animators and controllers it works with.
 */
public interface IDynamicController extends IController {

    void init(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers);
}
