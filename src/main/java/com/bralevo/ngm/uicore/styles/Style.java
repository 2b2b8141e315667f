/*
 * Holds typed style properties in an insertion-ordered map, filled by the shared parser from style
 * text or by the typed setters. Every write goes through set(), which checks the value's type and
 * treats null as removal. add() overlays another style onto this one in place. merge() builds a
 * new style from a parent's inheritable properties with this style's own values on top. Reads are
 * unchecked casts, so the caller chooses the type.
 */
package com.bralevo.ngm.uicore.styles;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Border;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.UnitInsets;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.styles.parsing.StyleParser;
import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.styles.properties.IStyleProperty;
import com.bralevo.ngm.uicore.styles.properties.Spacing;
import com.bralevo.ngm.uicore.styles.properties.StyleProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties set on a rich text node, read from a CSS-like style text ("font: bold 14px
 * Arial; color: #f00; margin: 4px"). A property not set has no value (null); a merged style
 * also holds what it took from its parent.
 */
public class Style {

    /**
     * One parser instance is shared by every Style.
     */
    private static final StyleParser parser = new StyleParser();

    /**
     * Insertion order is kept, so toString lists properties in the order they were first set.
     */
    private final Map<IStyleProperty, Object> values = new LinkedHashMap<IStyleProperty, Object>();

    public Style() {
    }

    public Style(String css) {
        parse(css);
    }

    public Style parse(String css) {
        // Null or blank text leaves the style as it is, and the parser is not called.
        if (css != null && !css.trim().isEmpty()) {
            parser.parse(this, css);
        }
        return this;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void clear() {
        values.clear();
    }

    public boolean contains(IStyleProperty p) {
        return values.containsKey(p);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(IStyleProperty p) {
        // The cast is unchecked: reading into a wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) values.get(p);
    }

    /**
     * Sets a property; null removes it.
     */
    public Style set(IStyleProperty p, Object value) {
        if (value == null) {
            values.remove(p);
        } else {
            // Values are checked against the property's declared type, so a wrong value fails here
            // with IllegalArgumentException rather than later when read.
            if (!p.getValueType().isInstance(value)) {
                throw new IllegalArgumentException(p.getTitle() + " takes " + p.getValueType().getSimpleName() + ", not " + value);
            }
            values.put(p, value);
        }
        return this;
    }

    public Style add(Style other) {
        // Properties set in other replace those here, and properties only here stay. other itself
        // is not changed.
        values.putAll(other.values);
        return this;
    }

    /**
     * A new style of this style's properties plus those of the parent that children take: all
     * inherited ones, and the text-only ones when this is text content.
     */
    public Style merge(Style parent, boolean text) {
        Style merged = new Style();
        // A null parent gives a fresh style holding only this style's own properties.
        if (parent != null) {
            for (Map.Entry<IStyleProperty, Object> e : parent.values.entrySet()) {
                if (e.getKey().getMergeMode().isInherited(text)) {
                    merged.values.put(e.getKey(), e.getValue());
                }
            }
        }
        // Own values go in last, so they win: a parent color red with own color blue merges to
        // blue. A parent property that is not inheritable is dropped.
        merged.values.putAll(values);
        return merged;
    }

    // ---------------------------------------------------------------- typed access

    public DisplayMode displayMode() {
        DisplayMode d = get(StyleProperty.DISPLAY);
        // An unset display means INLINE.
        return d == null ? DisplayMode.INLINE : d;
    }

    public Style setDisplay(DisplayMode mode) {
        // Each typed setter goes through set(), so passing null removes the property.
        return set(StyleProperty.DISPLAY, mode);
    }

    public Style setTextFont(String font) {
        return set(StyleProperty.TEXT_FONT, font);
    }

    public Style setTextSize(UnitValue size) {
        return set(StyleProperty.TEXT_SIZE, size);
    }

    public Style setTextBold(Boolean bold) {
        return set(StyleProperty.TEXT_BOLD, bold);
    }

    public Style setTextItalic(Boolean italic) {
        return set(StyleProperty.TEXT_ITALIC, italic);
    }

    public Style setTextColor(Integer color) {
        return set(StyleProperty.TEXT_COLOR, color);
    }

    public Style setTextFormat(String formatId) {
        return set(StyleProperty.TEXT_FORMAT, formatId);
    }

    public Style setLineHeight(UnitValue lineHeight) {
        return set(StyleProperty.LINE_HEIGHT, lineHeight);
    }

    public Style setMargin(UnitInsets margin) {
        return set(StyleProperty.MARGIN, margin);
    }

    public Style setPadding(UnitInsets padding) {
        return set(StyleProperty.PADDING, padding);
    }

    public Style setBackground(Background background) {
        return set(StyleProperty.BACKGROUND, background);
    }

    public Style setBorder(Border border) {
        return set(StyleProperty.BORDER, border);
    }

    public Style setSpacing(Spacing spacing) {
        return set(StyleProperty.SPACING, spacing);
    }

    public Style setHPos(HPos hpos) {
        return set(StyleProperty.HPOS, hpos);
    }

    public Style setVPos(VPos vpos) {
        return set(StyleProperty.VPOS, vpos);
    }

    public Style setVPosOffset(UnitValue offset) {
        return set(StyleProperty.VPOS_OFFSET, offset);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<IStyleProperty, Object> e : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // Entries are joined with "; ", and each value is formatted by its own property's
            // asString.
            sb.append(e.getKey().getTitle()).append(": ").append(e.getKey().asString(e.getValue()));
        }
        return "Style{" + sb + "}";
    }
}
