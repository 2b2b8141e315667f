package playn.core;

/**
 * Changes the pixels of a pixel buffer in place.
 */
public interface PixelFilter {

  void filterPixels(PixelBuffer buffer);
}
