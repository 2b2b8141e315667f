/*
 * Builds a layout tree that mirrors RTF nodes and places each box from the rectangle its parent
 * offers. layout resolves a ComputedStyle into position and size, then stacks block children
 * vertically, while inline children flow into the Inline context owned by their nearest block
 * ancestor. The final height is the indents height plus the stacked content. Geometry comes in two
 * flavours: "box" geometry is shrunk by the margins and serves hit tests, backgrounds and borders,
 * while "content" geometry is shrunk by the indents and serves child placement. repaint walks the
 * tree depth-first, painting every visible box, and the style-based getters need layout to have
 * run first.
 */
package com.bralevo.ngm.uicore.widget.rtf.layout;

import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Border;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.paint.MarkerPainter;
import com.bralevo.ngm.uicore.graphic.shapes.Rectangle;
import com.bralevo.ngm.uicore.styles.ComputedStyle;
import com.bralevo.ngm.uicore.styles.Style;
import com.bralevo.ngm.uicore.styles.properties.DebugLayout;
import com.bralevo.ngm.uicore.styles.properties.DisplayMode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFNode;
import com.bralevo.ngm.uicore.widget.rtf.nodes.RTFRootNode;
import com.bralevo.utils.Visitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Box {

    private RTFNode node;
    private Box parent;
    private List<Box> children;
    private float x, y;
    private float width;
    /**
     * Inline flow context used only by block boxes; getInlineContext creates it lazily, and each
     * layout of a block drops it again.
     */
    private Inline inline;
    private float height;
    /**
     * Set only by computeStyle, so it stays null until the first layout; margin, padding, indent
     * and paint code depend on it.
     */
    private ComputedStyle style;

    public Box(RTFNode node) {
        this.node = node;
    }

    public RTFNode getNode() {
        return node;
    }

    /**
     * Pre-order depth-first walk over the descendants only, not this box: each child is visited
     * before its own subtree, and the first STOP result ends the whole walk and is returned.
     */
    public Visitor.Result lookup(Visitor<Box> visitor) {
        Visitor.Result result;
        final List<Box> children = getChildren();
        final int size = children.size();

        for (int i = 0; i < size; i++) {
            Box child = children.get(i);
            result = visitor.visit(child);
            if (result.isStop()) return result;
            result = child.lookup(visitor);
            if (result.isStop()) return result;
        }

        return Visitor.Result.CONTINUE;
    }

    public Style nodeStyle() {
        return getNode().getMergedStyle();
    }

    public ComputedStyle getStyle() {
        return style;
    }

    protected DisplayMode getDisplay() {
        return nodeStyle().displayMode();
    }

    protected boolean isManaged() {
        return !getDisplay().isNone();
    }

    protected boolean isVisible() {
        return isManaged();
    }

    protected boolean isBlock() {
        return getDisplay().isBlock();
    }

    protected Insets getMargin() {
        return getStyle().margin();
    }

    protected Insets getPadding() {
        return getStyle().padding();
    }

    protected Rectangle getIndents() {
        return getStyle().indents();
    }

    public void setParent(Box parent) {
        this.parent = parent;
    }

    public Box getParent() {
        return parent;
    }

    /**
     * Climbs past non-block ancestors to the nearest block ancestor, and returns null when no
     * ancestor is a block.
     */
    protected Box getParentBlock() {
        Box parent = getParent();
        if (parent != null && !parent.isBlock()) {
            parent = parent.getParentBlock();
        }
        return parent;
    }

    /**
     * Sets this box as the child's parent; the order in which children are added is the order used
     * by layout, lookup and repaint.
     */
    public void addChildren(Box box) {
        if (children == null) {
            children = new ArrayList<>();
        }
        box.setParent(this);
        children.add(box);
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public List<Box> getChildren() {
        // With no children this returns the immutable shared empty list, so callers must not add
        // through it.
        return children == null ? Collections.emptyList() : children;
    }

    protected void setPos(float px, float py) {
        x = px;
        y = py;
    }

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    protected void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    /**
     * Box geometry is the outer rectangle inset by the margins; for example, x 10 with a left
     * margin of 4 gives a box x of 14.
     */
    public float getBoxX() {
        return x() + getMargin().left();
    }

    public float getBoxY() {
        return y() + getMargin().top();
    }

    public float getBoxWidth() {
        return width() - getMargin().width();
    }

    public float getBoxHeight() {
        return height() - getMargin().height();
    }

    /**
     * Content geometry is offset by the indents rectangle's x and y and shrunk by its width and
     * height; children and the inline context are placed within it.
     */
    public float getContentX() {
        return x() + getIndents().x();
    }

    public float getContentY() {
        return y() + getIndents().y();
    }

    public float getContentWidth() {
        return width() - getIndents().width();
    }

    public float getContentHeight() {
        return height() - getIndents().height();
    }

    /**
     * Builds a fresh ComputedStyle from the node's merged style on each call and copies its
     * resolved position and size into this box; layout later overwrites the height.
     */
    protected ComputedStyle computeStyle(float bx, float by, float bw, float bh) {
        style = new ComputedStyle(nodeStyle());
        style.compute(bx, by, bw, bh);
        setPos(style.x(), style.y());
        setSize(style.width(), style.height());
        return style;
    }

    /**
     * Only BLOCK boxes report a width, and every other display mode yields 0. A block's width is
     * the indents width plus the widest of its children and its inline lines; for example, indents
     * 8, children 50 and 70 and a longest line of 90 give 98.
     */
    public float computeWidth() {
        float result = 0;
        switch (getDisplay()) {
            case BLOCK:
                float width = 0;
                final float iw = getIndents().width();
                if (hasChildren()) {
                    for (Box child : getChildren()) {
                        width = Math.max(width, child.computeWidth());
                    }
                }
                if (inline != null) {
                    final List<Inline.Line> lines = inline.getLines();
                    if (lines.isEmpty()) {
                        result = iw + width;
                    } else {
                        float w = 0;
                        for (Inline.Line line : lines) {
                            w = Math.max(line.getWidth(), w);
                        }
                        result = iw + Math.max(width, w);
                    }
                } else {
                    result = iw + width;
                }
                break;
        }
        return result;
    }

    /**
     * Non-block boxes delegate to their nearest block ancestor, so all inline content under a
     * block shares one Inline. A block builds its own lazily, sized to its content area, started
     * at the origin and set to the style's horizontal position, so its style must already be
     * computed.
     */
    public Inline getInlineContext() {
        Inline inlineContext;

        if (!isBlock()) {
            inlineContext = getParentBlock().getInlineContext();
        } else {
            if (inline == null) {
                inline = new Inline(getContentWidth(), getContentHeight());
                inline.start(0, 0);
                inline.setHPos(getStyle().hPos());
            }
            inlineContext = inline;
        }

        return inlineContext;
    }

    /**
     * Unlike getInlineContext, this never creates or delegates; it returns null for non-block
     * boxes and for blocks whose context has not been built.
     */
    protected Inline getSelfInlineContext() {
        return inline;
    }

    public void layout(float x, float y, float w, float h) {
        // Boxes with display none are skipped entirely and keep their previous geometry.
        if (isManaged()) {
            computeStyle(x, y, w, h);

            float bw = getContentWidth();
            float bh = getContentHeight();

            // Dropping the old context makes getInlineContext build a new one sized to the content
            // area just computed, so lines from an earlier layout do not carry over.
            if (isBlock()) {
                inline = null;
            }

            Inline ictx = getInlineContext();

            // contentHeight accumulates stacked height from the top of the content area. lastLine
            // holds the line id recorded after the previous block child and is passed to
            // ictx.height when each inline run is closed.
            float contentHeight = 0;
            int lastLine = 0;
            float cx = getContentX();
            float cy = getContentY();
            List<Box> children = getChildren();
            int size = children.size();

            for (int i = 0; i < size; i++) {
                Box child = children.get(i);
                DisplayMode display = child.getDisplay();
                switch (display) {
                    // A block child closes the current inline run and adds its height, is laid out
                    // below everything stacked so far, and then the inline context restarts at the
                    // new height so later inline children flow beneath it. For example, a run 20
                    // high followed by a block 30 high restarts inline flow at 50.
                    case BLOCK:
                        ictx.finish();
                        contentHeight += ictx.height(lastLine);
                        lastLine = ictx.getLineId();
                        child.layout(cx, cy + contentHeight, bw, bh);
                        float ch = child.height();
                        // Negative child heights are clamped to 0 so they cannot pull later
                        // content upward.
                        contentHeight += Math.max(0, ch);
                        ictx.start(0, contentHeight);
                        break;
                    case INLINE:
                    // Inline children get this box's content origin and size, but their actual
                    // placement comes from the shared inline context they append to.
                    case INLINE_BLOCK:
                        child.layout(cx, cy, bw, bh);
                        break;
                }
            }

            // Only a block owns its context, so only a block closes the last inline run and counts
            // its height.
            if (isBlock()) {
                ictx.finish();
                contentHeight += ictx.height(lastLine);
            }

            // Replaces the height from computeStyle while the width is kept; for example, indents
            // height 10 and content 50 give 60. A non-block box with only inline children ends up
            // with just its indents height.
            height = getStyle().indents().height() + contentHeight;
        }
    }

    /****** EVENTS ********/

    public boolean hitTest(float x, float y) {
        return inRect(x, y);
    }

    public boolean inRect(float px, float py) {
        return inRect(px, py, getBoxX(), getBoxY(), getBoxWidth(), getBoxHeight());
    }

    /**
     * Half-open test: a point on the left or top edge is inside, one on the right or bottom edge
     * is not, and zero or negative sizes contain nothing. For example, with x 0 and w 10, px 0
     * hits and px 10 misses.
     */
    public static boolean inRect(float px, float py, float x, float y, float w, float h) {
        return (!(w <= 0) && !(h <= 0))
                && (!(px < x) && !(py < y))
                && ((px - x) < w && (py - y) < h);
    }

    /******** RENDER *********/

    public void repaint(G2D ctx, float ox, float oy) {
        // The save and restore around the whole subtree stop state changes made while painting
        // this box and its children from leaking to siblings.
        ctx.save();

        paint(ctx, ox, oy);
        if (hasChildren()) {
            /*
             Don't use offset for child nodes,
             it will be cumulated from parent.
             */
            final List<Box> children = getChildren();
            final int size = children.size();
            for (int i = 0; i < size; i++) {
                Box b = children.get(i);
                // Children with display none are skipped together with their whole subtree.
                if (b.isVisible()) {
                    b.repaint(ctx, 0, 0);
                }
            }
        }

        ctx.restore();
    }

    public void paint(G2D ctx, float ox, float oy) {
        final ComputedStyle st = getStyle();

        float left = x() + ox;
        float top = y() + oy;
        float w = width();
        float h = height();

        // A box smaller than one unit in either dimension draws nothing, not even its debug
        // overlay.
        if (w < 1 || h < 1) {
            return;
        }

        float bx = getBoxX() + ox;
        float by = getBoxY() + oy;
        float bw = getBoxWidth();
        float bh = getBoxHeight();

        final Background bg = st.getBackground();
        if (bg != null) {
            bg.paint(ctx, bx, by, bw, bh);
        }

        final Border border = st.getBorder();
        if (border != null) {
            border.paint(ctx, bx, by, bw, bh);
        }

        final DebugLayout debug = st.debugLayout();
        if (debug.isEnabled()) {
            final Collection<DebugLayout.Target> targets = debug.getTargets();
            if (!targets.isEmpty()) {
                // Debug strokes use a saved state so the restore below undoes the stroke changes;
                // each target sets its own colour.
                final G2DState state = ctx.save();
                state.setStroke(debug.getColor(), 1);

                for (DebugLayout.Target t : targets) {
                    state.setStrokeColor(t.getColor());

                    switch (t.getType()) {
                        case BOX:
                            MarkerPainter.cross(ctx, bx, by, bw, bh);
                            break;

                        case MARGIN:
                            final Insets m = st.margin();
                            // Grows the box rectangle back out by the margins to outline the outer
                            // rectangle.
                            ctx.strokeRect(bx - m.left(), by - m.top(), m.width() + bw, m.height() + bh);
                            break;

                        case PADDING:
                            // PADDING and INLINE outlines use content coordinates without the ox
                            // and oy offsets.
                            ctx.strokeRect(getContentX(), getContentY(),
                                    getContentWidth(), getContentHeight());
                            break;

                        case INLINE:
                            final Inline inline = getSelfInlineContext();
                            if (inline != null) {
                                final List<Inline.Line> lines = inline.getLines();
                                final float cx = getContentX();
                                final float cy = getContentY();
                                final int lcnt = lines.size();
                                for (int i = 0; i < lcnt; i++) {
                                    final Inline.Line line = lines.get(i);
                                    float lw = line.getWidth();
                                    float lh = line.getHeight();
                                    if (lw > 0 && lh > 0) {
                                        // Lines are placed relative to the content origin, and
                                        // lines with no width or height are skipped.
                                        ctx.strokeRect(cx, line.y() + cy, lw, lh);
                                    }
                                }
                            }
                            break;
                    }
                }
                ctx.restore();
            }
        }
    }

    /****** ToString ********/

    @Override
    public String toString() {
        return "Box{" +
                "node=" + toStringNode() +
                ", x=" + x() +
                ", y=" + y() +
                ", width=" + width() +
                ", boxWidth=" + getBoxWidth() +
                ", height=" + getBoxHeight() +
                (getMargin().isEmpty() ? "" : ", margin=" + getMargin()) +
                (getPadding().isEmpty() ? "" : ", padding=" + getPadding()) +
                ('}');
    }

    protected String toStringNode() {
        // The root shows as ROOT; any other node shows its "tag" parameter.
        return getNode() instanceof RTFRootNode ? "ROOT" : getNode().getParam("tag");
    }
}
