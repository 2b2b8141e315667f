package com.ixmelor.sdk;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Authorization header values for the SDK's own calls: the session init call sends the client
 * key itself, the metrics calls only its SHA-1 digest.
 */
public final class IxmelorAuth {

    private IxmelorAuth() {
    }

    public static String primaryAuthorization() {
        String clientKey = IxmelorSdk.getInstance().clientKey;
        String credentials = (clientKey == null ? "" : clientKey) + ":";
        return "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static String secondaryAuthorization() {
        return "Digest " + IxmelorSdk.getInstance().clientKeyDigest;
    }
}
