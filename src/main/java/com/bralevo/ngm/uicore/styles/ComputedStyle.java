/*
 * Resolves a Style into pixel geometry and a text format for one box. compute() must run with the
 * containing area before x, y, width, height, margin, padding or indents carry any meaning; until
 * then they hold zeros or empty values. Text size is found first, since em units in margin,
 * padding, position and size are measured against it. getTextFormat builds its format lazily from
 * the style and keeps it, and the remaining getters read single properties with fixed defaults.
 */
package com.bralevo.ngm.uicore.styles;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Border;
import com.bralevo.ngm.uicore.common.FontStyle;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.styles.properties.DebugLayout;
import com.bralevo.ngm.uicore.styles.properties.Spacing;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;
import com.bralevo.ngm.uicore.styles.properties.TextDecor;

/**
 * A style resolved for a box placed in a containing area: units are turned into pixels (percents
 * of the area, em of the text size), and the box's position, size, margin, padding and text
 * format are known.
 */
public class ComputedStyle {

    private final Style style;
    private float x, y, width, height;
    private Insets margin = Insets.EMPTY;
    private Insets padding = Insets.EMPTY;
    private Rectangle indents = new Rectangle();
    /**
     * Filled on the first getTextFormat call and never reset, not even by compute, so style
     * changes made after that call do not reach the format.
     */
    private TextFormat format;

    public ComputedStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Resolves the style in the containing area: the box starts at the area's corner moved by
     * "left"/"top", is as wide as "width" (or the area) and as high as "height" (or the area).
     */
    public void compute(float bx, float by, float bw, float bh) {
        float fontSize = textSize();
        margin = insets(style.<UnitInsets>get(StyleProperty.MARGIN), bw, bh, fontSize);
        padding = insets(style.<UnitInsets>get(StyleProperty.PADDING), bw, bh, fontSize);
        // Margin and padding are added side by side: margin 4 and padding 2 on every side give an
        // indent box at (6, 6) with width 12 and height 12.
        indents = new Rectangle(margin.left() + padding.left(), margin.top() + padding.top(),
                margin.width() + padding.width(), margin.height() + padding.height());
        UnitValue left = style.get(StyleProperty.LEFT), top = style.get(StyleProperty.TOP);
        // An unset left or top converts to 0, so the box sits at the area's corner. Left is
        // measured against the area width and top against its height.
        x = bx + px(left, bw, fontSize);
        y = by + px(top, bh, fontSize);
        UnitValue w = style.get(StyleProperty.WIDTH), h = style.get(StyleProperty.HEIGHT);
        // A set width is taken as the content width, so the indents are added to it: width 100px
        // with 12 of indents gives 112. Without a width, the box takes the whole area width bw,
        // indents included.
        width = w != null && !w.isNull() ? px(w, bw, fontSize) + indents.width() : bw;
        height = h != null && !h.isNull() ? px(h, bh, fontSize) + indents.height() : bh;
    }

    private static float px(UnitValue v, float size, float fontSize) {
        // An unset component converts to 0 pixels, which keeps compute and insets free of null
        // checks.
        return v == null ? 0 : v.toPx(size, fontSize);
    }

