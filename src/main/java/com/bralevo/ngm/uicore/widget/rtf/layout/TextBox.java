/*
 * Lays out a text node by breaking its text into fragments that fit the free space of the
 * enclosing block's shared Inline context, appending one PaintBox per fragment both to that
 * context and to this box's chunks. Depending on the spacing style, whitespace may be collapsed
 * and leading spaces dropped at line starts. Breaking happens in unscaled font units by dividing
 * the free space by the text scale, while PaintBox sizes are stored scaled. Hit testing offsets
 * chunk positions by the parent block's content origin, and painting offsets them by this box's
 * position under a scale transform.
 */
package com.bralevo.ngm.uicore.widget.rtf.layout;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.text.FontMetrics;
import com.bralevo.ngm.uicore.graphic.text.LineBreaker;
import com.bralevo.ngm.uicore.graphic.text.TextLine;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.styles.ComputedStyle;
import com.bralevo.ngm.uicore.styles.properties.DebugLayout;
import com.bralevo.ngm.uicore.styles.properties.Spacing;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFTextNode;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.Visitor;

import java.util.ArrayList;
import java.util.List;

public class TextBox extends Box {

    /**
     * One instance is shared by every TextBox and holds per-call state between setup and reset, so
     * getLines calls must not overlap.
     */
    private static Breaker breaker = new Breaker();

    private TextFormat format;
    /**
     * Rebuilt on each layout, with one entry per text fragment placed into the inline context.
     */
    private List<PaintBox> chunks = new ArrayList<>();
    private String text;

    boolean DEBUG = true;

    public TextBox(RTFTextNode node) {
        super(node);
        text = normalizeEOL(getNode().getText());
    }

    @Override
    public RTFTextNode getNode() {
        return (RTFTextNode) super.getNode();
    }

    public String getText() {
        return text;
    }

    @Override
    public void layout(float bx, float by, float width, float height) {
        // Chunks are cleared before any early return, so text that ends up empty leaves no chunks,
        // and hitTest and paint do nothing.
        chunks.clear();

        String text = getText();

        if (text.isEmpty()) {
            return;
        }

        computeStyle(bx, by, width, height);
        final ComputedStyle style = getStyle();

        Inline ic = getInlineContext();
        final Spacing spacing = style.spacing();

        // Runs of spaces and tabs, plus newlines when stripLineFeed is set, shrink to one space. A
        // leading space is dropped at a line start, or when the context already ends in a space,
        // so adjacent text boxes do not double it.
        if (spacing.collapseSpaces()) {
            final String WSP = spacing.stripLineFeed() ? "[ \t\n]+" : "[ \t]+";
            text = text.replaceAll(WSP, " ");
            if (ic.isLineStart() || ic.isEndsWithSpace()) {
                text = StrUtils.trimLeading(text, ' ');
            }
        }

        // Text made only of whitespace can become empty after trimming.
        if (text.isEmpty()) {
            return;
        }

        final float scale = style.textScale();

        format = style.getTextFormat();

        String tail = text;

        // A leading newline that survived collapsing forces a line feed in the shared context
        // before the rest is broken.
        if (tail.startsWith("\n")) {
            ic.lineFeed(format);
            tail = tail.substring(1);
        }

        while (!tail.isEmpty()) {

            if (spacing.collapseSpaces()) {
                // Repeated on each pass because the remaining text may now start a fresh line.
                if (ic.isLineStart() || ic.isEndsWithSpace()) {
                    tail = StrUtils.trimLeading(tail, ' ');
                }
            }

            // Free space is divided by the scale so the breaker works in unscaled units; for
            // example, 100 free at scale 2 gives a wrap width of 50.
            float freeSpace = ic.freeSpace() / scale;

            // A full line is advanced first so the breaker never gets a zero or negative width.
            if (freeSpace <= 0) {
                ic.nextLine();
                freeSpace = ic.freeSpace() / scale;
            }

            final float wrapWidth = spacing.canWrap() ? freeSpace : Float.MAX_VALUE;
            final List<LineBreaker.Line> lines = breaker.getLines(format, tail, wrapWidth);
            final float scWidth = format.getFontMetrics().scWidth();

            if (lines.isEmpty()) break;

            // When the first fragment, widened using the space width, does not fit mid-line, the
            // text moves to a fresh line and is broken again there.
            if (!ic.isLineStart()) {
                if (lines.get(0).fullWidth(scWidth) > freeSpace) {
                    ic.nextLine();
                    continue;
                }
            }

            if (lines.size() == 1) {
                addPaintBox(lines.get(0), scale, ic);
                break;
            }

            // At the left edge every fragment is placed, with a line break between consecutive
            // fragments; an empty fragment adds one more nextLine, so a blank line advances twice.
            if (ic.x() == 0) {
                final int linesCnt = lines.size();
                for (int i = 0; i < linesCnt; i++) {
                    LineBreaker.Line line = lines.get(i);
                    if (line.getText().isEmpty()) {
                        ic.nextLine();
                    } else {
                        addPaintBox(line, scale, ic);
                    }
                    if (i != linesCnt - 1) {
                        ic.nextLine();
                    }
                }
                break;

            } else {
                // Mid-line, only the first fragment is placed, and the rest is cut off by that
                // fragment's length and broken again on the next line with the full width.
                LineBreaker.Line line = lines.get(0);
                addPaintBox(line, scale, ic);

                tail = tail.substring(line.getText().length());
                ic.nextLine();
            }
        }
    }

