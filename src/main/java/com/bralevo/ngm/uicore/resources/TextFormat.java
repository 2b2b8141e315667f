/*
 * Describes how text looks and caches what it needs to draw it: font family, style, size, a packed
 * int color or a fill style, antialiasing, and an optional stroke, shadow, underline, overline and
 * line-through. Values come in through the setters, through set copying another format, or through
 * setup reading a JMObject config under the CFG keys. Each setter compares against the current
 * value and calls invalidate only on a real change. invalidate drops the cached Font and PlayN
 * format, so the next getFontInstance or toPlayN call rebuilds them from the current values.
 * Layout, line and measuring calls hand this format to Fonts, and adjustMetrics enlarges line
 * bounds for stroke and shadow.
 */
package com.bralevo.ngm.uicore.resources;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.FontStyle;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.fill.FillStyle;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.graphic.text.Font;
import com.bralevo.ngm.uicore.graphic.text.FontMetrics;
import com.bralevo.ngm.uicore.graphic.text.SimpleTextRenderer;
import com.bralevo.ngm.uicore.graphic.text.TextLayout;
import com.bralevo.ngm.uicore.graphic.text.TextLine;
import com.bralevo.ngm.uicore.graphic.text.TextRenderer;
import com.bralevo.ngm.uicore.project.Fonts;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ui.Color;
import com.bralevo.utils.Cmp;
import com.bralevo.utils.binding.ObservableBase;
import com.bralevo.utils.log.Logger;

import java.util.Arrays;

import playn.core.PlayN;

public final class TextFormat extends ObservableBase {

    public static final float AUTOWRAP = -1;
    /**
     * NOWRAP equals Float.MAX_VALUE, which is the width the one-argument getLayout and getBounds
     * pass.
     */
    public static final float NOWRAP = Float.MAX_VALUE;

    /**
     * Shared, public and non-final instance; setup uses its font and size as the fallbacks when
     * reading those keys.
     */
    public static TextFormat DEFAULT = new TextFormat();

    private String font = "sans-serif";
    private FontStyle style = FontStyle.PLAIN;
    private float size = 12;
    private int color = 0xff000000;
    private boolean antialiased = true;
    private Stroke stroke;
    private Shadow shadow;
    private Decoration underline, overline, linethrough;

    private FillStyle fillStyle;

    // cache:
    private Font fontInstance;
    /**
     * Built lazily by toPlayN and cleared by invalidate together with fontInstance.
     */
    private playn.core.TextFormat playnFormat;
    /**
     * Package-visible and created lazily by getRenderer on first use.
     */
    TextRenderer renderer;

    /**
     * Immutable color and thickness pair; the constructor rejects a thickness of zero or below
     * with IllegalArgumentException, so every instance has a positive thickness.
     */
    public static class Decoration {

        private final int color;
        private final float thickness;

        public Decoration(int color, float thickness) {
            if (thickness <= 0) {
                throw new IllegalArgumentException("Expected valid line thickness, " + thickness + " given.");
            }
            this.color = color;
            this.thickness = thickness;
        }

        /**
         * Null-safe: a null decoration never matches, so the setters below always create a
         * decoration when none is set yet.
         */
        public static boolean equals(Decoration deco, int color, float thickness) {
            return deco != null && deco.equals(color, thickness);
        }

        public int getColor() {
            return color;
        }

        public float getThickness() {
            return thickness;
        }

        public boolean equals(int color, float thickness) {
            return getColor() == color && getThickness() == thickness;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Because classes are compared exactly, a Stroke never equals a plain Decoration with
            // the same color and thickness.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Decoration that = (Decoration) o;

            return color == that.color && that.thickness == thickness;
        }

        @Override
        public int hashCode() {
            int result = color;
            result = 31 * result + (thickness != 0 ? Float.floatToIntBits(thickness) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Decoration [color=" + color + ", thickness=" + thickness + "]";
        }

        /**
         * Compact text key, thickness first: thickness 1.5 with color 255 gives "1.5 255".
         */
        public String hash() {
            return thickness + " " + color;
        }
    }

    /**
     * Adds no state; being its own class keeps strokes apart from plain decorations in equals.
     */
    public static class Stroke extends Decoration {

