package com.bralevo.ngm.android.blackjack_table;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.CardScene;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;

/**
 * The main scene of the blackjack table, from the project's "main-scene"; the table limits are
 * chosen on the limits overlay before the first round.
 */
public class BlackjackTableScene extends CardScene<BjView> {

    @Override
    protected DynamicFactory<IAnimator> createAnimatorsFactory() {
        return new DynamicFactory<>("animators");
    }

    @Override
    protected DynamicFactory<IDynamicController> createControllersFactory(DynamicFactory<IAnimator> animatorsFactory) {
        return new DynamicFactory<>("controllers");
    }
}
