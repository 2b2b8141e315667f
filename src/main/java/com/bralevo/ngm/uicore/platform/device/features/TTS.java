package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Text to speech feature; this base reports itself unsupported, platforms register working ones.
 */
public class TTS extends Feature {

    @Override
    public String getTitle() {
        return "Text to speech";
    }

    /**
     * Does nothing where the feature is unsupported.
     */
    public void speak(String text) {
    }
}