        public Stroke(int color, float thickness) {
            super(color, thickness);
        }
    }

    public static class Shadow {

        private final int color;
        private final int[] offset;

        public Shadow(int color, int[] offset) {
            // A null offset becomes {2, 2}, the same default setup uses for a shadow object
            // without an offset.
            int[] resolvedOffset = offset == null ? new int[]{2, 2} : offset;

            this.color = color;
            this.offset = resolvedOffset;
        }

        public int[] getOffset() {
            return offset;
        }

        public int getColor() {
            return color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Shadow shadow = (Shadow) o;

            // Arrays.equals compares offsets by content, so two shadows holding different arrays
            // with the same numbers are equal; hashCode uses Arrays.hashCode to stay consistent
            // with this.
            return color == shadow.color && Arrays.equals(offset, shadow.offset);
        }

        @Override
        public int hashCode() {
            int result = color;
            result = 31 * result + (offset != null ? Arrays.hashCode(offset) : 0);
            return result;
        }

        public String hash() {
            // Example: offset {2, 3} with color -16777216 gives "2x3 -16777216".
            return offset[0] + "x" + offset[1] + " " + color;
        }
    }

    public TextFormat() {
    }

    public TextFormat(String font) {
        setFont(font);
    }

    public TextLayout getLayout(String text, float wrapWidth) {
        // All layout work goes to Fonts, which receives this whole format along with the text and
        // wrap width.
        return Fonts.createLayout(this, text, wrapWidth);
    }

    public TextLayout getLayout(String text) {
        return getLayout(text, Float.MAX_VALUE);
    }

    public TextLine createTextLine(String text) {
        return Fonts.createTextLine(this, text);
    }

    /**
     * Returns bounds of the laid out text.
     * Note: this method calculates returned value on each call! Prefer to use {@link #measureWidth(String)} for single-line text.
     *
     * @param text - text string
     * @param wrapWidth - width at which the text is wrapped
     */
    public IPoint2D getBounds(String text, float wrapWidth) {
        return getLayout(text, wrapWidth).getBounds(null);
    }

    public IPoint2D getBounds(String text) {
        return getBounds(text, Float.MAX_VALUE);
    }

    public FontMetrics getFontMetrics() {
        return getFontInstance().getMetrics();
    }

    public float measureWidth(String text) {
        // Measures with the cached font instance and the current antialias flag.
        return getFontInstance().measureText(text, isAntialiased());
    }

    public Font getFontInstance() {
        if (fontInstance == null) {
            // Cached until invalidate() clears this field, so later font, style or size changes
            // are reflected here.
            fontInstance = Fonts.getFont(getFont(), getStyle(), getSize());
        }
        return fontInstance;
    }

    public playn.core.TextFormat toPlayN() {
        if (playnFormat == null) {
            // Built from font, style (converted with toPlayN), size and the antialias flag; each
            // of those setters calls invalidate, so a change rebuilds this on the next call.
            playnFormat = new playn.core.TextFormat(
                    PlayN.graphics().createFont(getFont(), getStyle().toPlayN(), getSize()),
                    isAntialiased());
        }
        return playnFormat;
    }

    /**
     * Clears the PlayN format and fontInstance. The renderer keeps its earlier value.
     */
    @Override
    protected void invalidate() {
        // invalidate dependent objects
        playnFormat = null;
        fontInstance = null;
        super.invalidate();
    }

    public TextFormat set(TextFormat fmt) {
        // Notifications are disabled for the batch and re-enabled after the last setter. Each
        // property goes through its setter, so only values that differ from the current ones
        // invalidate the caches. The renderer is not copied.
        setNotificationsEnabled(false);
        setFont(fmt.getFont());
        setSize(fmt.getSize());
        setStyle(fmt.getStyle());
        setColor(fmt.getColor());
        setFillStyle(fmt.getFillStyle());
        setStroke(fmt.getStroke());
        setUnderline(fmt.getUnderline());
        setOverline(fmt.getOverline());
        setLinethrough(fmt.getLinethrough());
        setShadow(fmt.getShadow());
        setAntialiased(fmt.isAntialiased());
        setNotificationsEnabled(true);
        return this;
    }

