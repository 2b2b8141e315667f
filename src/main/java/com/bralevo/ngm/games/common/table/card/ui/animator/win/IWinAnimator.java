/*
 * Declares the settlement animations that controllers fetch from the "win" animator. Most methods
 * build and return an Animation for the caller to run, while animateInsuranceBet and
 * moveChipsToBetPlace return nothing and go on through their endAction, and clearWinBet takes no
 * callback at all.
 */
package com.bralevo.ngm.games.common.table.card.ui.animator.win;

import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.media.Sound;

import java.util.List;

/**
 * The animations settling a card round on the table: wins paid from the dealer, losses collected,
 * pushes, side bets and insurance.
 */
public interface IWinAnimator extends IAnimator {

    Animation createBjWinAnimation(long blackjackWin, BjBetPlaceWidget betPlaceWidget, long winAdd, Runnable endAction);

    Animation createSideBetsAnimation(long totalWin, Player player, Runnable endAction, String[] sideBetTypes, long[] sideBetWins);

    Animation createSideBetResultAnimation(long totalWin, Player player, Runnable endAction, String[] sideBetTypes, long[] sideBetWins);

    /**
     * Returned as a Sequence, so callers can append further steps with add and addAction.
     */
    Animation.Sequence createBustAnimation(int betId, Runnable endAction);

    Animation.Sequence createCollectWinAnimation(List<Integer> winBets, Runnable endAction);

    void animateInsuranceBet(BjBetPlaceWidget betPlaceWidget, long insuranceWin, Runnable endAction);

    void clearWinBet();

    /**
     * Unlike getMoveChipsAnimation it returns no animation; BetController.addChips relies on
     * endAction to continue and passes the place's own hasBet as the flag.
     */
    void moveChipsToBetPlace(BjBetPlaceWidget betPlace, BetUnit betUnit, boolean hasBet, Runnable endAction);

    Animation getMoveChipsAnimation(BjBetPlaceWidget betPlace, BetUnit betUnit, boolean hasBet, Runnable endAction);

    Animation createHandLossAnimation(int playerId, Sound resultSound, BjBetPlaceWidget lossPlaceWidget, BetUnit lossUnit, Runnable clearHandAction);

    Animation createHandWinAnimation(int playerId, Sound resultSound, BjBetPlaceWidget winPlaceWidget, long betWinAmount, Runnable clearHandAction);

    Animation.Sequence createHandResultAnimation(int playerId, Sound resultSound, Runnable endAction);

    Animation createDealerSideLossAnimation(BjBetPlaceWidget lossPlaceWidget);

    /**
     * The only method that takes another animation, the scroll to the player, which an
     * ISceneAnimator may give as null.
     */
    Animation createDealerSideWinAnimation(Animation scrollToPlayerAnimation, BjBetPlaceWidget winPlaceWidget, String winType, long betWinAmount, Runnable startAction);
}
