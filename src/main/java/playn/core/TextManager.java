package playn.core;

import java.util.ArrayList;
import java.util.List;

import playn.core.util.Callback;

/**
 * Backend-specific text functionality.
 */
public abstract class TextManager {

  /**
   * Mixes capitals, lower case, digits and punctuation such as underscore and brackets, so text
   * measured from it spans the tall and low-hanging glyphs together.
   */
  public static final String HEIGHT_TEXT = "THEQUICKBROWNFOXJUMPEDOVERTHELAZYDOG thequickbrownfoxjumpedoverthelazydog_-+!.,[]0123456789";
  public static final String EMWIDTH_TEXT = "m";
  public static final String SCWIDTH_TEXT = " ";

  /**
   * Create an instance of the platform-specific {@link Font} object.
   * 
   * @param name
   *          The name of the font to use (such as "Helvetica" or "Times New Roman")
   * @param style
   *          The style of the font: plain, bold, or italic.
   * @param size
   *          The font size to use, in pixels.
   */
  public abstract Font createFont(String name, Font.Style style, float size);

  /**
   * Creates one or more text layouts from a maybe-multiline string of text. If the text contains
   * multiple lines, the output array will contain a layout for each line.
   * 
   * It is usually better to use the version of this call which streams to a
   * {@link Consumer<TextLayout>} because it avoids allocating an array to hold the layouts. If the
   * text is very large and contains many lines, this can result in a fair amount of garbage.
   * 
   * @see #layoutText(Consumer, String, TextFormat, TextWrap)
   */
  public TextLayout[] layoutText(String text, TextFormat format, TextWrap wrap) {
    final List<TextLayout> layouts = new ArrayList<TextLayout>();
    // The consumer returns true for every line, so each layout the backend produces is collected
    // in order.
    layoutText(new Consumer<TextLayout>() {
      @Override public boolean consume(TextLayout line) {
        layouts.add(line);
        return true;
      }
    }, text, format, wrap);
    // The result array is sized exactly to the number of lines produced.
    return layouts.toArray(new TextLayout[layouts.size()]);
  }

  /**
   * Creates one or more text layouts from a maybe-multiline string of text. If the text contains
   * multiple lines one layout will be created per line and the contract of the height of the
   * bounding box of the returned layout shall no longer apply.
   * 
   * @param output a consumer to receive the layouts for each line
   * @param text the text to be laid out
   * @param format the format in which to layout the text
   * @param wrap the wrap parameters to apply
   */
  public abstract void layoutText(Consumer<TextLayout> output, String text, TextFormat format,
      TextWrap wrap);

  /**
   * Normalizes a string by converting Windows and legacy Mac line endings to the more reasonable
   * Unix line endings.
   */
  public static String normalizeEOL(String text) {
    // Replace "\r\n" before the lone '\r'. In the other order, each Windows line ending would turn
    // into two newlines and add blank lines.
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  /**
   * Quotes the supplied font name if necessary.
   */
  public static String quoteFontName(String name) {
    // A name already starting with a quote is left alone, as is a name without spaces. For
    // example, Times New Roman becomes "Times New Roman", and Helvetica stays unquoted.
    if (!name.startsWith("\"") && name.contains(" ")) {
      return "\"" + name + "\"";
    } else {
      return name;
    }
  }

  /**
   * Returns a layout of the supplied text.
   */
  public abstract TextLayout layoutText(String text, TextFormat format);

  /**
   * Indicates that the specified font family will be available when calling
   * {@link #createFont}. The given url should point to the raw TTF file of the font.
   * 
   * @param onLoad
   *          Callback notified when the font load completes or fails.
   * @param family
   *          The name of the font family.
   * @param url
   *          The url for the regular style of the font.
   */
  public abstract void registerFont(Callback<String> onLoad, String family, String url);

  /**
   * Indicates that the specified font family will be available in the given style when calling
   * {@link #createFont}. The given URLs should point to the raw TTF files of the styled font.
   * 
   * @param onLoad
   *          Callback notified when the font load completes or fails.
   * @param family
   *          The name of the font family.
   * @param style
   *          The style of the font.
   * @param styleUrls
   *          The urls for the font.
   */
  public abstract void registerFont(Callback<String> onLoad, String family, Font.Style style,
      String... styleUrls);

  /**
   * A version of {@link #registerFont(Callback, String, String)} that takes the callback as its
   * last argument.
   */
  public void registerFont(String family, String url, Callback<String> onLoad) {
    // Only reorders the arguments and delegates to the abstract callback-first overload.
    registerFont(onLoad, family, url);
  }
}
