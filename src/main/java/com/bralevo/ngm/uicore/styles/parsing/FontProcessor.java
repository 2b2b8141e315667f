/*
 * Splits a CSS font shorthand value into space-separated words and writes the recognised parts
 * onto a Style as text italic, bold, size, line height and font. proceed walks the words left to
 * right and matches each against the keyword tables, treating a word that starts with a digit as
 * the size. It hands each match to proceedParam under the name style, weight, variant, size or
 * family. Once the size has been seen, the whole remaining text is passed as the family in one
 * call.
 */
package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.collections.ArrayUtils;

/**
 * Parses the CSS font shorthand: style, variant, weight, size[/line-height] and family
 */
public class FontProcessor extends PropertyProcessor {

    /**
     * A value equal to any entry here, including "inherit", makes proceed return before anything
     * is written to the Style.
     */
    static String[] shortcuts = {"caption", "icon", "menu", "message-box", "small-caption", "status-bar", StyleParser.INHERIT};
    static String[] styles = {"italic", "oblique"};
    static String[] weights = {"bold", "bolder", "lighter", "100", "200", "300", "400", "500", "600", "700", "800", "900"};
    static String[] variants = {"small-caps"};

    public FontProcessor() {
    }

    @Override
    public void proceed(Style ts, StyleParser.Token token) {
        //font:[<'font-style'> || <'font-variant'> || <'font-weight'>]? <'font-size'> [ / <'line-height'> ]? <'font-family'> 

        String value = token.getValue();

        // The whole value is compared, not each word, so "caption" alone returns early but "12px
        // caption" does not.
        if (ArrayUtils.indexOf(value, shortcuts) != -1) {
            //System standard fonts not supported
            return;
        }

        int len = value.length();
        boolean sizeProcessed = false;

        while (len > 0) {
            // Everything after the size word, spaces and commas included, becomes the family, e.g.
            // "'Arial', 'Times New Roman'".
            if (sizeProcessed) {
                //next param after size is family
                proceedParam(ts, "family", value);
                break;
            }
            int sidx = value.indexOf(' ');
            String param;

            // No space left means this is the last word; the loop then ends at the sidx check
            // below.
            if (sidx == -1) {
                param = value.trim();
            } else {
                param = value.substring(0, sidx).trim();
            }
            // Checks run in the order style, weight, variant, size; a word matching none, such as
            // "normal", is skipped without effect.
            if (isStyle(param)) {
                proceedParam(ts, "style", param);
            } else if (isWeight(param)) {
                proceedParam(ts, "weight", param);
            } else if (isVariant(param)) {
                proceedParam(ts, "variant", param);
            } else if (isSize(param)) {
                //size and line-height parsing
                if (param.contains("/")) {
                    // "13px/1em" gives size "13px" and line height "1em"; the line height is set
                    // directly rather than through proceedParam.
                    String[] szlh = param.split("/");
                    proceedParam(ts, "size", szlh[0].trim());
                    ts.setLineHeight(UnitValue.parse(szlh[1].trim()));
                } else {
                    proceedParam(ts, "size", param);
                }
                sizeProcessed = true;
            }

            if (sidx == -1) {
                break;
            }
            // Trimming drops extra spaces, so runs of blanks between words never yield an empty
            // word.
            value = value.substring(sidx + 1).trim();
            len = value.length();
        }
    }

    protected boolean isStyle(String text) {
        return ArrayUtils.indexOf(text, styles) != -1;
    }

    protected boolean isVariant(String text) {
        return ArrayUtils.indexOf(text, variants) != -1;
    }

    protected boolean isWeight(String text) {
        return ArrayUtils.indexOf(text, weights) != -1;
    }

    protected boolean isSize(String text) {
        // Only the first character is checked, so ".5em" is not a size while "12abc" is; the
        // caller passes only non-empty words, which charAt(0) needs.
        return StrUtils.isDigit(text.charAt(0));
    }

    @Override
    public void proceedParam(Style ts, String prop, String value) {

        if ("family".equals(prop)) {
            //family
            if (!value.isEmpty()) {
                String family = value;
                // Only the first family in a comma list is kept, trimmed and then passed through
                // StrUtils.unquote.
                if (value.contains(",")) {
                    String[] families = value.split(",");
                    family = families[0].trim(); //take first only
                }
                ts.setTextFont(StrUtils.unquote(family));
            }
        } else if ("size".equals(prop)) {
            ts.setTextSize(UnitValue.parse(value));
        } else if ("style".equals(prop)) {
            //style
            String v = value.toLowerCase();
            // Any other style word leaves this null, and null is what gets passed to
            // setTextItalic.
            Boolean isItalic = null;
            if ("italic".equals(v) || "oblique".equals(v)) {
                isItalic = true;
            }
            if ("normal".equals(v)) {
                isItalic = false;
            }
            ts.setTextItalic(isItalic);
        } else if ("weight".equals(prop)) {
            //weight
            String v = value.toLowerCase();
            Boolean isBold = null;
            if ("bold".equals(v) || "bolder".equals(v)) {
                isBold = true;
            }
            if ("normal".equals(v) || "lighter".equals(v)) {
                isBold = false;
            }
            //assume that 400 and less is normal
            if (isBold == null) {
                // Numeric weights are split at 400: "700" gives bold true, "400" or "300" gives
                // false, and a word that is neither a keyword nor an integer stays null.
                Integer iw = StyleParser.asInt(v);
                if (iw != null) {
                    isBold = iw <= 400 ? false : true;
                }
            }
            ts.setTextBold(isBold);
        }
    }

}
