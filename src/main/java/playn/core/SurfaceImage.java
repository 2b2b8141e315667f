package playn.core;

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
    getRgb(x, y, width, height, buf.argb(), 0, width);
    return buf;
  }

  @Override
  default void setPixels(PixelBuffer buffer, int x, int y) {
    CanvasImage img = PlayN.graphics().createImage(buffer.width(), buffer.height());
    img.setPixels(buffer, 0, 0);
    surface().save();
    surface().setTransform(1, 0, 0, 1, 0, 0);
    surface().drawImage(img, x, y);
    surface().restore();
  }

  @Override
  default void filterPixels(PixelFilter filter, int x, int y, int width, int height) {
    PixelBuffer buf = getPixels(x, y, width, height);
    filter.filterPixels(buf);
    setPixels(buf, x, y);
  }
}
