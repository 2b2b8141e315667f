package com.bralevo.ngm.games.common.table.card.ui.animator;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;

/**
 * Makes the animations of a part of the card table; it finds the other animators it uses in the
 * animators' store.
 */
public interface IAnimator {

    void init(BjView view, DynamicFactory<IAnimator> animators);
}
