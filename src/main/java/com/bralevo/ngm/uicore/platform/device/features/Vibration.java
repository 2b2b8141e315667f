package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Vibration feature; this base reports itself unsupported, platforms register working ones.
 */
public class Vibration extends Feature {

    @Override
    public String getTitle() {
        return "Vibration";
    }

    /**
     * Does nothing where the feature is unsupported.
     */
    public void vibrate(int millis) {
    }
}
