package com.bralevo.ngm.uicore.platform.device;

import android.util.DisplayMetrics;

import playn.android.GameViewController;

/**
 * The display of an Android device: its density and the size of the game view.
 */
public class AndroidDisplay extends Display {

    private final GameViewController viewController;

    public AndroidDisplay(GameViewController viewController) {
        this.viewController = viewController;
        DisplayMetrics dm = viewController.getContext().getResources().getDisplayMetrics();
        setPixelRatio(dm.density);
        setScreenSize(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public float getDeviceDensity() {
        return viewController.getContext().getResources().getDisplayMetrics().density;
    }
}
