/*
 * Provides PlayN graphics for a platform without a display: a fixed size given at construction,
 * canvas images drawn by AwtCanvasImage, and text handled by one AwtTextManager created per
 * instance. All layer-creating calls and createSurface throw UnsupportedOperationException, ctx
 * returns null, and gradients are empty objects. Code running on it must therefore draw into
 * canvas images, never build layers or use GL.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

import playn.core.CanvasImage;
import playn.core.Gradient;
import playn.core.Graphics;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.ImmediateLayer;
import playn.core.SurfaceImage;
import playn.core.TextManager;
import playn.core.gl.GL20Context;

/**
 * Graphics of a headless platform: a screen size, canvas images drawn with Java2D
 * ({@link AwtCanvasImage}) and text measured with Java2D ({@link AwtTextManager}); there is no
 * layer tree and no GPU (the engine draws through its headless G2D root).
 */
public class HeadlessGraphics implements Graphics {

    private final int width;
    private final int height;
    /**
     * Created once per instance and given this object, which AwtFont passes on to AbstractFont;
     * the manager only stores the reference, so creating it before the size fields are assigned is
     * harmless.
     */
    private final TextManager textManager = new AwtTextManager(this);

    public HeadlessGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    /**
     * Screen and view size are the same pair, e.g. new HeadlessGraphics(800, 600) answers 800 and
     * 600 from all four size methods.
     */
    @Override
    public int screenHeight() {
        return height;
    }

    @Override
    public int screenWidth() {
        return width;
    }

    /**
     * A factor of 1 makes logical units equal pixels, so sizes need no conversion.
     */
    @Override
    public float scaleFactor() {
        return 1f;
    }

    /**
     * Throwing here makes a caller that expects a layer tree fail at once instead of drawing
     * nowhere.
     */
    @Override
    public GroupLayer rootLayer() {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    /**
     * Null stands for no GL context, so callers must check it before any GL work.
     */
    @Override
    public GL20Context ctx() {
        return null;
    }

    @Override
    public GroupLayer createGroupLayer() {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    @Override
    public GroupLayer.Clipped createGroupLayer(float width, float height) {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    @Override
    public ImmediateLayer.Clipped createImmediateLayer(int width, int height, ImmediateLayer.Renderer renderer) {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    @Override
    public ImmediateLayer createImmediateLayer(ImmediateLayer.Renderer renderer) {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    @Override
    public ImageLayer createImageLayer() {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    @Override
    public ImageLayer createImageLayer(Image image) {
        throw new UnsupportedOperationException("Headless graphics have no layers");
    }

    /**
     * Fractional sizes are passed to AwtCanvasImage unchanged.
     */
    @Override
    public CanvasImage createImage(float width, float height) {
        return new AwtCanvasImage(width, height);
    }

    @Override
    public SurfaceImage createSurface(float width, float height) {
        throw new UnsupportedOperationException("Headless graphics draw no images");
    }

    /**
     * The returned gradient keeps none of the coordinates, colors or positions.
     */
    @Override
    public Gradient createLinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions) {
        return new Gradient() {
        };
    }

    @Override
    public Gradient createRadialGradient(float x, float y, float r, int[] colors, float[] positions) {
        return new Gradient() {
        };
    }

    @Override
    public TextManager getTextManager() {
        return textManager;
    }
}
