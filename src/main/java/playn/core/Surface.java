package playn.core;

import playn.core.gl.GL20;
import playn.core.gl.GLShader;

/**
 * A GPU drawing surface (PlayN 1.9 interface with the fork's additions as default methods).
 */
public interface Surface {

  float width();

  float height();

  Surface save();

  Surface restore();

  Surface translate(float x, float y);

  Surface scale(float sx, float sy);

  Surface rotate(float radians);

  Surface transform(float m00, float m01, float m10, float m11, float tx, float ty);

  Surface setTransform(float m00, float m01, float m10, float m11, float tx, float ty);

  Surface setAlpha(float alpha);

  Surface setTint(int tint);

  Surface setFillColor(int color);

  Surface setFillPattern(Pattern pattern);

  Surface setShader(GLShader shader);

  Surface clear();

  Surface drawImage(Image image, float dx, float dy);

  Surface drawImage(Image image, float dx, float dy, float dw, float dh);

  Surface drawImage(Image image, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh);

  Surface drawImageCentered(Image image, float dx, float dy);

  Surface drawLine(float x0, float y0, float x1, float y1, float width);

  Surface drawLayer(Layer layer);

  Surface fillRect(float x, float y, float width, float height);

  Surface fillTriangles(float[] xys, int[] indices);

  Surface fillTriangles(float[] xys, int xysOffset, int xysLen, int[] indices, int indicesOffset, int indicesLen, int indexBase);

  Surface fillTriangles(float[] xys, float[] sxys, int[] indices);

  Surface fillTriangles(float[] xys, float[] sxys, int xysOffset, int xysLen, int[] indices, int indicesOffset, int indicesLen, int indexBase);

  /** The tint last set (opaque white when none was set). */
  default int getTint() {
    return Tint.NOOP_TINT;
  }

  /** Sets the GL blend factors of later drawings; surfaces without GL blending ignore it. */
  default Surface setBlendFunc(int sfactor, int dfactor) {
    return this;
  }

  /** Sends the batched drawings to the GPU. */
  default Surface flush() {
    return this;
  }

  /** Clears a rectangle to transparent. */
  default Surface clearRect(float x, float y, float width, float height) {
    save();
    setBlendFunc(GL20.GL_ZERO, GL20.GL_ZERO);
    setFillColor(0);
    fillRect(x, y, width, height);
    setBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
    restore();
    return this;
  }
}
