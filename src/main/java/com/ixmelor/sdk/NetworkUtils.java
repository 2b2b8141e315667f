/*
 * Maps Android connectivity and telephony codes to enums and reads a stream fully into a string.
 * Each enum's fromCode scans values() in order and falls back to a catch-all constant for codes it
 * does not list. getActiveNetwork returns null when the connectivity service is unavailable or no
 * network is active.
 */
package com.ixmelor.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Network facts and stream reading shared by the SDK's tasks.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Kind of the active connection, keyed by ConnectivityManager's TYPE_* codes.
     */
    public enum ConnectionType {
        /**
         * NONE uses -1, which is not a ConnectivityManager type. OTHER's code is a sentinel, and
         * fromCode returns OTHER for any unlisted type, such as TYPE_BLUETOOTH.
         */
        NONE(-1), MOBILE(ConnectivityManager.TYPE_MOBILE), WIFI(ConnectivityManager.TYPE_WIFI),
        ETHERNET(ConnectivityManager.TYPE_ETHERNET), OTHER(Integer.MIN_VALUE);

        public final int code;

        ConnectionType(int code) {
            this.code = code;
        }

        public static ConnectionType fromCode(int code) {
            for (ConnectionType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return OTHER;
        }
    }

    /**
     * Mobile network generation, keyed by TelephonyManager's NETWORK_TYPE_* codes.
     */
    public enum NetworkType {
        /**
         * Several constants share a label such as "3G", so a label does not identify one constant.
         */
        UNKNOWN(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN"),
        GPRS(TelephonyManager.NETWORK_TYPE_GPRS, "2G"),
        EDGE(TelephonyManager.NETWORK_TYPE_EDGE, "2G"),
        CDMA(TelephonyManager.NETWORK_TYPE_CDMA, "2G"),
        UMTS(TelephonyManager.NETWORK_TYPE_UMTS, "3G"),
        HSDPA(TelephonyManager.NETWORK_TYPE_HSDPA, "3G"),
        HSPA(TelephonyManager.NETWORK_TYPE_HSPA, "3G"),
        HSPAP(TelephonyManager.NETWORK_TYPE_HSPAP, "3G"),
        LTE(TelephonyManager.NETWORK_TYPE_LTE, "4G");

        public final int code;
        public final String label;

        NetworkType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public static NetworkType fromCode(int code) {
            for (NetworkType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            // Unlisted codes such as NETWORK_TYPE_EVDO_0 map here and get the label "UNKNOWN".
            return UNKNOWN;
        }
    }

    @SuppressWarnings("deprecation")
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        try {
            // Only count bytes are written each time, so a short last read does not copy leftover
            // bytes from an earlier, fuller buffer.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The stream is closed even when a read throws; the IOException still reaches the
            // caller.
            in.close();
        }
        // Decoding runs once all bytes are collected, so a multi-byte character split across two
        // reads is decoded correctly.
        return out.toString("UTF-8");
    }
}
