/*
 * Builds a three-step Animation.Sequence that carries one chip image between two scene points
 * inside the view's chip animation container. A first action runs the caller's start hook and
 * places the image, a timed delay moves it on each progress update, and a last action removes it
 * and runs the caller's end hook. initInternal must have set the container before any animation is
 * built, because the scene points are converted through it.
 */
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
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.utils.concurrent.Handler;

/**
 * Flies the top chip of a bet in a straight line over the table, in the scene's animation container,
 * for the chips animation duration of the animations config.
 */
public class ChipsAnimator extends BaseAnimator implements IChipsAnimator {

    /**
     * Read once when the animator is made and kept in this field, so getMoveChipDuration and every
     * flight use the same value.
     */
    protected final int moveChipDuration = BjGame.<AnimationsConfig>configItem("animations").getChipsAnimationDuration();

    protected Pane container;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators) {
        container = view.chipAnimationContainer();
    }

    @Override
    public Animation getLinearChipsAnimation(IPoint2D sceneFrom, IPoint2D sceneTo, BetUnit betUnit, boolean hasBet,
                                             final Runnable startAction, final Runnable endAction) {
        // The points are converted to the container's local space up front, because the chip is
        // the container's child and its translation is local to it.
        final IPoint2D from = container.sceneToLocal(sceneFrom);
        final IPoint2D to = container.sceneToLocal(sceneTo);
        Chip topChip = ChipsSorter.getTopChip(betUnit);
        // When getTopChip returns null no image is made, yet the sequence still lasts the full
        // duration and runs both hooks.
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
                    container.addChildren(chip);
                }
            }
        });
        flight.add(new Animation.Delay(moveChipDuration, new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                if (chip != null) {
                    // Linear interpolation: with from (0,0), to (100,40) and progress 0.25, the
                    // chip sits at (25,10).
                    chip.transform().setTranslation(from.x() + (to.x() - from.x()) * progress,
                            from.y() + (to.y() - from.y()) * progress);
                }
            }
        }));
        flight.addAction(new Runnable() {
            @Override
            public void run() {
                if (chip != null) {
                    // The image is taken off before endAction runs, so the end hook finds the
                    // container without the flying chip.
                    container.removeChildren(chip);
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
