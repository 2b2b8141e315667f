package com.bralevo.ngm.games.common.table.card.ui.animator.chips;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.BaseAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.chip.BjChipStack;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.utils.concurrent.Handler;

/**
 * Flies a stack of the bet unit's chips over the table in a straight line: a chip stack is put on
 * the scene's root at the start point and moved to the end point in the move duration ("turbo"
 * config's bet animation delay when set, else {@link #DEFAULT_MOVE_DURATION}); it is removed when
 * it lands.
 */
public class ChipsAnimator extends BaseAnimator implements IChipsAnimator {

    public static final int DEFAULT_MOVE_DURATION = 400;
    public static final float CHIP_STACK_SIZE = 60f;

    protected ParentWidget root;
    protected int moveDuration = DEFAULT_MOVE_DURATION;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators) {
        root = view.root();
    }

    public void setRoot(ParentWidget root) {
        this.root = root;
    }

    @Override
    public int getMoveChipDuration() {
        return moveDuration;
    }

    public void setMoveChipDuration(int moveDuration) {
        this.moveDuration = moveDuration;
    }

    @Override
    public Animation getLinearChipsAnimation(final IPoint2D from, final IPoint2D to, final BetUnit betUnit, boolean hasBet,
                                             final Runnable startAction, final Runnable endAction) {
        final BjChipStack[] flying = new BjChipStack[1];
        Animation.Sequence sequence = new Animation.Sequence();
        sequence.addAction(new Runnable() {
            @Override
            public void run() {
                if (root != null && betUnit != null) {
                    BjChipStack stack = new BjChipStack();
                    stack.setPrefSize(CHIP_STACK_SIZE, CHIP_STACK_SIZE);
                    stack.setBet(betUnit);
                    root.addChildren(stack);
                    stack.transform().setTranslation(from.x(), from.y());
                    flying[0] = stack;
                }
                if (startAction != null) {
                    startAction.run();
                }
            }
        });
        sequence.add(new Animation.Delay(Math.max(moveDuration, 1), new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                if (flying[0] != null) {
                    flying[0].transform().setTranslation(
                            from.x() + (to.x() - from.x()) * progress,
                            from.y() + (to.y() - from.y()) * progress);
                }
            }
        }));
        sequence.addAction(new Runnable() {
            @Override
            public void run() {
                if (flying[0] != null && root != null) {
                    root.removeChildren(flying[0]);
                    flying[0] = null;
                }
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        return sequence;
    }
}