    public TextFormat copy() {
        // The new instance starts from the defaults and takes every property set copies; its
        // caches rebuild lazily on first use.
        return new TextFormat().set(this);
    }

    /**
     * Config keys read by setup; "name" is also accepted there as an older spelling of FONT.
     */
    public interface CFG {

        String FONT = "font";
        String SIZE = "size";
        String STYLE = "style";
        String COLOR = "color";
        String FILL = "fill";

        String STROKE = "stroke";
        String SHADOW = "shadow";
        String UNDERLINE = "underline";
        String LINETHROUGH = "linethrough";
        String OVERLINE = "overline";
    }

    public TextFormat setup(JMObject<JMNode> cfg) {
        // Only keys present in cfg change anything; absent keys leave the current values as they
        // are.
        setNotificationsEnabled(false);
        // "font" takes precedence; "name" is read, with a warning, only when "font" is absent.
        if (cfg.contains(CFG.FONT)) {
            setFont(cfg.getString(CFG.FONT, DEFAULT.getFont()));
        } else if (cfg.contains("name")) {
            Logger.warn("TextFormat: 'name' parameter is deprecated and will be REMOVED! Use 'font' instead");
            setFont(cfg.getString("name", DEFAULT.getFont()));
        }
        if (cfg.contains(CFG.SIZE)) {
            setSize(cfg.getFloat(CFG.SIZE, DEFAULT.getSize()));
        }
        if (cfg.contains(CFG.STYLE)) {
            // An unparsable style falls back to PLAIN, not to the current style.
            setStyle(FontStyle.parse(cfg.getString(CFG.STYLE), FontStyle.PLAIN));
        }
        if (cfg.contains(CFG.COLOR)) {
            // The current color is passed as the fallback to webColor.
            setColor(JMM.webColor(cfg.getValue(CFG.COLOR), getColor()));
        }
        if (cfg.contains(CFG.FILL)) {
            setFillStyle(FillStyle.parse(cfg.get(CFG.FILL)));
        }
        if (cfg.contains(CFG.STROKE)) {
            // setupDecoration returns null when the key holds neither an object nor a value, and
            // setStroke(null) then removes any existing stroke.
            setStroke(setupDecoration(cfg, CFG.STROKE));
        }
        // A shadow is read only from an object form, with opaque black and an offset of {2, 2} as
        // the fallbacks.
        if (cfg.isObject(CFG.SHADOW)) {
            JMObject<JMNode> scfg = (JMObject<JMNode>) cfg.get(CFG.SHADOW);
            setShadow(JMM.webColor(scfg.getValue("color"), 0xff000000),
                      JMM.array(scfg.get("offset"), new int[]{2, 2}));
        }
        // The three line decorations are parsed the same way as the stroke.
        if (cfg.contains(CFG.OVERLINE)) {
            overline = setupDecoration(cfg, CFG.OVERLINE);
        }
        if (cfg.contains(CFG.LINETHROUGH)) {
            linethrough = setupDecoration(cfg, CFG.LINETHROUGH);
        }
        if (cfg.contains(CFG.UNDERLINE)) {
            underline = setupDecoration(cfg, CFG.UNDERLINE);
        }
        setNotificationsEnabled(true);
        return this;
    }

    /**
     * Object form: {"color": ..., "thickness": ...}, with 1 passed as the thickness fallback.
     * Plain value form: the value is the color and the thickness is 1. Any other form yields null.
     */
    private Decoration setupDecoration(JMObject<JMNode> cfg, String key) {
        Decoration deco = null;
        if (cfg.isObject(key)) {
            JMObject<JMNode> scfg = JMM.toObject(cfg.get(key));
            // A configured thickness of 0 or less reaches the Decoration constructor and throws
            // IllegalArgumentException.
            deco = new Decoration(JMM.webColor(scfg.getValue("color"), 0xff000000),
                                  scfg.getValue("thickness").asFloat(1f));
        } else if (cfg.isValue(key)) {
            deco = new Decoration(JMM.webColor(cfg.getValue(key), 0xff000000), 1f);
        }
        return deco;
    }

    public String getFont() {
        return font;
    }

    public TextFormat setFont(String family) {
        // Comparing first means that setting the same family does not drop the caches.
        if (!font.equals(family)) {
            font = family;
            invalidate();
        }
        return this;
    }

