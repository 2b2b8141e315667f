package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Bluetooth feature; this base reports itself unsupported, platforms register working ones.
 */
public class BlueTooth extends Feature {

    @Override
    public String getTitle() {
        return "Bluetooth";
    }
}
