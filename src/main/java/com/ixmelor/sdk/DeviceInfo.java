/*
 * Supplies device facts to the SDK: a random identifier persisted in private shared preferences,
 * and a display name built from the build's manufacturer and model. getDeviceId returns the
 * "Unknown" placeholder until initDeviceId has run. Failures are reported to the SDK and answered
 * with a fallback value instead of being thrown.
 */
package com.ixmelor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    private static String deviceId = "Unknown";

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Uppercases the first letter at the start and after each whitespace and copies every other
     * character unchanged. For example, "samsung galaxy" becomes "Samsung Galaxy", and "1plus"
     * becomes "1Plus" because the leading digit does not clear the flag. Null or empty input is
     * returned as is.
     */
    private static String toTitleCase(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return str;
            }
            char[] arr = str.toCharArray();
            boolean capitalizeFirst = true;
            String finalStr = "";
            for (char ch : arr) {
                if (!capitalizeFirst || !Character.isLetter(ch)) {
                    if (Character.isWhitespace(ch)) {
                        capitalizeFirst = true;
                    }
                    finalStr += ch;
                } else {
                    capitalizeFirst = false;
                    finalStr += Character.toUpperCase(ch);
                }
            }
            return finalStr;
        } catch (Exception e) {
            IxmelorSdk.getInstance().reportError(DeviceInfo.class, e);

            return "";
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static void initDeviceId(Context ctx) {
        try {
            SharedPreferences pref = ctx.getSharedPreferences("com.ixmelor.NMDeviceId", Context.MODE_PRIVATE);
            deviceId = pref.getString("NMDeviceId", "Unknown");
            // A stored value equal to the placeholder counts as absent, so a new UUID is saved.
            // apply writes asynchronously, but the field is set right away.
            if (deviceId.equals("Unknown")) {
                String d = UUID.randomUUID().toString();
                pref.edit().putString("NMDeviceId", d).apply();
                deviceId = d;
            }
        } catch (Exception e) {
            deviceId = "Unknown";
            IxmelorSdk.getInstance().reportError(DeviceInfo.class, e);
        }
    }

    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The check is case-sensitive; when the model already begins with the manufacturer,
            // only the model is used so the name is not repeated. For example, "Google" with
            // "Pixel 3" gives "Google Pixel 3".
            if (model.startsWith(manufacturer)) {
                return toTitleCase(model);
            } else if (manufacturer.equalsIgnoreCase("HTC")) {
                // make sure "HTC" is fully capitalized.
                return "HTC " + model;
            } else {
                return toTitleCase(manufacturer) + " " + model;
            }
        } catch (Exception e) {
            IxmelorSdk.getInstance().reportError(DeviceInfo.class, e);

            return "";
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

}
