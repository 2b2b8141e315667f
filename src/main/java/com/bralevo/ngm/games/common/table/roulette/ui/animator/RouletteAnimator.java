package com.bralevo.ngm.games.common.table.roulette.ui.animator;

import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.BaseRouletteView;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.Animator;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Moves the roulette scene between its screens (wheel, table, neighbours) for a device layout and
 * tells the controllers what is shown. This base shows everything at once (a desktop layout where
 * the table is always visible). It is the scene's animator too (Scene.sceneAnimator), so the
 * scene's animations run on it.
 */
public class RouletteAnimator<V extends BaseRouletteView> extends Animator {

    protected final V view;

    public RouletteAnimator(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public boolean isWheelFullScreen() {
        return false;
    }

    public boolean isNeighborsVisible() {
        return view.neighborsWidget() != null;
    }

    public boolean isTableVisible() {
        return true;
    }

    /** Clears the running animations and goes back to the first screen. */
    @Override
    public void reset() {
        super.reset();
    }

    public void onStageResize() {
    }

    public void stopAllAnimations() {
    }

    protected boolean isAnimating(Animation animation) {
        return animation != null && animation.isAnimating();
    }

    protected void stopAnimation(Animation animation) {
        if (animation != null) {
            animation.stop();
        }
    }

    /** A copy of the named animation resource (so changing its values leaves the resource as is). */
    @SuppressWarnings("unchecked")
    protected <T extends TweenAnimation> T getTween(String id, Class<T> type) {
        TweenAnimation tween = Resources.getAnimation(id);
        if (tween == null) {
            throw new IllegalStateException("Animation not found: " + id);
        }
        return (T) tween.copy();
    }

    protected void tableMessagePanelSetVisible(boolean visible) {
        Widget panel = view.tableMessagePanel();
        if (panel != null) {
            panel.setVisible(visible);
        }
    }

    /** Shows or hides the chips and the action buttons. */
    protected void setControlsVisible(boolean visible) {
        if (view.chipsPanel() instanceof Widget) {
            ((Widget) view.chipsPanel()).setVisible(visible);
        }
        RouletteMultiStatePanel buttons = view.buttonsPanel();
        if (buttons != null) {
            buttons.setVisible(visible);
        }
    }

    protected void setControlsDisabled(boolean disabled) {
        if (view.chipsPanel() instanceof Widget) {
            ((Widget) view.chipsPanel()).setDisabled(disabled);
        }
        RouletteMultiStatePanel buttons = view.buttonsPanel();
        if (buttons != null) {
            buttons.setDisabled(disabled);
        }
    }
}
