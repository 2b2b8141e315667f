/*
 * Turns an inline CSS declaration string into values on a Style. Tokenizer cuts the text into
 * key/value Tokens at ':' and at each ';' outside single quotes. parse feeds the tokens in order
 * to a Processors registry that the constructor fills with processors under property names and
 * prefixes, with CommonProcessor as the default. The static helpers convert raw values and treat
 * null, empty and "inherit" alike as no value.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;
import com.bralevo.ui.WebColor;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

public class StyleParser {

    /**
     * Logger
     */
    protected static Log logger = Logger.getLogger(StyleParser.class);

    /**
     * isValueNull compares this case-insensitively, and FontProcessor lists it among the
     * shorthands that stop font parsing.
     */
    public static final String INHERIT = "inherit";

    public static final UnitValue FONTSIZE_SMALLER = new UnitValue(0.83f, Unit.EM);
    public static final UnitValue VPOS_SUB = new UnitValue(-0.25f, Unit.EM);
    public static final UnitValue VPOS_SUP = new UnitValue(0.42f, Unit.EM);

    /**
     * The key is trimmed and lower-cased, while the value is only trimmed, so its case survives
     * for font names and URLs; a null argument leaves the field null.
     */
    public static class Token {
        private String key;
        private String value;

        public Token(String key, String value) {
            if (key != null) {
                this.key = key.trim().toLowerCase();
            }
            if (value != null) {
                this.value = value.trim();
            }
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Token{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Holds a cursor, pos, into the trimmed text; each nextToken call consumes one declaration and
     * moves pos past its ';'.
     */
    public static class Tokenizer {
        private int pos = 0;
        private String text;
        private int len;

        public Tokenizer(String text) {
            this.text = text.trim();
            len = this.text.length();
        }

        public Token nextToken() {
            Token token = null;
            if (pos < len) {
                int colonIdx = text.indexOf(':', pos);
                if (colonIdx != -1) {
                    String key = text.substring(pos, colonIdx);
                    pos = colonIdx + 1;
                    char sym;
                    boolean quoted = false;
                    int i;
                    for (i = pos; i < len; i++) {
                        sym = text.charAt(i);
                        switch (sym) {
                            case '\'':
                                if (!quoted) {
                                    quoted = true;
                                } else {
                                    quoted = false;
                                }
                                break;
                            case ';':
                                if (!quoted) {
                                    String val = text.substring(pos, i);
                                    token = new Token(key, val);
                                    pos = i + 1;
                                    return token;
                                }
                        }
                    }
                    // Reached when no unquoted ';' follows, for a last declaration without a
                    // trailing ';' or an unclosed quote; the value runs to the end of the text.
                    token = new Token(key, text.substring(pos, i));
                }
            }
            // Null once pos reaches the end or no colon remains; trailing text without a colon is
            // dropped, and parse stops on null.
            return token;
        }
    }

    private Processors processors = new Processors();

    /**
     * Each processor is registered under an exact property name and, for shorthand families, a
     * prefix such as "border-"; the two-argument processors carry the StyleProperty they fill.
     */
    public StyleParser() {
        this.processors
                .setDefault(new CommonProcessor())
                .register(new NGMExtensionProcessor(), "-ngm", "-ngm-")
                .register(new FontProcessor(), "font", "font-")
                .register(new TextDecorationProcessor(), "text-decoration")
                .register(new VAlignProcessor(), "vertical-align")
                .register(new UnitValueProcessor(StyleProperty.LINE_HEIGHT), "line-height")
                .register(new BorderProcessor(), "border", "border-")
                .register(new BackgroundProcessor(), "background", "background-")
                .register(new FloatValueProcessor(StyleProperty.OPACITY), "opacity")
                .register(new UnitValueProcessor(StyleProperty.TOP), "top")
                .register(new UnitValueProcessor(StyleProperty.LEFT), "left")
                .register(new UnitValueProcessor(StyleProperty.WIDTH), "width")
                .register(new UnitValueProcessor(StyleProperty.HEIGHT), "height")
                .register(new UnitInsetsProcessor(StyleProperty.MARGIN), "margin", "margin-")
                .register(new UnitInsetsProcessor(StyleProperty.PADDING), "padding", "padding-");
    }

    /**
     * Tokens are handed over one at a time in source order.
     */
    public void parse(Style ts, String cssStyle) {
        Tokenizer tokenizer = new Tokenizer(cssStyle);
        Token t;
        while ((t = tokenizer.nextToken()) != null) {
            processors.proceed(ts, t);
        }
    }

    public static boolean isValueNull(String value) {
        return value == null || value.isEmpty() || value.equalsIgnoreCase(INHERIT);
    }

    /**
     * Unparsable text yields null rather than an exception, e.g. "bold" or "inherit" gives null
     * and "700" gives 700; FontProcessor relies on this for weights.
     */
    public static Integer asInt(String value) {
        Integer integer = null;
        if (!isValueNull(value)) {
            try {
                integer = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return integer;
    }

    public static Float asFloat(String value) {
        Float f = null;
        if (!isValueNull(value)) {
            try {
                f = Float.parseFloat(value);
            } catch (Exception e) {
            }
        }
        return f;
    }

    public static Integer asColor(String value) {
        return isValueNull(value) ? null : WebColor.parse(value, true);
    }

    public static UnitInsets asUnitInsets(String value) {
        return isValueNull(value) ? null : UnitInsets.parse(value);
    }

    /**
     * Strips a url( ) wrapper and one pair of matching quotes. "url('a.png')" has length 12,
     * substring(4, 11) gives "'a.png'", and the quotes are then removed to give a.png. The last
     * character is dropped as the closing parenthesis without being checked. Text not starting
     * with "url(" (any case), or shorter than 5 characters, is returned unchanged. Mismatched
     * quotes are kept.
     */
    public static String trimUrl(String s) {
        int sl = s.length();
        String s1;
        if (sl >= 5 && s.toLowerCase().startsWith("url(")) {
            s1 = s.substring(4, sl - 1).trim();
            if (s1.length() != 0) {
                int end = s1.length() - 1;
                char fc = s1.charAt(0);
                char lc = s1.charAt(end);
                if ((fc == '\"' && lc == '\"') || (fc == '\'' && lc == '\'')) {
                    s1 = s1.substring(1, end);
                }
            }
        } else {
            s1 = s;
        }
        return s1;
    }

    public static void main(String[] args) {
        // The sample exercises a size/line-height pair, a family list, a multi-value margin and
        // quoted ';' and ':' inside a URL.
        String str = "font: 13px/1em 'Arial', 'Times New Roman'; padding:10px; margin:12px 20%; background: repeat-x url('http://back.url?a=1;2;3a:sdf'); color: #ccc";

        StyleParser p = new StyleParser();

        Style style = new Style();
        p.parse(style, str);

        System.out.println(style);
    }

}
