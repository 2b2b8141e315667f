/*
 * Event carrying the result of a finished spin; the result is fixed at construction and read back
 * through getSpinResult.
 */
package com.bralevo.ngm.games.common4.slot.events.ui;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.uicore.events.Event;

/**
 * A spin is over, with its result.
 */
public class SpinFinished extends Event {

    protected final ISpinResult spinResult;

    public SpinFinished(ISpinResult spinResult) {
        this.spinResult = spinResult;
    }

    public ISpinResult getSpinResult() {
        return spinResult;
    }
}
