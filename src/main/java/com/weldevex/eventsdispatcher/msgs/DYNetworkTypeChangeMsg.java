/*
 * Immutable event message carrying the network type code after a change, as a bare int with no
 * range check.
 */
package com.weldevex.eventsdispatcher.msgs;

public class DYNetworkTypeChangeMsg implements DYEventBaseMsgItf {

    private final int mCurrentType;

    public DYNetworkTypeChangeMsg(int currentType) {
        mCurrentType = currentType;
    }

    /**
     * The network kind as DYDeviceAndOs.getNetworkType reports it.
     */
    public int getCurrentType() {
        return mCurrentType;
    }
}
