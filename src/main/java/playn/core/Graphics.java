package playn.core;

import playn.core.gl.GL20;
import playn.core.gl.GL20Context;
import playn.core.gl.GLContext;

/**
 * Graphics of a platform (PlayN 1.8.5 interface as the fork has it: text goes through the
 * {@link TextManager}).
 */
public interface Graphics {

  int width();

  int height();

  int screenHeight();

  int screenWidth();

  float scaleFactor();

  GroupLayer rootLayer();

  GLContext ctx();

  default GL20 gl20() {
    GLContext ctx = ctx();
    return ctx instanceof GL20Context ? ((GL20Context) ctx).gl : null;
  }

  GroupLayer createGroupLayer();

  GroupLayer.Clipped createGroupLayer(float width, float height);

  ImmediateLayer.Clipped createImmediateLayer(int width, int height, ImmediateLayer.Renderer renderer);

  ImmediateLayer createImmediateLayer(ImmediateLayer.Renderer renderer);

  ImageLayer createImageLayer();

  ImageLayer createImageLayer(Image image);

  CanvasImage createImage(float width, float height);

  SurfaceImage createSurface(float width, float height);

  Gradient createLinearGradient(float x0, float y0, float x1, float y1, int[] colors, float[] positions);

  Gradient createRadialGradient(float x, float y, float r, int[] colors, float[] positions);

  TextManager getTextManager();

  default Font createFont(String name, Font.Style style, float size) {
    return getTextManager().createFont(name, style, size);
  }

  default TextLayout layoutText(String text, TextFormat format) {
    return getTextManager().layoutText(text, format);
  }

  default TextLayout[] layoutText(String text, TextFormat format, TextWrap wrap) {
    return getTextManager().layoutText(text, format, wrap);
  }
}