    private static Insets insets(UnitInsets u, float w, float h, float fontSize) {
        if (u == null) {
            return Insets.EMPTY;
        }
        // Top and bottom are converted against the area height, left and right against its width.
        return new Insets(px(u.top(), h, fontSize), px(u.right(), w, fontSize), px(u.bottom(), h, fontSize), px(u.left(), w, fontSize));
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public Insets margin() {
        return margin;
    }

    public Insets padding() {
        return padding;
    }

    /**
     * Margin and padding together: x, y are the left and top, width and height the sums.
     */
    public Rectangle indents() {
        return indents;
    }

    public float textScale() {
        Float s = style.get(StyleProperty.TEXT_SCALE);
        // An unset scale means 1, that is, no scaling.
        return s == null ? 1f : s;
    }

    /**
     * Text size in pixels; em is relative to the default format's size.
     */
    public float textSize() {
        UnitValue s = style.get(StyleProperty.TEXT_SIZE);
        float base = baseFormat().getSize();
        if (s == null || s.isNull()) {
            return base;
        }
        // A percent goes through the one-argument conversion against the base size. Other units
        // get the base size as both area size and font size. Either way, neither resolves against
        // the box's containing area.
        return s.getUnit() == Unit.PERCENT ? s.toPx(base) : s.toPx(base, base);
    }

    private TextFormat baseFormat() {
        String id = style.get(StyleProperty.TEXT_FORMAT);
        // An id that Resources does not know falls back to the default format instead of failing.
        if (id != null && Resources.hasTextFormat(id)) {
            return Resources.textFormat(id);
        }
        return TextFormat.DEFAULT;
    }

    /**
     * The text format of the style: the "text.format.id" format (or the default) changed by the
     * font, size, bold, italic, color and decoration set.
     */
    public TextFormat getTextFormat() {
        if (format == null) {
            // The changes below are made on the result of copy(), not on the base format object
            // itself.
            TextFormat f = baseFormat().copy();
            String font = style.get(StyleProperty.TEXT_FONT);
            if (font != null) {
                f.setFont(font);
            }
            f.setSize(textSize());
            Boolean bold = style.get(StyleProperty.TEXT_BOLD), italic = style.get(StyleProperty.TEXT_ITALIC);
            // When only one of bold and italic is set, the other keeps the base format's state. A
            // BOLD base with italic true and bold unset becomes BOLD_ITALIC; with neither set, the
            // base style stays.
            if (bold != null || italic != null) {
                boolean b = bold != null ? bold : f.getStyle() == FontStyle.BOLD || f.getStyle() == FontStyle.BOLD_ITALIC;
                boolean i = italic != null ? italic : f.getStyle() == FontStyle.ITALIC || f.getStyle() == FontStyle.BOLD_ITALIC;
                f.setStyle(b && i ? FontStyle.BOLD_ITALIC : b ? FontStyle.BOLD : i ? FontStyle.ITALIC : FontStyle.PLAIN);
            }
            Integer color = style.get(StyleProperty.TEXT_COLOR);
            if (color != null) {
                f.setColor(color);
            }
            TextDecor decor = style.get(StyleProperty.TEXT_DECOR);
            if (decor != null) {
                // The decoration line takes the text color after any TEXT_COLOR override above, so
                // this step must stay after it.
                int c = f.getColor();
                // Thickness grows by one pixel per 14 of text size and is never under 1: size 28
                // gives 2, size 10 gives 1.
                float t = Math.max(1f, f.getSize() / 14f);
                switch (decor) {
                    case UNDERLINE:
                        f.setUnderline(c, t);
                        break;
                    case OVERLINE:
                        f.setOverline(c, t);
                        break;
                    case LINE_THROUGH:
                        f.setLinethrough(c, t);
                        break;
                    default:
                        break;
                }
            }
            format = f;
        }
        return format;
    }

    public UnitValue lineHeight() {
        return style.get(StyleProperty.LINE_HEIGHT);
    }

    public HPos hPos() {
        HPos h = style.get(StyleProperty.HPOS);
        // Defaults when unset: LEFT here, BASELINE for vPos, NORMAL spacing and DebugLayout.NONE
        // below.
        return h == null ? HPos.LEFT : h;
    }

    public VPos vPos() {
        VPos v = style.get(StyleProperty.VPOS);
        return v == null ? VPos.BASELINE : v;
    }

    public UnitValue getVPosOffset() {
        return style.get(StyleProperty.VPOS_OFFSET);
    }

    public Spacing spacing() {
        Spacing s = style.get(StyleProperty.SPACING);
        return s == null ? Spacing.NORMAL : s;
    }

    public Background getBackground() {
        return style.get(StyleProperty.BACKGROUND);
    }

    public Border getBorder() {
        return style.get(StyleProperty.BORDER);
    }

    public DebugLayout debugLayout() {
        DebugLayout d = style.get(StyleProperty.DEBUG_LAYOUT);
        return d == null ? DebugLayout.NONE : d;
    }
}
