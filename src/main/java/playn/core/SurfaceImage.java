/*
 * Builds pixel access for surface-backed images from getRgb and drawing. getPixels copies a region
 * out, setPixels merges a buffer into a full-size copy and redraws the whole surface from it, and
 * filterPixels runs getPixels, the filter and setPixels in that order.
 */
package playn.core;

import playn.core.gl.GL20;

/**
 * An image drawn into through a GPU surface (PlayN 1.9 interface, writable as in the fork).
 * Reading pixels copies them back from the GPU; writing draws them as an image.
 */
public interface SurfaceImage extends WritableImage {

  Surface surface();

  void destroy();

  @Override
  default PixelBuffer getPixels(int x, int y, int width, int height) {
    PixelBuffer buf = new PixelBuffer(width, height);
    // Offset 0 and scan size width pack rows densely, matching PixelBuffer's layout.
    getRgb(x, y, width, height, buf.argb(), 0, width);
    return buf;
  }

  @Override
  default void setPixels(PixelBuffer buffer, int x, int y) {
    int w = (int) width(), h = (int) height();
    // The whole image is read first because clear() at the end wipes everything. Pixels outside
    // the buffer must come from this copy. Buffer pixels that fall off the image are skipped: x =
    // -2 drops two columns.
    PixelBuffer all = getPixels(0, 0, w, h);
    int[] src = buffer.argb(), dst = all.argb();
    for (int row = 0; row < buffer.height(); row++) {
      for (int col = 0; col < buffer.width(); col++) {
        int dx = x + col, dy = y + row;
        if (dx >= 0 && dx < w && dy >= 0 && dy < h)
          dst[dy * w + dx] = src[row * buffer.width() + col];
      }
    }
    CanvasImage img = PlayN.graphics().createImage(w, h);
    img.setPixels(all, 0, 0);
    // Identity transform, full alpha, white tint and the standard blend draw the merged image at
    // 0,0 as it is. The tint is read first and set again after restore.
    int tint = surface().getTint();
    surface().save();
    surface().setTransform(1, 0, 0, 1, 0, 0);
    surface().setAlpha(1);
    surface().setTint(0xFFFFFFFF);
    surface().setBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
    surface().clear();
    surface().drawImage(img, 0, 0);
    surface().restore();
    surface().setTint(tint);
  }

  @Override
  default void filterPixels(PixelFilter filter, int x, int y, int width, int height) {
    // The filter changes a copy, which goes back at the same x, y.
    PixelBuffer buf = getPixels(x, y, width, height);
    filter.filterPixels(buf);
    setPixels(buf, x, y);
  }
}
