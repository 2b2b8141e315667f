/*
 * Declares an image that has a canvas, and builds its pixel-buffer defaults on the row-based
 * getRgb and setRgb calls.
 */
package playn.core;

/**
 * An image drawn into through a canvas (PlayN 1.9 interface, writable as in the fork).
 */
public interface CanvasImage extends WritableImage {

  Canvas canvas();

  Image snapshot();

  void setRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize);

  @Override
  default PixelBuffer getPixels(int x, int y, int width, int height) {
    PixelBuffer buf = new PixelBuffer(width, height);
    // Offset 0 and a scan size equal to width pack the rows back to back: a 3 by 2 region fills 6
    // ints, and row 1 starts at index 3.
    getRgb(x, y, width, height, buf.argb(), 0, width);
    return buf;
  }

  @Override
  default void setPixels(PixelBuffer buffer, int x, int y) {
    setRgb(x, y, buffer.width(), buffer.height(), buffer.argb(), 0, buffer.width());
  }

  @Override
  default void filterPixels(PixelFilter filter, int x, int y, int width, int height) {
    PixelBuffer buf = getPixels(x, y, width, height);
    filter.filterPixels(buf);
    setPixels(buf, x, y);
  }
}
