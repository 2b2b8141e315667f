package com.bralevo.ngm.uicore.platform.stub.graphics;

import com.bralevo.ngm.uicore.graphic.G2DRootCanvas;

/**
 * Screen context of the headless platform: frames are drawn on the CPU (into AWT canvas images
 * when the platform is {@link com.bralevo.ngm.uicore.platform.stub.HeadlessPlatform}) and kept
 * instead of shown, so a test can count frames and read the pixels of the last one.
 */
public class G2DRootHeadless extends G2DRootCanvas {

    private int frames;

    @Override
    public void paint() {
        frames++;
        painted();
    }

    /** Number of frames shown so far. */
    public int getFrames() {
        return frames;
    }

    /** ARGB color of a pixel of the last frame. */
    public int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen().getImage().getRgb(x, y, 1, 1, rgb, 0, 1);
        return rgb[0];
    }
}
