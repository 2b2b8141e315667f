/*
 * Scene animator for a layout where every player is on screen: it takes nothing from the view and
 * answers each scroll request with null, so its callers must accept a null animation.
 */
package com.bralevo.ngm.games.common.table.card.ui.animator.scene;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.BaseAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.uicore.animation.Animation;

/**
 * The table's scene shows every player at once: it never scrolls to one.
 */
public class SceneAnimator extends BaseAnimator implements ISceneAnimator {

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators) {
    }

    @Override
    public Animation getScrollToPlayerAnimation(int playerId) {
        return null;
    }
}
