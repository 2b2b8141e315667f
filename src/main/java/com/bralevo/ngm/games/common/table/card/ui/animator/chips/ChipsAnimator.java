package com.bralevo.ngm.games.common.table.card.ui.animator.chips;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.config.item.AnimationsConfig;
import com.bralevo.ngm.games.common.table.card.ui.animator.BaseAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.utils.ChipsSorter;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.utils.concurrent.Handler;

/**
 * Flies the top chip of a bet in a straight line over the scene's root, for the chips animation
 * duration of the animations config.
 */
public class ChipsAnimator extends BaseAnimator implements IChipsAnimator {

    protected final int moveChipDuration = BjGame.<AnimationsConfig>configItem("animations").getChipsAnimationDuration();

    protected ParentWidget root;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators) {
        root = view.root();
    }

    @Override
    public Animation getLinearChipsAnimation(final IPoint2D from, final IPoint2D to, BetUnit betUnit, boolean hasBet,
                                             final Runnable startAction, final Runnable endAction) {
        Chip topChip = ChipsSorter.getTopChip(betUnit);
        final ImageRegion chip = topChip != null ? new ImageRegion(topChip.getChipSlice()) : null;
        Animation.Sequence flight = new Animation.Sequence();
        flight.addAction(new Runnable() {
            @Override
            public void run() {
                if (startAction != null) {
                    startAction.run();
                }
                if (chip != null) {
                    chip.transform().setTranslation(from.x(), from.y());
                    root.addChildren(chip);
                }
            }
        });
        flight.add(new Animation.Delay(moveChipDuration, new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                if (chip != null) {
                    chip.transform().setTranslation(from.x() + (to.x() - from.x()) * progress,
                            from.y() + (to.y() - from.y()) * progress);
                }
            }
        }));
        flight.addAction(new Runnable() {
            @Override
            public void run() {
                if (chip != null) {
                    root.removeChildren(chip);
                }
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        return flight;
    }

    @Override
    public int getMoveChipDuration() {
        return moveChipDuration;
    }
}
