/*
 * Holds one line of text in a TextFormat and works out its metrics on first request. The bounds
 * start at 0, 0, with the format's measured text width and the font's ascent plus descent as the
 * height. The format's adjustMetrics is then applied before the result is cached. width and height
 * read those cached bounds, and drawing hands the line to the format's renderer.
 */
package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.resources.TextFormat;

/**
 * One line of text in a format, with its measured metrics.
 */
public class TextLine {

    /**
     * Size of a line: its bounds (from the top of the ascent) and vertical metrics.
     */
    public static class Metrics {
        private final Rectangle bounds;
        private final float ascent, descent, leading;

        public Metrics(Rectangle bounds, float ascent, float descent, float leading) {
            this.bounds = bounds;
            this.ascent = ascent;
            this.descent = descent;
            this.leading = leading;
        }

        public Rectangle bounds() {
            return bounds;
        }

        public float ascent() {
            return ascent;
        }

        public float descent() {
            return descent;
        }

        public float leading() {
            return leading;
        }
    }

    private final TextFormat format;
    private final String text;
    private Metrics metrics;

    public TextLine(TextFormat format, String text) {
        this.format = format;
        // A null text becomes empty, so measuring and rendering always get a string.
        this.text = text == null ? "" : text;
    }

    public String text() {
        return text;
    }

    public TextFormat format() {
        return format;
    }

    public Metrics getMetrics() {
        if (metrics == null) {
            FontMetrics fm = format.getFontMetrics();
            Metrics m = new Metrics(new Rectangle(0, 0, format.measureWidth(text), fm.ascent() + fm.descent()),
                    fm.ascent(), fm.descent(), fm.leading());
            // adjustMetrics gets the metrics before they are cached, so the bounds as it leaves
            // them are what width and height return from then on.
            format.adjustMetrics(m);
            metrics = m;
        }
        return metrics;
    }

    public float width() {
        return getMetrics().bounds().width();
    }

    public float height() {
        return getMetrics().bounds().height();
    }

    /**
     * Draws the line with its top-left corner at x, y.
     */
    public void draw(G2D ctx, float x, float y) {
        format.getRenderer().render(ctx, this, x, y);
    }

    /**
     * Same as draw.
     */
    public void paint(G2D ctx, float x, float y) {
        draw(ctx, x, y);
    }
}
