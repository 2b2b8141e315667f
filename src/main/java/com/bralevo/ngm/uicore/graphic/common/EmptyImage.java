/*
 * A placeholder Image that does nothing: it reports a ready, 1x1, non-repeating image at scale
 * one, ignores every setter and callback, and returns neutral values (false, 0, null or itself)
 * from the rest. The nested Region and Video subclasses inherit the same behaviour, so code that
 * expects a sub-image or a video image can be given a placeholder too.
 */
package com.bralevo.ngm.uicore.graphic.common;

import com.bralevo.ngm.uicore.media.VideoImage;

import playn.core.Image;
import playn.core.Pattern;
import playn.core.gl.AbstractImageGL;
import playn.core.gl.Scale;
import playn.core.util.Callback;

public class EmptyImage implements Image {

    @Override
    public boolean isCanvasImage() {
        return false;
    }

    @Override
    public boolean isSubimage() {
        return false;
    }

    /**
     * Reports a 1x1 size rather than 0x0, and keeps it for every region made through subImage.
     */
    @Override
    public float width() {
        return 1;
    }

    @Override
    public float height() {
        return 1;
    }

    @Override
    public Scale scale() {
        return Scale.ONE;
    }

    /**
     * Always ready, so nothing waits for loading; addCallback below drops the callback without
     * calling it.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void addCallback(Callback<? super Image> callback) {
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

    /**
     * The requested bounds are ignored. The returned Region has this image as its parent, sits at
     * 0,0 and still reports a 1x1 size.
     */
    @Override
    public Region subImage(float x, float y, float width, float height) {
        return new Region(this);
    }

    @Override
    public Pattern toPattern() {
        return null;
    }

    @Override
    public void getRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize) {
    }

    @Override
    public Image transform(BitmapTransformer xform) {
        return this;
    }

    @Override
    public void setMipmapped(boolean mipmapped) {
    }

    /**
     * Hands back texture id 0 without creating anything. clearTexture does nothing, and getVersion
     * stays at 0.
     */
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
     * Keeps only its parent. setBounds discards the bounds it is given, so x and y stay 0.
     */
    public static class Region extends EmptyImage implements Image.Region {

        private Image parent;

        public Region(Image parent) {
            this.parent = parent;
        }

        @Override
        public float x() {
            return 0;
        }

        @Override
        public float y() {
            return 0;
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
        }

        @Override
        public Image parent() {
            return parent;
        }
    }

    /**
     * Adds no members: an EmptyImage that also has the VideoImage type.
     */
    public static class Video extends EmptyImage implements VideoImage {
    }

}