    public float getSize() {
        return size;
    }

    public TextFormat setSize(float size) {
        // Zero and negative sizes are rejected before any state changes.
        if (size <= 0) {
            throw new IllegalArgumentException("Font size must be greater than zero: " + size + " given");
        }
        if (this.size != size) {
            this.size = size;
            invalidate();
        }
        return this;
    }

    public FontStyle getStyle() {
        return style;
    }

    public TextFormat setStyle(FontStyle style) {
        if (this.style != style) {
            this.style = style;
            invalidate();
        }
        return this;
    }

    public boolean isAntialiased() {
        return antialiased;
    }

    public void setAntialiased(boolean antialiased) {
        // Antialiasing feeds both the PlayN format and measureText, so a change invalidates too.
        if (this.antialiased != antialiased) {
            this.antialiased = antialiased;
            invalidate();
        }
    }

    public int getColor() {
        return color;
    }

    public TextFormat setColor(int color) {
        if (this.color != color) {
            this.color = color;
            invalidate();
        }
        return this;
    }
    
    public FillStyle getFillStyle() {
        return fillStyle;
    }

    public TextFormat setFillStyle(FillStyle fillStyle) {
        // Compared by reference, so an equal but distinct FillStyle instance still counts as a
        // change and invalidates.
        if (this.fillStyle != fillStyle) {
            this.fillStyle = fillStyle;
            invalidate();
        }
        return this;
    }
    
    public boolean hasFill() {
        // Fill is present if the color is not transparent or a fill style is set.
        return !Color.isTransparent(getColor()) || getFillStyle() != null;
    }

    public void applyFill(G2DState state) {
        applyFill(state, 0, 0);
    }

    public void applyFill(G2DState state, float width, float height) {
        FillStyle fill = getFillStyle();
        
        // A fill style takes priority over the plain color.
        if (fill != null) {
            state.setFillStyle(fill);
        } else {
            state.setFillColor(getColor());
        }
    }

    public Stroke getStroke() {
        return stroke;
    }

    /**
     * Accepts any Decoration, including a Stroke, and copies its color and thickness into a new
     * Stroke; null removes the stroke.
     */
    protected TextFormat setStroke(Decoration ds) {
        if (ds == null) {
            return removeStroke();
        }
        return setStroke(ds.getColor(), ds.getThickness());
    }

    public TextFormat setStroke(int color, float thickness) {
        // A new immutable Stroke replaces the old one only when color or thickness differ.
        if (!Decoration.equals(stroke, color, thickness)) {
            stroke = new Stroke(color, thickness);
            invalidate();
        }
        return this;
    }

    public TextFormat removeStroke() {
        if (stroke != null) {
            stroke = null;
            invalidate();
        }
        return this;
    }

    public Shadow getShadow() {
        return shadow;
    }

    public boolean hasStroke() {
        // A stroke must be non-transparent and thicker than 0.01 to count. For example, a
        // thickness of 0.005 passes the constructor but is treated here as no stroke.
        return stroke != null && !Color.isTransparent(stroke.getColor()) && stroke.getThickness() > 0.01f;
    }

    public boolean hasShadow() {
        // Only the color is checked, so a shadow with offset {0, 0} still counts.
        return shadow != null && !Color.isTransparent(shadow.getColor());
    }

    protected TextFormat setShadow(Shadow ds) {
        if (ds == null) {
            return removeShadow();
        }
        return setShadow(ds.getColor(), ds.getOffset());
    }

    public TextFormat setShadow(int color, int[] offset) {
        // The candidate is built first so a null offset defaults to {2, 2} before the comparison;
        // the field is replaced only when the content differs.
        Shadow newShadow = new Shadow(color, offset);
        if (!Cmp.equals(shadow, newShadow)) {
            shadow = newShadow;
            invalidate();
        }
        return this;
    }

    public TextFormat removeShadow() {
        if (shadow != null) {
            shadow = null;
            invalidate();
        }
        return this;
    }

    public Decoration getOverline() {
        return overline;
    }

    /**
     * Overline, line-through and underline share one pattern: null removes the decoration,
     * otherwise color and thickness go to the two-argument setter.
     */
    protected TextFormat setOverline(Decoration value) {
        if (value == null) {
            return removeOverline();
        }
        return setOverline(value.getColor(), value.getThickness());
    }

