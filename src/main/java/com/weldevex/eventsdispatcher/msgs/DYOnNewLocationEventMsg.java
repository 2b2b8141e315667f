/*
 * Immutable event message carrying a new Android Location; the object is shared with the sender,
 * not copied.
 */
package com.weldevex.eventsdispatcher.msgs;

import android.location.Location;

public class DYOnNewLocationEventMsg implements DYEventBaseMsgItf {

    private final Location mLocation;

    public DYOnNewLocationEventMsg(Location location) {
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
