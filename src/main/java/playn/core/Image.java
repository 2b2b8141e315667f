package playn.core;

import playn.core.gl.AbstractImageGL;
import playn.core.gl.Scale;
import playn.core.util.Callback;

/**
 * An image (PlayN 1.9 interface with the fork's additions, given default implementations so
 * library images keep working).
 */
public interface Image {

  float width();

  float height();

  Scale scale();

  boolean isReady();

  void addCallback(Callback<? super Image> callback);

  boolean repeatX();

  boolean repeatY();

  void setRepeat(boolean repeatX, boolean repeatY);

  Region subImage(float x, float y, float width, float height);

  Pattern toPattern();

  void getRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize);

  Image transform(BitmapTransformer xform);

  void setMipmapped(boolean mipmapped);

  int ensureTexture();

  void clearTexture();

  /** Whether this image is drawn into through a canvas. */
  default boolean isCanvasImage() {
    return this instanceof CanvasImage;
  }

  /** Whether this image is a part of another image. */
  default boolean isSubimage() {
    return this instanceof Region;
  }

  /** Drops the callbacks waiting for the image to load. */
  default void clearCallbacks() {
  }

  /** Counts the changes of the image's content. */
  default int getVersion() {
    return 0;
  }

  /** The GL image behind this image, or null. */
  default AbstractImageGL<?> toGLImage() {
    return this instanceof AbstractImageGL ? (AbstractImageGL<?>) this : null;
  }

  interface Region extends Image {
    float x();

    float y();

    void setBounds(float x, float y, float width, float height);

    Image parent();
  }

  interface BitmapTransformer {
  }
}
