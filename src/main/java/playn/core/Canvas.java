/*
 * Declares a 2D drawing surface. Setters such as fill and stroke color, alpha, line style and
 * composite mode change state that later drawing calls use. Every drawing and setter call returns
 * a Canvas, so calls can be chained.
 */
package playn.core;

/**
 * A 2D drawing canvas (PlayN 1.9 interface; the fork adds the blend modes of
 * {@link Composite}).
 */
public interface Canvas {

  /**
   * Modes for setCompositeOperation: SRC through XOR are Porter-Duff operators that decide how new
   * pixels combine with existing ones, and MULTIPLY onward are blend modes that mix their colors.
   */
  enum Composite {
    SRC, DST_ATOP, SRC_OVER, DST_OVER, SRC_IN, DST_IN, SRC_OUT, DST_OUT, SRC_ATOP, XOR, MULTIPLY,
    NORMAL, LIGHTER, OVERLAY, SCREEN, DARKEN, LIGHTEN, COLOR_DODGE, COLOR_BURN, HARD_LIGHT,
    SOFT_LIGHT, DIFFERENCE, EXCLUSION
  }

  enum LineCap {
    BUTT, ROUND, SQUARE
  }

  enum LineJoin {
    BEVEL, MITER, ROUND
  }

  Canvas clear();

  Canvas clearRect(float x, float y, float width, float height);

  Canvas clip(Path clipPath);

  Canvas clipRect(float x, float y, float width, float height);

  Path createPath();

  Canvas drawImage(Image image, float dx, float dy);

  Canvas drawImageCentered(Image image, float dx, float dy);

  Canvas drawImage(Image image, float dx, float dy, float dw, float dh);

  /**
   * Copies the region sx, sy, sw, sh of the image into the rectangle dx, dy, dw, dh, scaling it
   * when the two sizes differ.
   */
  Canvas drawImage(Image image, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh);

  Canvas drawLine(float x0, float y0, float x1, float y1);

  Canvas drawPoint(float x, float y);

  Canvas drawText(String text, float x, float y);

  Canvas fillCircle(float x, float y, float radius);

  Canvas fillPath(Path path);

  Canvas fillRect(float x, float y, float width, float height);

  Canvas fillRoundRect(float x, float y, float width, float height, float radius);

  Canvas fillText(TextLayout text, float x, float y);

  float height();

  Canvas restore();

  Canvas rotate(float radians);

  Canvas save();

  Canvas scale(float x, float y);

  Canvas setAlpha(float alpha);

  Canvas setCompositeOperation(Composite composite);

  Canvas setFillColor(int color);

  Canvas setFillGradient(Gradient gradient);

  Canvas setFillPattern(Pattern pattern);

  Canvas setLineCap(LineCap cap);

  Canvas setLineJoin(LineJoin join);

  Canvas setMiterLimit(float miter);

  Canvas setStrokeColor(int color);

  Canvas setStrokeWidth(float strokeWidth);

  Canvas strokeCircle(float x, float y, float radius);

  Canvas strokePath(Path path);

  Canvas strokeRect(float x, float y, float width, float height);

  Canvas strokeRoundRect(float x, float y, float width, float height, float radius);

  Canvas strokeText(TextLayout text, float x, float y);

  /**
   * Applies the affine matrix with linear part m11, m12, m21, m22 and translation dx, dy.
   */
  Canvas transform(float m11, float m12, float m21, float m22, float dx, float dy);

  Canvas translate(float x, float y);

  float width();
}
