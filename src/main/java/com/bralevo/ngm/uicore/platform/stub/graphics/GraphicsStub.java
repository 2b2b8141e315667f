/*
 * Provides a Graphics with a zero-sized view at scale 1, backed by a GLContextStub and a
 * TextManagerStub. Sizes, the context and text are available, but asking for the root layer, any
 * layer, a canvas image or a surface throws UnsupportedOperationException. Gradients are empty
 * objects that ignore their points, colours and positions. The context and the text manager are
 * each made once per instance and returned on every call.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

import playn.core.CanvasImage;
import playn.core.Gradient;
import playn.core.Graphics;
import playn.core.GroupLayer;
import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.ImmediateLayer;
import playn.core.Platform;
import playn.core.SurfaceImage;
import playn.core.TextManager;
import playn.core.gl.GL20Context;

public class GraphicsStub implements Graphics {
    /**
     * Built in the field initializer with this, before the constructor body runs; the text manager
     * only keeps the reference, for the fonts it creates.
     */
    private TextManager textManager = new TextManagerStub(this);
    private GL20Context context;

    public GraphicsStub(Platform platform) {
        // Scale factor 1 matches what scaleFactor() reports.
        context = new GLContextStub(platform, 1);
    }

    @Override
    public int width() {
        // The view and the screen are both 0 by 0.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int screenHeight() {
        return 0;
    }

    @Override
    public int screenWidth() {
        return 0;
    }

    @Override
    public float scaleFactor() {
        return 1f;
    }

    @Override
    public GroupLayer rootLayer() {
        // Throws UnsupportedOperationException, like every layer, image and surface factory below,
        // so code that builds a scene graph cannot run on this Graphics.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public GL20Context ctx() {
        return context;
    }

    @Override
    public GroupLayer createGroupLayer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public GroupLayer.Clipped createGroupLayer(float width, float height) {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    @Override
    public ImmediateLayer.Clipped createImmediateLayer(int width, int height, ImmediateLayer.Renderer renderer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ImmediateLayer createImmediateLayer(ImmediateLayer.Renderer renderer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ImageLayer createImageLayer() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ImageLayer createImageLayer(Image image) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public CanvasImage createImage(float width, float height) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public SurfaceImage createSurface(float width, float height) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Gradient createLinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions) {
        // Ignores all of its arguments and returns a new Gradient with no members each time; the
        // radial version does the same.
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
