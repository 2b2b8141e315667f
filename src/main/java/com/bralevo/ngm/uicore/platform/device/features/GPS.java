package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * GPS feature; this base reports itself unsupported, platforms register working ones.
 */
public class GPS extends Feature {

    @Override
    public String getTitle() {
        return "GPS";
    }
}
