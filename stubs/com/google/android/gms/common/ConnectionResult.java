// Stand-in for play-services-basement's ConnectionResult codes, which no registry this build uses serves.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
