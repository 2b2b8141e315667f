package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Text broken into lines of one format at a wrap width; lines are stacked by the font's line
 * height.
 */
public class TextLayout {

    private final TextFormat format;
    private final List<TextLine> lines;
    private final float wrapWidth;

    public TextLayout(TextFormat format, String text, float wrapWidth) {
        this.format = format;
        this.wrapWidth = wrapWidth;
        List<TextLine> l = new ArrayList<TextLine>();
        for (LineBreaker.Line line : new LineBreaker.Simple(format).getLines(text, wrapWidth)) {
            l.add(new TextLine(format, line.getCleanText()));
        }
        lines = Collections.unmodifiableList(l);
    }

    public List<TextLine> getLines() {
        return lines;
    }

    public float getWrapWidth() {
        return wrapWidth;
    }

    public float lineHeight() {
        return format.getFontMetrics().height();
    }

    public float width() {
        float w = 0;
        for (TextLine l : lines) {
            w = Math.max(w, l.width());
        }
        return w;
    }

    public float height() {
        if (lines.isEmpty()) {
            return 0;
        }
        FontMetrics fm = format.getFontMetrics();
        return (lines.size() - 1) * fm.height() + lines.get(lines.size() - 1).height();
    }

    /**
     * Width and height of the text, into the given point or a new one.
     */
    public IPoint2D getBounds(IPoint2D into) {
        IPoint2D p = into == null ? new Point2D() : into;
        return p.set(width(), height());
    }

    /**
     * Draws the lines aligned within the text width; x and y are divided by the scale the caller
     * put on the context.
     */
    public void drawText(G2D ctx, float x, float y, HPos align, float sx, float sy) {
        float w = width();
        float ly = y / sy;
        float lh = lineHeight();
        for (TextLine line : lines) {
            line.draw(ctx, x / sx + align.offset(w, line.width()), ly);
            ly += lh;
        }
    }
}
