package com.bralevo.ngm.uicore.platform.device.features;

import com.bralevo.ngm.uicore.platform.device.Feature;

/**
 * Speech recognizer feature; this base reports itself unsupported, platforms register working ones.
 */
public class SpeechRecognizer extends Feature {

    @Override
    public String getTitle() {
        return "Speech recognizer";
    }
}
