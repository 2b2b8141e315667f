/*
 * Declares a platform's graphics: screen size and scale, the root layer, the GL context, and
 * factories for layers, images, surfaces, gradients and text. Text calls default to a text
 * manager, and the default text manager forwards back to the graphics object, so a backend can
 * supply either side.
 */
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
    // Returns null unless the context is a GL20Context, so callers must check the result before
    // using the GL.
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

  /**
   * A backend that keeps its text on its graphics (playn-android's) offers it as its text manager;
   * it registers no font files. A backend must override this or {@link #createFont} and both
   * {@code layoutText}.
   */
  default TextManager getTextManager() {
    // Inside the anonymous class, this would mean the text manager, so the graphics object is held
    // in a local.
    final Graphics graphics = this;
    return new TextManager() {
      @Override public Font createFont(String name, Font.Style style, float size) {
        return graphics.createFont(name, style, size);
      }
      @Override public void layoutText(Consumer<TextLayout> output, String text, TextFormat format, TextWrap wrap) {
        // Wrapped lines are handed over in order, and the loop stops at the first line the
        // consumer refuses.
        for (TextLayout line : graphics.layoutText(text, format, wrap)) {
          if (!output.consume(line)) break;
        }
      }
      @Override public TextLayout layoutText(String text, TextFormat format) {
        return graphics.layoutText(text, format);
      }
      @Override public void registerFont(playn.core.util.Callback<String> onLoad, String family, String url) {
        // The failure goes to the callback instead of being thrown, so callers receive it the same
        // way as a failed load.
        onLoad.onFailure(new UnsupportedOperationException("no font files on " + graphics));
      }
      @Override public void registerFont(playn.core.util.Callback<String> onLoad, String family, Font.Style style, String... urls) {
        onLoad.onFailure(new UnsupportedOperationException("no font files on " + graphics));
      }
    };
  }

  /**
   * This method and the default text manager call each other, so a backend that overrides neither
   * would recurse without end.
   */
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
