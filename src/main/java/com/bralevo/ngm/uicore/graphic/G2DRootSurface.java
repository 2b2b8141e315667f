package com.bralevo.ngm.uicore.graphic;

import playn.core.ImageLayer;
import playn.core.PlayN;

/**
 * Screen context drawing on the GPU: the frame is drawn into a surface image shown by an image
 * layer on the PlayN root layer.
 */
public class G2DRootSurface extends G2DRoot {

    private ImageLayer layer;

    @Override
    protected G2D createScreen(int width, int height) {
        return createG2DSurface(width, height);
    }

    @Override
    public G2DCanvas createG2DCanvas(int width, int height) {
        return new G2DCanvas(createCanvasImage(width, height));
    }

    @Override
    public G2DSurface createG2DSurface(int width, int height) {
        return new G2DSurface(createSurfaceImage(width, height));
    }

    @Override
    public boolean hasSurface() {
        return true;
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
            layer = PlayN.graphics().createImageLayer(screen().getImage());
            PlayN.graphics().rootLayer().add(layer);
        } else {
            layer.setImage(screen().getImage());
        }
        painted();
    }
}
