package com.bralevo.ngm.uicore.graphic;

import playn.core.ImageLayer;
import playn.core.PlayN;

/**
 * Screen context drawing on the CPU: the frame is drawn into a canvas image shown by an image
 * layer on the PlayN root layer.
 */
public class G2DRootCanvas extends G2DRoot {

    private ImageLayer layer;

    @Override
    protected G2D createScreen(int width, int height) {
        return createG2DCanvas(width, height);
    }

    @Override
    public G2DCanvas createG2DCanvas(int width, int height) {
        return new G2DCanvas(createCanvasImage(width, height));
    }

    @Override
    public G2DSurface createG2DSurface(int width, int height) {
        throw new UnsupportedOperationException("Canvas root has no GL surfaces");
    }

    @Override
    protected int screenWidth() {
        return PlayN.graphics().width();
    }

    @Override
    protected int screenHeight() {
        return PlayN.graphics().height();
    }

    @Override
    public void paint() {
        if (layer == null) {
            layer = PlayN.graphics().createImageLayer();
            PlayN.graphics().rootLayer().add(layer);
        }
        layer.setImage(snapshot(screen().getImage()));
        painted();
    }
}
