package com.bralevo.ngm.games.common.table.card.ui.animator.scene;

import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.uicore.animation.Animation;

/**
 * Moves the card table scene (e.g. scrolls a phone layout to the player whose hand is settled).
 */
public interface ISceneAnimator extends IAnimator {

    /** Scrolls to the player's place, or null when the layout shows every player at once. */
    Animation getScrollToPlayerAnimation(int playerId);
}
