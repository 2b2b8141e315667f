package playn.core;

import playn.core.gl.GL20;
import playn.core.gl.GL20Context;

/**
 * Graphics of a platform (PlayN 1.9 interface as the fork has it: text goes through the
 * {@link TextManager}, and the GL context is a GL20 context).
 */
public interface Graphics {

  int width();

  int height();

  int screenHeight();

  int screenWidth();

  float scaleFactor();

  GroupLayer rootLayer();

  GL20Context ctx();

  default GL20 gl20() {
    GL20Context ctx = ctx();
    return ctx == null ? null : ctx.gl;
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
