package playn.core;

/**
 * An image whose pixels can be read and written as pixel buffers.
 */
public interface WritableImage extends Image {

  /** Copies a rectangle of the image's pixels into a new buffer. */
  PixelBuffer getPixels(int x, int y, int width, int height);

  /** Writes the buffer's pixels into the image at x, y. */
  void setPixels(PixelBuffer buffer, int x, int y);

  /** Runs the filter over a rectangle of the image's pixels and writes the result back. */
  void filterPixels(PixelFilter filter, int x, int y, int width, int height);
}
