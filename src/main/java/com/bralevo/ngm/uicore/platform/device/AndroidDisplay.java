package com.bralevo.ngm.uicore.platform.device;

import android.util.DisplayMetrics;
import android.view.View;

import playn.android.GameViewController;
import playn.android.GameViewGL;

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
        // The window is the game view: its size follows the view's, as the GL surface's does.
        final GameViewGL view = viewController.gameView();
        setWindowSize(view.getWidth(), view.getHeight());
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, final int l, final int t, final int r, final int b, int ol, int ot, int or, int ob) {
                // the engine runs on the GL thread
                view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        setWindowSize(r - l, b - t);
                    }
                });
            }
        });
    }

    @Override
    public float getDeviceDensity() {
        return viewController.getContext().getResources().getDisplayMetrics().density;
    }
}
