package com.bralevo.ngm.games.common.table.card.ui.animator.chips;

import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;

/**
 * Flies chips over the card table.
 */
public interface IChipsAnimator extends IAnimator {

    /**
     * Chips of the bet unit flying in a line from one scene point to another; startAction runs when
     * they take off, endAction when they land (either may be null). hasBet: chips already lie at
     * the target, so the flying stack lands on top of them.
     */
    Animation getLinearChipsAnimation(IPoint2D from, IPoint2D to, BetUnit betUnit, boolean hasBet,
                                      Runnable startAction, Runnable endAction);

    /** How long one chip flight lasts, in ms. */
    int getMoveChipDuration();
}
