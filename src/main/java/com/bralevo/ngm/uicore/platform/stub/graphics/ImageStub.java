/*
 * Provides an Image with no pixels: it is 0 by 0 at scale ONE, does not repeat, and has texture id
 * 0 and no GL image. It reports itself as never ready, yet addCallback calls onSuccess at once, so
 * code that waits on a callback goes ahead straight away. subImage, transform and toPattern return
 * objects that act the same way, and a Region's parent() throws UnsupportedOperationException.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

import playn.core.Image;
import playn.core.Pattern;
import playn.core.gl.AbstractImageGL;
import playn.core.gl.Scale;
import playn.core.util.Callback;

public class ImageStub implements Image {

    @Override
    public boolean isCanvasImage() {
        return false;
    }

    @Override
    public boolean isSubimage() {
        return false;
    }

    @Override
    public float width() {
        return 0.0f;
    }

    @Override
    public float height() {
        return 0.0f;
    }

    @Override
    public Scale scale() {
        return Scale.ONE;
    }

    @Override
    public boolean isReady() {
        // Stays false, even though addCallback below reports success.
        return false;
    }

    @Override
    public void addCallback(Callback<? super Image> callback) {
        // Called synchronously, before addCallback returns; nothing is stored, so clearCallbacks
        // has nothing to remove.
        callback.onSuccess(this);
    }

    @Override
    public void clearCallbacks() {
    }

    @Override
    public boolean repeatX() {
        return false;
    }

    @Override
    public boolean repeatY() {
        return false;
    }

    @Override
    public void setRepeat(boolean repeatX, boolean repeatY) {
    }

    @Override
    public Region subImage(float x, float y, float width, float height) {
        // Ignores the requested bounds; the Region reports origin 0,0 and, as an ImageStub, size 0
        // by 0.
        return new Region();
    }

    @Override
    public Pattern toPattern() {
        // A new Pattern each call that repeats on neither axis.
        return new Pattern() {
            @Override
            public boolean repeatX() {
                return false;
            }

            @Override
            public boolean repeatY() {
                return false;
            }
        };
    }

    @Override
    public void getRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize) {
    }

    @Override
    public Image transform(BitmapTransformer xform) {
        // Returns this image unchanged for any transformer.
        return this;
    }

    @Override
    public void setMipmapped(boolean mipmapped) {
    }

    @Override
    public int ensureTexture() {
        return 0;
    }

    @Override
    public void clearTexture() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public AbstractImageGL toGLImage() {
        return null;
    }

    /**
     * An inner class, so each Region belongs to the ImageStub that made it; even so, parent()
     * throws UnsupportedOperationException rather than returning it.
     */
    public class Region extends ImageStub implements Image.Region {

        @Override
        public float x() {
            return 0.0f;
        }

        @Override
        public float y() {
            return 0.0f;
        }

        @Override
        public void setBounds(float originX, float originY, float width, float height) {

        }

        @Override
        public Image parent() {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
