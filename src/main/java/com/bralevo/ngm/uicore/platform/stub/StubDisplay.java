package com.bralevo.ngm.uicore.platform.stub;

import com.bralevo.ngm.uicore.platform.device.Display;

/**
 * Display of the headless platform: one window of a fixed size, which resize requests change.
 */
public class StubDisplay extends Display {

    public StubDisplay(int width, int height) {
        setScreenSize(width, height);
        setWindowSize(width, height);
    }
}
