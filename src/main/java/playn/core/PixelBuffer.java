/*
 * Holds a row-major ARGB pixel array with its size, and reads or writes one color channel of a
 * pixel by shifting and masking the packed int. SurfaceImage fills one through getRgb and draws it
 * back.
 */
package playn.core;

/**
 * A rectangle of ARGB pixels that can be read and changed one channel at a time.
 */
public class PixelBuffer {

  private final int width, height;
  private final int[] argb;

  public PixelBuffer(int width, int height) {
    this(width, height, new int[width * height]);
  }

  /**
   * The array is kept, not copied, so writes through argb() and the setters share it. It may be
   * longer than width * height.
   */
  public PixelBuffer(int width, int height, int[] argb) {
    if (argb.length < width * height) {
      throw new IllegalArgumentException("Pixel array too small for " + width + "x" + height);
    }
    this.width = width;
    this.height = height;
    this.argb = argb;
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  /** The pixels, row by row. */
  public int[] argb() {
    return argb;
  }

  private int getPixel(int x, int y) {
    // There is no bounds check, so x must stay below width: with width 4, (5, 0) reads index 5,
    // which is pixel (1, 1).
    return argb[y * width + x];
  }

  public int getRed(int x, int y) {
    // The mask drops the bits that the signed shift copies in: 0x80FF4020 gives red 0xFF.
    return (getPixel(x, y) >> 16) & 0xFF;
  }

  public int getGreen(int x, int y) {
    return (getPixel(x, y) >> 8) & 0xFF;
  }

  public int getBlue(int x, int y) {
    return getPixel(x, y) & 0xFF;
  }

  public void setRed(int value, int x, int y) {
    setChannel(value, 16, x, y);
  }

  public void setGreen(int value, int x, int y) {
    setChannel(value, 8, x, y);
  }

  public void setBlue(int value, int x, int y) {
    setChannel(value, 0, x, y);
  }

  private void setChannel(int value, int shift, int x, int y) {
    int i = y * width + x;
    // Clears the channel's byte, then ORs in the value's low 8 bits, leaving the other channels
    // and alpha unchanged: shift 8 with value 0x1FF stores 0xFF.
    argb[i] = (argb[i] & ~(0xFF << shift)) | ((value & 0xFF) << shift);
  }
}
