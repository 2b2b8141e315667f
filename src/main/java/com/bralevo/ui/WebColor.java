/*
 * Converts between CSS color text and 32-bit ARGB ints, with alpha in the top byte. parse(String,
 * boolean) does the reading: it trims and lower-cases the input, then picks a route by its prefix
 * (hex after '#', rgba(...), rgb(...), otherwise a name). It maps any number-format failure to
 * null. parse(String) and isWebColor only turn that null into an exception or a boolean. valueOf
 * reads names only, and the css* methods go the other way, formatting an int. The name table is
 * filled once in the static block and only read afterwards.
 */
package com.bralevo.ui;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * CSS colors: hex notations (#rgb, #rgba, #rrggbb, #rrggbbaa), rgb()/rgba() and the CSS color
 * names, read into and written from ARGB ints.
 */
public final class WebColor {

    /**
     * All keys are lower case, which is why every lookup lower-cases first; spellings such as gray
     * and grey are separate entries with equal values.
     */
    private static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        NAMED.put("transparent", 0x00000000);
        NAMED.put("aliceblue", 0xfff0f8ff);
        NAMED.put("antiquewhite", 0xfffaebd7);
        NAMED.put("aqua", 0xff00ffff);
        NAMED.put("aquamarine", 0xff7fffd4);
        NAMED.put("azure", 0xfff0ffff);
        NAMED.put("beige", 0xfff5f5dc);
        NAMED.put("bisque", 0xffffe4c4);
        NAMED.put("black", 0xff000000);
        NAMED.put("blanchedalmond", 0xffffebcd);
        NAMED.put("blue", 0xff0000ff);
        NAMED.put("blueviolet", 0xff8a2be2);
        NAMED.put("brown", 0xffa52a2a);
        NAMED.put("burlywood", 0xffdeb887);
        NAMED.put("cadetblue", 0xff5f9ea0);
        NAMED.put("chartreuse", 0xff7fff00);
        NAMED.put("chocolate", 0xffd2691e);
        NAMED.put("coral", 0xffff7f50);
        NAMED.put("cornflowerblue", 0xff6495ed);
        NAMED.put("cornsilk", 0xfffff8dc);
        NAMED.put("crimson", 0xffdc143c);
        NAMED.put("cyan", 0xff00ffff);
        NAMED.put("darkblue", 0xff00008b);
        NAMED.put("darkcyan", 0xff008b8b);
        NAMED.put("darkgoldenrod", 0xffb8860b);
        NAMED.put("darkgray", 0xffa9a9a9);
        NAMED.put("darkgreen", 0xff006400);
        NAMED.put("darkgrey", 0xffa9a9a9);
        NAMED.put("darkkhaki", 0xffbdb76b);
        NAMED.put("darkmagenta", 0xff8b008b);
        NAMED.put("darkolivegreen", 0xff556b2f);
        NAMED.put("darkorange", 0xffff8c00);
        NAMED.put("darkorchid", 0xff9932cc);
        NAMED.put("darkred", 0xff8b0000);
        NAMED.put("darksalmon", 0xffe9967a);
        NAMED.put("darkseagreen", 0xff8fbc8f);
        NAMED.put("darkslateblue", 0xff483d8b);
        NAMED.put("darkslategray", 0xff2f4f4f);
        NAMED.put("darkslategrey", 0xff2f4f4f);
        NAMED.put("darkturquoise", 0xff00ced1);
        NAMED.put("darkviolet", 0xff9400d3);
        NAMED.put("deeppink", 0xffff1493);
        NAMED.put("deepskyblue", 0xff00bfff);
        NAMED.put("dimgray", 0xff696969);
        NAMED.put("dimgrey", 0xff696969);
        NAMED.put("dodgerblue", 0xff1e90ff);
        NAMED.put("firebrick", 0xffb22222);
        NAMED.put("floralwhite", 0xfffffaf0);
        NAMED.put("forestgreen", 0xff228b22);
        NAMED.put("fuchsia", 0xffff00ff);
        NAMED.put("gainsboro", 0xffdcdcdc);
        NAMED.put("ghostwhite", 0xfff8f8ff);
        NAMED.put("gold", 0xffffd700);
        NAMED.put("goldenrod", 0xffdaa520);
        NAMED.put("gray", 0xff808080);
        NAMED.put("green", 0xff008000);
        NAMED.put("greenyellow", 0xffadff2f);
        NAMED.put("grey", 0xff808080);
        NAMED.put("honeydew", 0xfff0fff0);
        NAMED.put("hotpink", 0xffff69b4);
        NAMED.put("indianred", 0xffcd5c5c);
        NAMED.put("indigo", 0xff4b0082);
        NAMED.put("ivory", 0xfffffff0);
        NAMED.put("khaki", 0xfff0e68c);
        NAMED.put("lavender", 0xffe6e6fa);
        NAMED.put("lavenderblush", 0xfffff0f5);
        NAMED.put("lawngreen", 0xff7cfc00);
        NAMED.put("lemonchiffon", 0xfffffacd);
        NAMED.put("lightblue", 0xffadd8e6);
        NAMED.put("lightcoral", 0xfff08080);
        NAMED.put("lightcyan", 0xffe0ffff);
        NAMED.put("lightgoldenrodyellow", 0xfffafad2);
        NAMED.put("lightgray", 0xffd3d3d3);
        NAMED.put("lightgreen", 0xff90ee90);
        NAMED.put("lightgrey", 0xffd3d3d3);
        NAMED.put("lightpink", 0xffffb6c1);
        NAMED.put("lightsalmon", 0xffffa07a);
        NAMED.put("lightseagreen", 0xff20b2aa);
        NAMED.put("lightskyblue", 0xff87cefa);
        NAMED.put("lightslategray", 0xff778899);
        NAMED.put("lightslategrey", 0xff778899);
        NAMED.put("lightsteelblue", 0xffb0c4de);
        NAMED.put("lightyellow", 0xffffffe0);
        NAMED.put("lime", 0xff00ff00);
        NAMED.put("limegreen", 0xff32cd32);
        NAMED.put("linen", 0xfffaf0e6);
        NAMED.put("magenta", 0xffff00ff);
        NAMED.put("maroon", 0xff800000);
        NAMED.put("mediumaquamarine", 0xff66cdaa);
        NAMED.put("mediumblue", 0xff0000cd);
        NAMED.put("mediumorchid", 0xffba55d3);
        NAMED.put("mediumpurple", 0xff9370db);
        NAMED.put("mediumseagreen", 0xff3cb371);
        NAMED.put("mediumslateblue", 0xff7b68ee);
        NAMED.put("mediumspringgreen", 0xff00fa9a);
        NAMED.put("mediumturquoise", 0xff48d1cc);
        NAMED.put("mediumvioletred", 0xffc71585);
        NAMED.put("midnightblue", 0xff191970);
        NAMED.put("mintcream", 0xfff5fffa);
        NAMED.put("mistyrose", 0xffffe4e1);
        NAMED.put("moccasin", 0xffffe4b5);
        NAMED.put("navajowhite", 0xffffdead);
        NAMED.put("navy", 0xff000080);
        NAMED.put("oldlace", 0xfffdf5e6);
        NAMED.put("olive", 0xff808000);
        NAMED.put("olivedrab", 0xff6b8e23);
        NAMED.put("orange", 0xffffa500);
        NAMED.put("orangered", 0xffff4500);
        NAMED.put("orchid", 0xffda70d6);
        NAMED.put("palegoldenrod", 0xffeee8aa);
        NAMED.put("palegreen", 0xff98fb98);
        NAMED.put("paleturquoise", 0xffafeeee);
        NAMED.put("palevioletred", 0xffdb7093);
        NAMED.put("papayawhip", 0xffffefd5);
        NAMED.put("peachpuff", 0xffffdab9);
        NAMED.put("peru", 0xffcd853f);
        NAMED.put("pink", 0xffffc0cb);
        NAMED.put("plum", 0xffdda0dd);
        NAMED.put("powderblue", 0xffb0e0e6);
        NAMED.put("purple", 0xff800080);
        NAMED.put("rebeccapurple", 0xff663399);
        NAMED.put("red", 0xffff0000);
        NAMED.put("rosybrown", 0xffbc8f8f);
        NAMED.put("royalblue", 0xff4169e1);
        NAMED.put("saddlebrown", 0xff8b4513);
        NAMED.put("salmon", 0xfffa8072);
        NAMED.put("sandybrown", 0xfff4a460);
        NAMED.put("seagreen", 0xff2e8b57);
        NAMED.put("seashell", 0xfffff5ee);
        NAMED.put("sienna", 0xffa0522d);
        NAMED.put("silver", 0xffc0c0c0);
        NAMED.put("skyblue", 0xff87ceeb);
        NAMED.put("slateblue", 0xff6a5acd);
        NAMED.put("slategray", 0xff708090);
        NAMED.put("slategrey", 0xff708090);
        NAMED.put("snow", 0xfffffafa);
        NAMED.put("springgreen", 0xff00ff7f);
        NAMED.put("steelblue", 0xff4682b4);
        NAMED.put("tan", 0xffd2b48c);
        NAMED.put("teal", 0xff008080);
        NAMED.put("thistle", 0xffd8bfd8);
        NAMED.put("tomato", 0xffff6347);
        NAMED.put("turquoise", 0xff40e0d0);
        NAMED.put("violet", 0xffee82ee);
        NAMED.put("wheat", 0xfff5deb3);
        NAMED.put("white", 0xffffffff);
        NAMED.put("whitesmoke", 0xfff5f5f5);
        NAMED.put("yellow", 0xffffff00);
        NAMED.put("yellowgreen", 0xff9acd32);
    }

    private WebColor() {
    }

    /**
     * @return the color of a CSS color name (case-insensitive), or deflt
     */
    public static Integer valueOf(String name, Integer deflt) {
        if (name == null) {
            return deflt;
        }
        // Locale.US keeps lower-casing independent of the default locale; a Turkish locale, for
        // example, would turn "I" into a dotless i and miss the key. Unlike parse, this accepts
        // only names, so "#fff" gives deflt.
        final Integer color = NAMED.get(name.trim().toLowerCase(Locale.US));
        return color == null ? deflt : color;
    }

    public static boolean isWebColor(String str) {
        // Uses the quiet route, so bad input yields false rather than an exception.
        return parse(str, true) != null;
    }

    /**
     * @throws IllegalArgumentException when the text is no web color
     */
    public static int parse(String str) {
        // Calls the quiet variant and throws its own exception, so both throwing paths give the
        // same message.
        final Integer color = parse(str, true);
        if (color == null) {
            throw new IllegalArgumentException("Not a web color: '" + str + "'");
        }
        return color;
    }

    /**
     * @param quiet true returns null for text that is no web color, false throws
     */
    public static Integer parse(String str, boolean quiet) {
        Integer res = null;
        if (str != null) {
            // Trimming and lower-casing first lets " #FFF " and "RGB(1,2,3)" match the prefixes
            // and hex digits below.
            final String s = str.trim().toLowerCase(Locale.US);
            // Float.parseFloat and the hex parsers throw NumberFormatException on bad numbers such
            // as "rgb(a,b,c)"; the catch turns that into null, so quiet mode does not throw on
            // them.
            try {
                if (s.startsWith("#")) {
                    res = parseHex(s.substring(1));
                } else if (s.startsWith("rgba(") && s.endsWith(")")) {
                    // Strips "rgba(" and the closing bracket and passes only the comma-separated
                    // arguments; "rgba(1,2,3)" then fails the argument count rather than being
                    // read as rgb.
                    res = parseFunction(s.substring(5, s.length() - 1), true);
                } else if (s.startsWith("rgb(") && s.endsWith(")")) {
                    res = parseFunction(s.substring(4, s.length() - 1), false);
                } else {
                    // Anything else must be an exact name; text not in the table gives null.
                    res = NAMED.get(s);
                }
            } catch (NumberFormatException e) {
                res = null;
            }
        }
        // A null from any route, including null input, ends up here, so quiet mode returns null
        // and loud mode throws.
        if (res == null && !quiet) {
            throw new IllegalArgumentException("Not a web color: '" + str + "'");
        }
        return res;
    }

    private static Integer parseHex(String hex) {
        // Checks every character first, so a sign such as "+" or "-", which parseInt would accept,
        // is refused; an empty string passes this check and falls to the default case.
        for (int i = 0; i < hex.length(); i++) {
            if (Character.digit(hex.charAt(i), 16) < 0) {
                return null;
            }
        }
        switch (hex.length()) {
            case 3:
            case 4: {
                // Each single digit becomes a byte when multiplied by 17 (0x11). "#f80" gives r =
                // 15 × 17 = 255, g = 8 × 17 = 136 and b = 0, with alpha 255 because there is no
                // fourth digit.
                final int r = Character.digit(hex.charAt(0), 16) * 17;
                final int g = Character.digit(hex.charAt(1), 16) * 17;
                final int b = Character.digit(hex.charAt(2), 16) * 17;
                final int a = hex.length() == 4 ? Character.digit(hex.charAt(3), 16) * 17 : 255;
                return Color.argb(a, r, g, b);
            }
            case 6:
                // Six digits never exceed 0xffffff, so parseInt cannot overflow, and OR-ing in
                // 0xff000000 makes the color fully opaque.
                return 0xff000000 | Integer.parseInt(hex, 16);
            case 8: {
                // Eight digits can exceed Integer.MAX_VALUE, so the value is read as a long. The
                // last byte is the CSS alpha and moves to the top: "11223344" gives 0x44000000 |
                // 0x112233 = 0x44112233.
                final long v = Long.parseLong(hex, 16);
                return (int) (((v & 0xff) << 24) | (v >>> 8));
            }
            // Lengths 1, 2, 5, 7 and anything above 8 are not hex colors.
            default:
                return null;
        }
    }

    private static Integer parseFunction(String args, boolean alpha) {
        // split drops trailing empty pieces, so "rgb(1,2,)" yields two parts and fails the count;
        // an empty middle piece reaches parseFloat and throws.
        final String[] parts = args.split(",");
        if (parts.length != (alpha ? 4 : 3)) {
            return null;
        }
        final int r = component(parts[0]);
        final int g = component(parts[1]);
        final int b = component(parts[2]);
        int a = 255;
        if (alpha) {
            final String p = parts[3].trim();
            // Alpha is a fraction from 0 to 1 or a percentage, so "0.5" and "50%" both give 0.5.
            // Out-of-range values clamp, so "2" becomes 1. Then 0.5 × 255 = 127.5 rounds up to
            // 128.
            final float f = p.endsWith("%") ? Float.parseFloat(p.substring(0, p.length() - 1)) / 100f : Float.parseFloat(p);
            a = Math.round(Math.max(0f, Math.min(1f, f)) * 255f);
        }
        return Color.argb(a, r, g, b);
    }

    private static int component(String part) {
        final String p = part.trim();
        // A percentage is scaled by 2.55 into the 0..255 range; plain numbers are taken as they
        // are and may be fractional. Either result is clamped, so "300" gives 255 and "-20" gives
        // 0.
        final float v = p.endsWith("%") ? Float.parseFloat(p.substring(0, p.length() - 1)) * 2.55f : Float.parseFloat(p);
        return Math.round(Math.max(0f, Math.min(255f, v)));
    }

    /**
     * @return "#rrggbb"; alpha is left out
     */
    public static String cssHex(int color) {
        // Masks off the alpha byte and pads to six digits: 0x80ff0000 gives "#ff0000", and
        // 0xff0000ff gives "#0000ff".
        return String.format(Locale.US, "#%06x", color & 0xffffff);
    }

    public static String cssRGB(int color) {
        return "rgb(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ")";
    }

    public static String cssRGBA(int color) {
        // Alpha is written as a float fraction, not a byte: 255 prints as 1.0 and 0 as 0.0.
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + ","
                + (Color.alpha(color) / 255f) + ")";
    }
}