    public TextFormat setOverline(int color, float thickness) {
        // Replaces the decoration and invalidates only when color or thickness differ from the
        // current one.
        if (!Decoration.equals(overline, color, thickness)) {
            overline = new Decoration(color, thickness);
            invalidate();
        }
        return this;
    }

    public TextFormat removeOverline() {
        if (overline != null) {
            overline = null;
            invalidate();
        }
        return this;
    }

    public Decoration getLinethrough() {
        return linethrough;
    }

    protected TextFormat setLinethrough(Decoration value) {
        if (value == null) {
            return removeLinethrough();
        }
        return setLinethrough(value.getColor(), value.getThickness());
    }

    public TextFormat setLinethrough(int color, float thickness) {
        if (!Decoration.equals(linethrough, color, thickness)) {
            linethrough = new Decoration(color, thickness);
            invalidate();
        }
        return this;
    }

    public TextFormat removeLinethrough() {
        if (linethrough != null) {
            linethrough = null;
            invalidate();
        }
        return this;
    }

    public Decoration getUnderline() {
        return underline;
    }

    protected TextFormat setUnderline(Decoration value) {
        if (value == null) {
            return removeUnderline();
        }
        return setUnderline(value.getColor(), value.getThickness());
    }

    public TextFormat setUnderline(int color, float thickness) {
        if (!Decoration.equals(underline, color, thickness)) {
            underline = new Decoration(color, thickness);
            invalidate();
        }
        return this;
    }

    public TextFormat removeUnderline() {
        if (underline != null) {
            underline = null;
            invalidate();
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TextFormat that = (TextFormat) o;

        if (color != that.color) {
            return false;
        }
        if (size != that.size) {
            return false;
        }
        if (style != that.style) {
            return false;
        }
        if (!Cmp.equals(font, that.font)) {
            return false;
        }
        if (!Cmp.equals(shadow, that.shadow)) {
            return false;
        }
        if (!Cmp.equals(stroke, that.stroke)) {
            return false;
        }

        if (!Cmp.equals(underline, that.underline)) {
            return false;
        }
        if (!Cmp.equals(overline, that.overline)) {
            return false;
        }
        if (!Cmp.equals(linethrough, that.linethrough)) {
            return false;
        }

        if (!Cmp.equals(fillStyle, that.fillStyle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = font != null ? font.hashCode() : 0;
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + (size != 0 ? Float.floatToIntBits(size) : 0);
        result = 31 * result + color;
        result = 31 * result + (stroke != null ? stroke.hashCode() : 0);
        result = 31 * result + (shadow != null ? shadow.hashCode() : 0);
        result = 31 * result + (underline != null ? underline.hashCode() : 0);
        result = 31 * result + (overline != null ? overline.hashCode() : 0);
        result = 31 * result + (linethrough != null ? linethrough.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextFormat [color=" + color + ", font=" + font + ", size=" + size + ", style=" + style + ", stroke=" + stroke + ", shadow=" + shadow + "]";
    }

    public TextRenderer getRenderer() {
        if (renderer == null) {
            // Created once per format with this format as its source; later property changes reach
            // it through the same object.
            renderer = new SimpleTextRenderer(this);
        }
        return renderer;
    }

    /**
     * Grows the bounds only toward larger x and y. For example, bounds 0,0 to 100,20 with a
     * 2-thick stroke and shadow offset {-3, 4} become 0,0 to 105,26, because shadow offsets are
     * added as absolute values.
     */
    public void adjustMetrics(TextLine.Metrics metrics) {
        Rectangle rect = metrics.bounds();
        float x = rect.x();
        float y = rect.y();
        float mx = rect.maxX();
        float my = rect.maxY();
        if (hasStroke()) {
            float thickness = getStroke().getThickness();
            mx += thickness;
            my += thickness;
        }
        if (hasShadow()) {
            int[] offset = getShadow().getOffset();
            mx += Math.abs(offset[0]);
            my += Math.abs(offset[1]);
        }
        // The minimum corner is passed back unchanged, so only the width and height grow.
        rect.setFrameFromDiagonal(x, y, mx, my);
    }
    
}
