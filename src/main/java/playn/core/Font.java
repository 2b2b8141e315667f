package playn.core;

/**
 * A font (PlayN 1.9 interface; the fork adds text measuring, done by laying the text out).
 */
public interface Font {

  enum Style {
    PLAIN, BOLD, ITALIC, BOLD_ITALIC
  }

  String name();

  Style style();

  float size();

  Font derive(float size);

  /** Width of the text on one line in this font. */
  default float measureText(String text, boolean antialias) {
    return PlayN.graphics().layoutText(text, new TextFormat(this, antialias)).width();
  }
}
