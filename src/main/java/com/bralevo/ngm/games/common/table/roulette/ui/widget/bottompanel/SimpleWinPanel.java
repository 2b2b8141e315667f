/*
 * Shows a round's win amount and takes it away again by switching between the "win" and "hidden"
 * states and playing a named animation for each. One field holds the running animation, and each
 * play stops it before starting the next. Without the animation resource the end action runs at
 * once. The paint hooks wrap painting in the clip shape while one is set.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.EndActionHandler;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

/**
 * The win of a round: state "win" shows the amount in its "win" label, state "hidden" nothing.
 * Showing and hiding play the "win.show" / "win.hide" animations when they exist. A clip shape
 * (used while sliding in) limits what is painted.
 */
public class SimpleWinPanel extends RouletteMultiStatePanel {

    public static final String STATE_WIN = "win";
    public static final String STATE_HIDDEN = "hidden";

    protected long win;
    protected Shape clip;
    /**
     * Starts as a no-op so play can always call stop, even before any real animation exists.
     */
    protected Animation animation = new Animation.Noop();

    public void show(long win, final Runnable endAction) {
        this.win = win;
        Labeled label = lookup("win");
        if (label != null) {
            // The amount is written before the state change and the show animation, so it is in
            // place when the panel appears.
            label.setText(GameContext.formatAmount(win));
        }
        setState(STATE_WIN);
        setVisible(true);
        play("win.show", endAction);
    }

    public void hide(final Runnable endAction) {
        play("win.hide", new Runnable() {
            @Override
            public void run() {
                // State and visibility change only after the hide animation ends, or at once
                // without one, so the panel stays on screen while it animates out.
                setState(STATE_HIDDEN);
                setVisible(false);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
    }

    /** The win of the state "win" ("win" replaces any state the layout gave). */
    @Override
    public void setState(String newState) {
        // The requested state is always stored; the base switch runs only when the layout has
        // content for "win" or "hidden".
        state = newState;
        if (getStateContent(STATE_WIN) != null || getStateContent(STATE_HIDDEN) != null) {
            super.setState(newState);
        }
    }

    public long getWin() {
        return win;
    }

    public void setClip(Shape clip) {
        this.clip = clip;
        // Invalidates the cache so the next paint uses the new clip.
        invalidateCache();
    }

    @Override
    public void beforePaint(G2D g2d) {
        super.beforePaint(g2d);
        if (clip != null) {
            g2d.clipStart(clip);
        }
    }

    @Override
    public void afterPaint(G2D g2d) {
        // Closes the clip before the base afterPaint, mirroring beforePaint, which opens it after
        // the base call.
        if (clip != null) {
            g2d.clipEnd();
        }
        super.afterPaint(g2d);
    }

    protected void play(String name, final Runnable endAction) {
        // Stops the previous animation first, so a hide started during a show does not run
        // alongside it.
        animation.stop();
        TweenAnimation tween = Resources.getAnimation(name);
        if (tween == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // The field is replaced only when the resource exists; otherwise the stopped animation
        // stays in it.
        animation = tween.createAnimation(this);
        animation.setAnimationHandler(new EndActionHandler(endAction));
        animation.start();
    }
}
