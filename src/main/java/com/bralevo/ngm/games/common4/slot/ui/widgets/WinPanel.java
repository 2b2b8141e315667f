package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.utils.concurrent.Handler;

/**
 * The win panel: its "win" label counts the win up from the start win to the total while the win
 * sound plays; the next spin may start once the count-up is over.
 */
public class WinPanel extends AbstractWinPanel {

    protected Animation tickup = new Animation.Noop();
    protected Runnable canSpinHandler;

    @Override
    public void setWin(long win) {
        Labeled label = lookup("win");
        if (label != null) {
            label.setText(winToString(win));
        }
    }

    @Override
    public void show(Sound winSound, int duration, Runnable canSpinHandler, boolean fast) {
        this.canSpinHandler = canSpinHandler;
        setVisible(true);
        if (winSound != null) {
            winSound.play();
        }
        tickup.stop();
        tickup = new Animation.Delay(Math.max(duration, 1), new Handler<Float>() {
            @Override
            public void handle(Float progress) {
                winIncreaseProperty.setValue(progress);
            }
        });
        tickup.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                finishTickup();
            }
        });
        tickup.start();
    }

    protected void finishTickup() {
        winIncreaseProperty.setValue(1f);
        Runnable handler = canSpinHandler;
        canSpinHandler = null;
        if (handler != null) {
            handler.run();
        }
    }

    @Override
    public void skip() {
        tickup.stop();
        finishTickup();
    }

    /** The panel hides before the next spin starts; a running count-up ends at the full win. */
    @Override
    public void startDeferredSpin(Runnable spinHandler) {
        if (canSpinHandler != null) {
            skip();
        }
        setVisible(false);
        spinHandler.run();
    }
}
