/*
 * Lays out, hit-tests and paints one inline image as a single inline block. layout sizes the block
 * and hands it to the parent's inline context, whose line finish later gives the block its final
 * position. hitTest and paint read that position relative to the parent block's content area.
 */
package com.bralevo.ngm.uicore.widget.rtf.layout;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFImageNode;

/**
 * The layout box of an inline image: one inline block of the image's size, sitting on the
 * baseline.
 */
public class ImageBox extends Box {

    private final Inline.Block block = new Inline.Block();

    public ImageBox(RTFImageNode node) {
        super(node);
    }

    @Override
    public RTFImageNode getNode() {
        return (RTFImageNode) super.getNode();
    }

    @Override
    public void layout(float bx, float by, float width, float height) {
        computeStyle(bx, by, width, height);
        RTFImageNode n = getNode();
        float scale = getStyle().textScale();
        // The baseline is the full height, so the image has no descent and its bottom rests on the
        // baseline; e.g. a 40×20 image at text scale 1.5 becomes 60×30 with baseline 30.
        block.setSize(n.getWidth() * scale, n.getHeight() * scale);
        block.setBaseline(n.getHeight() * scale);
        block.setVPos(getStyle().vPos());
        Inline ic = getInlineContext();
        // Wraps only when the line already holds something, so an image wider than the whole line
        // is still placed at a line start.
        if (!ic.isLineStart() && block.width() > ic.freeSpace()) {
            ic.nextLine();
        }
        ic.addBlock(block);
        setSize(block.width(), block.height());
    }

    @Override
    public boolean hitTest(float x, float y) {
        Box blk = getParentBlock();
        float ox = blk == null ? 0 : blk.getContentX();
        float oy = blk == null ? 0 : blk.getContentY();
        return inRect(x, y, ox + block.xPos(), oy + block.yPos(), block.width(), block.height());
    }

    @Override
    public void paint(G2D ctx, float ox, float oy) {
        RTFImageNode n = getNode();
        // Without a slice, or at zero size, nothing is drawn.
        if (n.getSlice() == null || block.width() <= 0 || block.height() <= 0) {
            return;
        }
        Box blk = getParentBlock();
        float bx = (blk == null ? 0 : blk.getContentX()) + block.xPos() + ox;
        float by = (blk == null ? 0 : blk.getContentY()) + block.yPos() + oy;
        ctx.drawSlice(n.getSlice(), bx, by, block.width(), block.height());
    }
}
