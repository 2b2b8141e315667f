package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Serial port feature; this base reports itself unsupported, platforms register working ones.
 */
public class SerialPort extends Feature {

    @Override
    public String getTitle() {
        return "Serial port";
    }
}