    /**
     * Each fragment takes the vertical position and optional offset from the style and is recorded
     * both in the shared inline context and in chunks.
     */
    private void addPaintBox(TextLine line, float scale, Inline ic) {
        PaintBox blk = new PaintBox(line, scale);
        blk.setVPos(getStyle().vPos());
        final UnitValue vpo = getStyle().getVPosOffset();
        if (vpo != null) {
            blk.setVPosOffset(vpo);
        }
        ic.addBlock(blk);
        chunks.add(blk);
    }

    private void addPaintBox(LineBreaker.Line line, float scale, Inline ic) {
        // Uses the format set from the style during this layout.
        TextLine textLine = format.createTextLine(line.getText());
        addPaintBox(textLine, scale, ic);
    }

    public boolean isEmpty() {
        return chunks == null || chunks.isEmpty();
    }

    public List<PaintBox> getChunks() {
        return chunks;
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (isEmpty()) return false;
        // Chunk positions are relative to the parent block's content origin, or to 0,0 when there
        // is none.
        float ox = 0, oy = 0;
        final Box blk = getParentBlock();
        if (blk != null) {
            ox = blk.getContentX();
            oy = blk.getContentY();
        }
        final List<PaintBox> items = getChunks();
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            PaintBox b = items.get(i);
            if (inRect(x, y,
                    ox + b.xPos(), oy + b.yPos(), b.width(), b.height())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float getBoxHeight() {
        return height();
    }

    @Override
    public void paint(G2D ctx, float ox, float oy) {
        if (isEmpty()) return;

        super.paint(ctx, ox, oy);

        final ComputedStyle style = getStyle();
        final float scale = style.textScale();

        final float x = x() + ox;
        final float y = y() + oy;

        // The scale transform sits on its own saved state, and coordinates are divided by the
        // scale so they land on the laid-out positions; for example, chunk x 40 plus box x 10 at
        // scale 2 gives 25, which is drawn at 50.
        if (scale != 1) {
            final G2DState state = ctx.save();
            state.transform().scale(scale, scale);
        }

        final G2DState state = ctx.getState();
        final int size = chunks.size();
        for (int i = 0; i < size; i++) {
            final PaintBox b = chunks.get(i);

            final float w = b.width();
            if (w <= 0 || b.height() <= 0) continue;

            final float bx = (b.xPos() + x) / scale;
            final float by = (b.yPos() + y) / scale;

            // The background is painted per fragment, behind its text, at the line's unscaled
            // size.
            final Background bg = style.getBackground();
            if (bg != null) {
                bg.paint(ctx, bx, by, b.line.width(), b.line.height());
            }

            b.line.paint(ctx, bx, by);

            if (style.debugLayout().isEnabled()) {
                final int clr = state.getStrokeColor();
                final float sw = state.getStrokeWidth();
                final DebugLayout dbg = style.debugLayout();
                final float bw = w / scale;

                if (dbg.isActive(DebugLayout.TargetType.INLINE_BOX)) {
                    final DebugLayout.Target dt = dbg.getTarget(DebugLayout.TargetType.INLINE_BOX);
                    state.setStroke(dt.getColor(), 1);
                    final float bh = b.height() / scale;
                    ctx.strokeRect(bx, by, bw, bh);
                }

                if (dbg.isActive(DebugLayout.TargetType.BASELINE)) {
                    final DebugLayout.Target dt = dbg.getTarget(DebugLayout.TargetType.BASELINE);
                    state.setStroke(dt.getColor(), 1);
                    final float bl = b.baseline() / scale;
                    ctx.strokeRect(bx, by + bl, bw, 1);
                }

                // Restores the stroke colour and width that were current before this chunk's debug
                // outlines.
                state.setStroke(clr, sw);
            }
        }

        // Pops the scale state pushed above.
        if (scale != 1) {
            ctx.restore();
        }
    }

    /********* toString **********/

    @Override
    protected String toStringNode() {
        return "'" + getText() + "'";
    }

    /********** utils ***********/

    public static String normalizeEOL(String text) {
        // CRLF and lone CR both become LF, so later steps only have to handle one line-break
        // character.
        return text.replace("\r\n", "\n")
                .replace('\r', '\n');
    }

    /**
     * Feeds font measurements from the format passed to the current getLines call into
     * LineBreaker; they are valid only during that call.
     */
    static class Breaker extends LineBreaker {

        private TextFormat format;
        private LineCollector visitor;

        public Breaker() {
            visitor = new LineCollector();
        }

        public List<Line> getLines(TextFormat format, String text, float wrapWidth) {
            this.format = format;
            ArrayList<LineBreaker.Line> lines = new ArrayList<>();
            visitor.setTarget(lines);
            // The collector appends each produced line to a fresh list, then reset clears the
            // format and the target so neither is kept.
            breakLines(visitor, text, Trim.LEAD_NEWLINE, wrapWidth);
            reset();
            return lines;
        }

        private void reset() {
            visitor.setTarget(null);
            format = null;
        }

        @Override
        public float emWidth() {
            return format.getFontMetrics().emWidth();
        }

        @Override
        public float spaceWidth() {
            return format.getFontMetrics().scWidth();
        }

        @Override
        public float measureLineWidth(Line line) {
            return format.measureWidth(line.getCleanText());
        }

        /**
         * Collects every line and never stops the walk early; a target list must be set before
         * visiting.
         */
        static class LineCollector implements Visitor<Line> {
            private List<Line> lines;

            void setTarget(List<Line> lines) {
                this.lines = lines;
            }

            @Override
            public Result visit(Line item) {
                lines.add(item);
                return Result.CONTINUE;
            }
        }
    }

    /**
     * Stores scaled sizes: the width is the line bounds' maxX, the height is ascent plus descent
     * and the baseline is the ascent, each times the scale. Trailing spaces are passed to
     * setSpacing as count × space width × scale; for example, two spaces of width 4 at scale 1.5
     * give 12. They are marked collapsible when the style collapses spaces.
     */
    class PaintBox extends Inline.Block {
        private TextLine line;

        public PaintBox(TextLine line, float scale) {
            this.line = line;
            final FontMetrics metrics = TextBox.this.format.getFontMetrics();
            int spc = StrUtils.trailingCharsCount(line.text(), ' ');
            if (spc != 0) {
                setSpacing(0, spc * metrics.scWidth() * scale);
            }
            setSpacingCollapsible(TextBox.this.getStyle().spacing().collapseSpaces());

            final TextLine.Metrics m = line.getMetrics();
            setScale(scale);
            setSize(m.bounds().maxX() * scale, (m.ascent() + m.descent()) * scale);
            setBaseline(m.ascent() * scale);
        }

        /**
         * Width including the trailing spacing recorded from trailing spaces.
         */
        public float fullWidth() {
            return width() + getTrailingSpacing();
        }
    }
}
