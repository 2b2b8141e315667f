/*
 * Immutable event message handing over the experiments state once it is ready; it holds the
 * reference, not a copy.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.state.DYExperimentsState;

public class DYExperimentsReadyMsg implements DYEventBaseMsgItf {

    private final DYExperimentsState mState;

    public DYExperimentsReadyMsg(DYExperimentsState state) {
        mState = state;
    }

    public DYExperimentsState getExperimentsState() {
        return mState;
    }
}
