package com.bralevo.ngm.uicore.widget.rtf.layout;

import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.graphic.text.FontMetrics;
import com.bralevo.ngm.uicore.resources.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The inline formatting context of a block: inline blocks (pieces of text, images) are placed
 * left to right in lines of the block's content width. When a line is finished its blocks are
 * aligned on a common baseline (or by their own vertical position) and the line is placed
 * horizontally by the block's alignment.
 */
public class Inline {

    /**
     * A piece of inline content: its size, baseline (distance from its top), spacing around it
     * and, once placed, its position in the block's content area.
     */
    public static class Block {
        private float x, y;
        private float width, height;
        private float baseline;
        private float scale = 1;
        private float leadingSpacing, trailingSpacing;
        private boolean spacingCollapsible;
        private VPos vPos = VPos.BASELINE;
        private UnitValue vPosOffset;

        public float xPos() {
            return x;
        }

        public float yPos() {
            return y;
        }

        void setPos(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float width() {
            return width;
        }

        public float height() {
            return height;
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float baseline() {
            return baseline;
        }

        public void setBaseline(float baseline) {
            this.baseline = baseline;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setSpacing(float leading, float trailing) {
            this.leadingSpacing = leading;
            this.trailingSpacing = trailing;
        }

        public float getLeadingSpacing() {
            return leadingSpacing;
        }

        public float getTrailingSpacing() {
            return trailingSpacing;
        }

        public boolean isSpacingCollapsible() {
            return spacingCollapsible;
        }

        /**
         * Collapsible trailing spacing is dropped when the block ends a line.
         */
        public void setSpacingCollapsible(boolean spacingCollapsible) {
            this.spacingCollapsible = spacingCollapsible;
        }

        public VPos getVPos() {
            return vPos;
        }

        public void setVPos(VPos vPos) {
            this.vPos = vPos == null ? VPos.BASELINE : vPos;
        }

        public UnitValue getVPosOffset() {
            return vPosOffset;
        }

        /**
         * Raises the block above the baseline (em are relative to the block's height).
         */
        public void setVPosOffset(UnitValue vPosOffset) {
            this.vPosOffset = vPosOffset;
        }

        float offset() {
            return vPosOffset == null ? 0 : vPosOffset.toPx(height, height);
        }
    }

    /**
     * One line: its blocks, its place in the content area and its size.
     */
    public static class Line {
        private final List<Block> blocks = new ArrayList<Block>();
        private float y;
        private float width;
        private float height;
        private float minHeight;
        private boolean finished;

        Line(float y) {
            this.y = y;
        }

        public float y() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return Math.max(height, minHeight);
        }

        public boolean isEmpty() {
            return blocks.isEmpty();
        }
    }

    private final float width;
    private final float height;
    private final List<Line> lines = new ArrayList<Line>();
    private HPos hPos = HPos.LEFT;
    private Line current;
    private float cx;

    public Inline(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setHPos(HPos hPos) {
        this.hPos = hPos == null ? HPos.LEFT : hPos;
    }

    public float width() {
        return width;
    }

    /**
     * Starts placing lines at the given position of the content area (after a block child).
     */
    public void start(float x, float y) {
        current = new Line(y);
        lines.add(current);
        cx = x;
    }

    public List<Line> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /**
     * Index of the current line; heights are measured from such an index.
     */
    public int getLineId() {
        return lines.size();
    }

    /**
     * Height of the lines from the given index to the last one.
     */
    public float height(int fromLine) {
        float h = 0;
        for (int i = Math.max(0, fromLine); i < lines.size(); i++) {
            h += lines.get(i).getHeight();
        }
        return h;
    }

    /**
     * Current x on the current line.
     */
    public float x() {
        return cx;
    }

    public float freeSpace() {
        return width - cx;
    }

    public boolean isLineStart() {
        return current == null || current.blocks.isEmpty();
    }

    /**
     * Whether the last block on the line ends with spacing.
     */
    public boolean isEndsWithSpace() {
        if (current == null || current.blocks.isEmpty()) {
            return false;
        }
        return current.blocks.get(current.blocks.size() - 1).getTrailingSpacing() > 0;
    }

    public void addBlock(Block b) {
        if (current == null) {
            start(0, 0);
        }
        b.setPos(cx + b.getLeadingSpacing(), current.y);
        current.blocks.add(b);
        current.finished = false;
        cx += b.getLeadingSpacing() + b.width() + b.getTrailingSpacing();
    }

    /**
     * Finishes the current line and starts the next below it.
     */
    public void nextLine() {
        Line done = current;
        finish();
        start(0, done == null ? 0 : done.y + done.getHeight());
    }

    /**
     * Ends the line at a line feed; an empty line takes the height of the format's font.
     */
    public void lineFeed(TextFormat format) {
        if (current != null && current.blocks.isEmpty()) {
            FontMetrics m = format.getFontMetrics();
            current.minHeight = m.ascent() + m.descent();
        }
        nextLine();
    }

    /**
     * Places the blocks of the current line: heights and the shared baseline from the blocks,
     * then the horizontal alignment.
     */
    public void finish() {
        Line line = current;
        if (line == null || line.blocks.isEmpty() || line.finished) {
            return;
        }
        line.finished = true;
        float ascent = 0, descent = 0, other = 0;
        for (Block b : line.blocks) {
            if (b.getVPos() == VPos.BASELINE) {
                ascent = Math.max(ascent, b.baseline() + b.offset());
                descent = Math.max(descent, b.height() - b.baseline() - b.offset());
            } else {
                other = Math.max(other, b.height());
            }
        }
        float h = Math.max(ascent + descent, other);
        float w = 0;
        Block last = line.blocks.get(line.blocks.size() - 1);
        for (Block b : line.blocks) {
            w = Math.max(w, b.xPos() + b.width() + (b == last && b.isSpacingCollapsible() ? 0 : b.getTrailingSpacing()));
        }
        line.width = w;
        line.height = h;
        float dx = hPos.offset(width, w);
        for (Block b : line.blocks) {
            float by;
            switch (b.getVPos()) {
                case TOP:
                    by = 0;
                    break;
                case CENTER:
                    by = (h - b.height()) / 2;
                    break;
                case BOTTOM:
                    by = h - b.height();
                    break;
                default:
                    by = ascent - b.baseline() - b.offset();
                    break;
            }
            b.setPos(b.xPos() + dx, line.y + by);
        }
    }
}
