/*
 * Immutable event message carrying the device's remaining battery charge, set once in the
 * constructor.
 */
package com.weldevex.eventsdispatcher.msgs;

public class DYBatteryChangeMsg implements DYEventBaseMsgItf {

    private final int mBatteryLeft;

    public DYBatteryChangeMsg(int batteryLeft) {
        mBatteryLeft = batteryLeft;
    }

    /**
     * Remaining charge in percent.
     */
    public int getBatteryLeft() {
        return mBatteryLeft;
    }
}
