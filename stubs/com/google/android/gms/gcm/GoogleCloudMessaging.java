// Stand-in for play-services-gcm's GoogleCloudMessaging constants, which no registry this build uses serves.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
