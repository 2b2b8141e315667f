/*
 * Vibrates through the Android vibrator system service, asking for it on each call.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import android.content.Context;
import android.os.Vibrator;

import com.bralevo.ngm.uicore.platform.device.AndroidDevice;

/**
 * Vibration through the Android vibrator service.
 */
public class AndroidVibration extends Vibration {

    @Override
    public boolean isSupported() {
        // Supported only when the service exists and reports vibrator hardware.
        Vibrator v = AndroidDevice.getSystemService(Context.VIBRATOR_SERVICE);
        return v != null && v.hasVibrator();
    }

    @Override
    public void vibrate(int millis) {
        Vibrator v = AndroidDevice.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(millis);
        }
    }
}
