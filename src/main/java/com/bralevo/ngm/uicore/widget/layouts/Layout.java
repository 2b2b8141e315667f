/*
 * Defines how a parent places its managed children: subclasses implement layoutChildren and the
 * compute methods, while static helpers store per-child constraints in the child's property map
 * and ask the parent for a new layout whenever one changes. The protected helpers turn a child's
 * min, preferred and max sizes into area sizes including margins, honoring content bias and pixel
 * snapping, and layoutInArea combines them to size and place one child.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Places the managed children of a {@link ParentWidget} and computes the parent's size hints from
 * them. Per-child layout data (constraints) is kept in the child's properties under the
 * constraint key; in a widget config it is given as "layouttype.constraint" keys (for example
 * "hbox.margin"), see {@link Widgets#setConstraints}.
 */
public abstract class Layout {

    public interface CFG {
        String TYPE = "type";
    }

    /**
     * A per-child layout value that can be read from config.
     */
    public interface Constraints {
        String name();

        Object valueOf(JMNode cfg);
    }

    private boolean snapToPixel = true;

    public void setup(JMObject<JMNode> cfg, ParentWidget owner) {
    }

    /**
     * The config holds only the registered type name, left out when layoutType returns null for
     * this class.
     */
    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = new JMBasicObject<JMNode>();
        String type = Widgets.layoutType(getClass());
        if (type != null) {
            cfg.put(CFG.TYPE, type);
        }
        return cfg;
    }

    /**
     * The constraints this layout reads from its children's configs.
     */
    protected Constraints[] constraints() {
        // The default has none, so setupConstraint refuses every name.
        return new Constraints[0];
    }

    /**
     * Sets the constraint named (case-insensitively) by name on the widget from a config value;
     * a name this layout does not know is refused.
     */
    public void setupConstraint(String name, Widget w, JMNode value) {
        for (Constraints c : constraints()) {
            if (c.name().equalsIgnoreCase(name)) {
                // valueOf may return null, which setConstraint turns into removing the key.
                setConstraint(w, c, c.valueOf(value));
                return;
            }
        }
        throw new IllegalArgumentException("Unknown constraint '" + name + "'");
    }

    // ---------------------------------------------------------------- constraints

    public static Object getConstraint(Widget child, Object key) {
        // hasProperties is checked first so a child without properties is not asked for its
        // property map.
        return child.hasProperties() ? child.getProperties().get(key) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getConstraint(Widget child, Object key, T deflt) {
        Object v = getConstraint(child, key);
        // The cast is unchecked; a stored value of another type fails where the caller uses it,
        // not here.
        return v == null ? deflt : (T) v;
    }

    public static void setConstraint(Widget child, Object key, Object value) {
        // Null removes the key, so a cleared constraint falls back to the getter's default.
        if (value == null) {
            child.getProperties().remove(key);
        } else {
            child.getProperties().put(key, value);
        }
        // A child without a parent only stores the value.
        ParentWidget parent = child.getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    // ---------------------------------------------------------------- layout

    public abstract void layoutChildren(ParentWidget me);

    /**
     * Whether getContentBias of this layout replaces the parent's own.
     */
    public boolean overrideBias() {
        return false;
    }

    public Bias getContentBias(ParentWidget me) {
        return null;
    }

    public float computeMinWidth(ParentWidget me, float height) {
        return getInsets(me).width();
    }

    public float computeMinHeight(ParentWidget me, float width) {
        return getInsets(me).height();
    }

    /**
     * By default the preferred size holds every managed child at its position and preferred size.
     */
    public float computePrefWidth(ParentWidget me, float height) {
        // The child's current layout position counts, so a child at x 50 with preferred width 30
        // needs 80 plus the insets.
        float max = 0;
        for (Widget w : getManagedChildren(me)) {
            max = Math.max(max, w.getLayoutX() + w.prefWidth(-1));
        }
        return max + getInsets(me).width();
    }

    public float computePrefHeight(ParentWidget me, float width) {
        float max = 0;
        for (Widget w : getManagedChildren(me)) {
            max = Math.max(max, w.getLayoutY() + w.prefHeight(-1));
        }
        return max + getInsets(me).height();
    }

    public float computeMaxWidth(ParentWidget me, float height) {
        return Float.MAX_VALUE;
    }

    public float computeMaxHeight(ParentWidget me, float width) {
        return Float.MAX_VALUE;
    }

    // ---------------------------------------------------------------- helpers

    protected List<Widget> getManagedChildren(ParentWidget parent) {
        return parent.getManagedChildren();
    }

    protected Insets getInsets(ParentWidget parent) {
        Insets i = parent.getInsets();
        // Null insets are treated as empty so callers can use the result without checks.
        return i == null ? Insets.EMPTY : i;
    }

    public boolean isSnapToPixel() {
        return snapToPixel;
    }

    public void setSnapToPixel(boolean snapToPixel) {
        this.snapToPixel = snapToPixel;
    }

    /**
     * Spaces and positions round to the nearest pixel while sizes round up, so a snapped size
     * never cuts off content: 10.2 becomes 11 as a size but 10 as a position.
     */
    protected float snapSpace(float value) {
        return snapToPixel ? Math.round(value) : value;
    }

    protected float snapSize(float value) {
        return snapToPixel ? (float) Math.ceil(value) : value;
    }

    protected float snapPosition(float value) {
        return snapToPixel ? Math.round(value) : value;
    }

    /**
     * Offsets turn negative when the content is larger than the space, e.g. width 100, content 120
     * and CENTER give -10.
     */
    protected static float computeXOffset(float width, float contentWidth, HPos hpos) {
        switch (hpos) {
            case CENTER:
                return (width - contentWidth) / 2;
            case RIGHT:
                return width - contentWidth;
            default:
                return 0;
        }
    }

    /**
     * TOP, BASELINE and any other value give 0 here; layoutInArea handles BASELINE itself.
     */
    protected static float computeYOffset(float height, float contentHeight, VPos vpos) {
        switch (vpos) {
            case CENTER:
                return (height - contentHeight) / 2;
            case BOTTOM:
                return height - contentHeight;
            default:
                return 0;
        }
    }

    /**
     * Returns the bias of the first managed child, in child order, that has one.
     */
    protected Bias getFirstNotNullBias(ParentWidget me) {
        for (Widget w : getManagedChildren(me)) {
            Bias b = w.getContentBias();
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Returns 0 for an empty list or when every offset is negative.
     */
    protected float getMaxBaselineOffset(List<Widget> children) {
        float max = 0;
        for (Widget w : children) {
            max = Math.max(max, w.getBaselineOffset());
        }
        return max;
    }

    private static float boundedSize(float min, float pref, float max) {
        // min wins over max: with min 50, pref 80 and max 40 the result is 50.
        return Math.max(Math.min(pref, max), min);
    }

    protected float computeChildMinAreaWidth(Widget child, Insets margin, float height) {
        float left = margin != null ? snapSpace(margin.left()) : 0;
        float right = margin != null ? snapSpace(margin.right()) : 0;
        float alt = -1;
        // A PORTRAIT child's width depends on its height, so the given height less the vertical
        // margins, bounded by the child's min and max, is the height its min width is computed
        // for; otherwise -1 asks for the unconstrained value.
        if (height != -1 && child.getContentBias() == Bias.PORTRAIT) {
            float top = margin != null ? snapSpace(margin.top()) : 0;
            float bottom = margin != null ? snapSpace(margin.bottom()) : 0;
            alt = snapSize(boundedSize(child.minHeight(-1), height - top - bottom, child.maxHeight(-1)));
        }
        return left + snapSize(child.minWidth(alt)) + right;
    }

    protected float computeChildMinAreaHeight(Widget child, Insets margin, float width) {
        float top = margin != null ? snapSpace(margin.top()) : 0;
        float bottom = margin != null ? snapSpace(margin.bottom()) : 0;
        float alt = -1;
        // The same holds for LANDSCAPE children, whose height depends on their width.
        if (width != -1 && child.getContentBias() == Bias.LANDSCAPE) {
            float left = margin != null ? snapSpace(margin.left()) : 0;
            float right = margin != null ? snapSpace(margin.right()) : 0;
            alt = snapSize(boundedSize(child.minWidth(-1), width - left - right, child.maxWidth(-1)));
        }
        return top + snapSize(child.minHeight(alt)) + bottom;
    }

    protected float computeChildPrefAreaWidth(Widget child, Insets margin, float height) {
        float left = margin != null ? snapSpace(margin.left()) : 0;
        float right = margin != null ? snapSpace(margin.right()) : 0;
        float alt = -1;
        if (height != -1 && child.getContentBias() == Bias.PORTRAIT) {
            float top = margin != null ? snapSpace(margin.top()) : 0;
            float bottom = margin != null ? snapSpace(margin.bottom()) : 0;
            alt = snapSize(boundedSize(child.minHeight(-1), height - top - bottom, child.maxHeight(-1)));
        }
        // The preferred width is bounded by the child's min and max before the margins are added.
        return left + snapSize(boundedSize(child.minWidth(alt), child.prefWidth(alt), child.maxWidth(alt))) + right;
    }

    protected float computeChildPrefAreaHeight(Widget child, Insets margin, float width) {
        float top = margin != null ? snapSpace(margin.top()) : 0;
        float bottom = margin != null ? snapSpace(margin.bottom()) : 0;
        float alt = -1;
        if (width != -1 && child.getContentBias() == Bias.LANDSCAPE) {
            float left = margin != null ? snapSpace(margin.left()) : 0;
            float right = margin != null ? snapSpace(margin.right()) : 0;
            alt = snapSize(boundedSize(child.minWidth(-1), width - left - right, child.maxWidth(-1)));
        }
        return top + snapSize(boundedSize(child.minHeight(alt), child.prefHeight(alt), child.maxHeight(alt))) + bottom;
    }

    protected float computeChildMaxAreaWidth(Widget child, Insets margin, float height) {
        float max = child.maxWidth(-1);
        // An unbounded maximum is returned unchanged, without margins or snapping.
        if (max == Float.MAX_VALUE) {
            return max;
        }
        float left = margin != null ? snapSpace(margin.left()) : 0;
        float right = margin != null ? snapSpace(margin.right()) : 0;
        return left + snapSize(max) + right;
    }

    protected float computeChildMaxAreaHeight(Widget child, Insets margin, float width) {
        float max = child.maxHeight(-1);
        if (max == Float.MAX_VALUE) {
            return max;
        }
        float top = margin != null ? snapSpace(margin.top()) : 0;
        float bottom = margin != null ? snapSpace(margin.bottom()) : 0;
        return top + snapSize(max) + bottom;
    }

    /**
     * Sizes the child within the area less its margin (stretched where fill is on and its maximum
     * allows, else at its preferred size) and places it in the area by the alignment.
     */
    protected void layoutInArea(Widget child, float areaX, float areaY, float areaWidth, float areaHeight,
                                float areaBaselineOffset, Insets margin, boolean fillWidth, boolean fillHeight,
                                HPos halignment, VPos valignment) {
        Insets m = margin != null ? margin : Insets.EMPTY;
        float top = snapSpace(m.top()), bottom = snapSpace(m.bottom());
        float left = snapSpace(m.left()), right = snapSpace(m.right());
        // Margins are snapped before being taken off the area, so the inner space matches where
        // the child is placed.
        float innerWidth = areaWidth - left - right;
        float innerHeight = areaHeight - top - bottom;

        float w, h;
        Bias bias = child.getContentBias();
        // The dependent dimension is computed second from the first: for PORTRAIT the height comes
        // first and bounds the width; otherwise the width comes first and bounds the height.
        if (bias == Bias.PORTRAIT) {
            h = fillHeight ? boundedSize(child.minHeight(-1), innerHeight, child.maxHeight(-1))
                    : boundedSize(child.minHeight(-1), child.prefHeight(-1), Math.min(child.maxHeight(-1), innerHeight));
            // Without fill the preferred size is used, capped at the inner space and the child's
            // max but never below its min, e.g. pref 120, max 200, inner 100 and min 30 give 100.
            w = fillWidth ? boundedSize(child.minWidth(h), innerWidth, child.maxWidth(h))
                    : boundedSize(child.minWidth(h), child.prefWidth(h), Math.min(child.maxWidth(h), innerWidth));
        } else {
            w = fillWidth ? boundedSize(child.minWidth(-1), innerWidth, child.maxWidth(-1))
                    : boundedSize(child.minWidth(-1), child.prefWidth(-1), Math.min(child.maxWidth(-1), innerWidth));
            h = fillHeight ? boundedSize(child.minHeight(w), innerHeight, child.maxHeight(w))
                    : boundedSize(child.minHeight(w), child.prefHeight(w), Math.min(child.maxHeight(w), innerHeight));
        }
        w = snapSize(w);
        h = snapSize(h);
        child.resize(w, h);

        // x uses the inner width, so a centered child of width 60 in inner width 100 with left
        // margin 5 lands at areaX + 25.
        float x = areaX + left + computeXOffset(innerWidth, w, halignment);
        float y;
        if (valignment == VPos.BASELINE) {
            // For BASELINE the child's baseline is aligned to areaBaselineOffset below the area's
            // top margin.
            y = areaY + top + areaBaselineOffset - child.getBaselineOffset();
        } else {
            y = areaY + top + computeYOffset(innerHeight, h, valignment);
        }
        // Only the position is snapped here; the size was already snapped before resize.
        child.relocate(snapPosition(x), snapPosition(y));
    }
}
