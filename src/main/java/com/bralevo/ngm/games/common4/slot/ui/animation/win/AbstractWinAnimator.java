package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;

/**
 * Shows the wins of a spin on the reels once they stopped. {@link #prepare} takes the spin's
 * result, {@link #start} shows it and calls the finish handler after every win was shown once (at
 * once when there is nothing to show); {@link #stop} clears everything.
 */
public abstract class AbstractWinAnimator {

    protected final IWinAnimatorData data;
    protected Runnable finishHandler;
    protected ISpinResult spinResult;
    protected boolean running;
    protected boolean finished;

    public AbstractWinAnimator(IWinAnimatorData data) {
        this.data = data;
    }

    public IWinAnimatorData getData() {
        return data;
    }

    public void setFinishHandler(Runnable finishHandler) {
        this.finishHandler = finishHandler;
    }

    /** Takes the result of the spin that is stopping; whatever is shown is cleared. */
    public void prepare(ISpinResult spinResult) {
        stop();
        this.spinResult = spinResult;
        onPrepare(spinResult);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        finished = false;
        onStart();
    }

    /** Shows the symbols that triggered the coming feature, then calls the finish handler. */
    public void startFeatureSymbolAnimation() {
        if (running) {
            onStop();
        }
        running = true;
        finished = false;
        onFeatureSymbols();
    }

    public void stop() {
        boolean wasRunning = running;
        running = false;
        if (wasRunning) {
            onStop();
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Calls the finish handler once per start. */
    protected void finish() {
        if (finished) {
            return;
        }
        finished = true;
        if (finishHandler != null) {
            finishHandler.run();
        }
    }

    protected void onPrepare(ISpinResult spinResult) {
    }

    protected abstract void onStart();

    protected abstract void onFeatureSymbols();

    protected abstract void onStop();
}
