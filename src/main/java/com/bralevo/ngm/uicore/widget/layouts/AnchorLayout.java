/*
 * Per axis, layoutChildren picks one of three cases from a child's anchors, resolving each anchor
 * to pixels against the content width or height, then resizes and relocates the child inside the
 * insets with snapping. Anchors are stored as UnitValue constraints under the four side keys, set
 * one by one, from pixel numbers or from a shorthand string. The preferred size adds fixed anchors
 * to each child's preferred size and skips percent anchors, which have no size to resolve against
 * there.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.List;

/**
 * Places each child by its distances (anchors) to the parent's content edges. A child anchored
 * on both opposite sides is stretched between them; anchored on one side it keeps its preferred
 * size; without anchors on an axis it stays at its own position. Anchors in percent are shares of
 * the parent's content size.
 */
public class AnchorLayout extends Layout {

    /**
     * Each side parses a text value into a UnitValue; a non-value node yields null, which
     * setConstraint treats as removing the anchor.
     */
    enum Constraints implements Layout.Constraints {
        TOP, RIGHT, BOTTOM, LEFT;

        @Override
        public Object valueOf(JMNode cfg) {
            String text = JMHelper.isValue(cfg) ? JMHelper.asValue(cfg).asText("") : null;
            if (text == null) {
                return null;
            }
            return UnitValue.parse(text);
        }
    }

    @Override
    protected Layout.Constraints[] constraints() {
        return Constraints.values();
    }

    /**
     * Besides the single sides, "anchors" sets all four from CSS shorthand.
     */
    @Override
    public void setupConstraint(String name, Widget w, JMNode value) {
        // The shorthand key is matched before the per-side names, which would otherwise refuse it
        // as unknown.
        if ("anchors".equalsIgnoreCase(name)) {
            setAnchors(w, JMHelper.asValue(value).asText(""));
        } else {
            super.setupConstraint(name, w, value);
        }
    }

    public static UnitValue getTopAnchor(Widget child) {
        return (UnitValue) getConstraint(child, Constraints.TOP);
    }

    public static UnitValue getRightAnchor(Widget child) {
        return (UnitValue) getConstraint(child, Constraints.RIGHT);
    }

    public static UnitValue getBottomAnchor(Widget child) {
        return (UnitValue) getConstraint(child, Constraints.BOTTOM);
    }

    public static UnitValue getLeftAnchor(Widget child) {
        return (UnitValue) getConstraint(child, Constraints.LEFT);
    }

    public static void setTopAnchor(Widget child, UnitValue value) {
        setConstraint(child, Constraints.TOP, value);
    }

    public static void setRightAnchor(Widget child, UnitValue value) {
        setConstraint(child, Constraints.RIGHT, value);
    }

    public static void setBottomAnchor(Widget child, UnitValue value) {
        setConstraint(child, Constraints.BOTTOM, value);
    }

    public static void setLeftAnchor(Widget child, UnitValue value) {
        setConstraint(child, Constraints.LEFT, value);
    }

    public static void setAnchors(Widget child, float top, float right, float bottom, float left) {
        setTopAnchor(child, new UnitValue(top, Unit.PX));
        setRightAnchor(child, new UnitValue(right, Unit.PX));
        setBottomAnchor(child, new UnitValue(bottom, Unit.PX));
        setLeftAnchor(child, new UnitValue(left, Unit.PX));
    }

    /**
     * Sets all four anchors from CSS shorthand ("top right bottom left" and its shorter forms);
     * "null" leaves a side unanchored.
     */
    public static void setAnchors(Widget child, String def) {
        ParserHelper p = new ParserHelper(def.trim());
        UnitValue[] v = new UnitValue[4];
        int n = 0;
        // At most four values are read; any further text is ignored.
        while (!p.isFinished() && n < 4) {
            v[n++] = p.nextUnitValue();
        }
        // Missing sides repeat as in CSS: one value sets all four, two give top/bottom and
        // right/left, three reuse right for left. An empty string leaves v[0] null, so every side
        // ends unanchored.
        UnitValue top = v[0], right = n > 1 ? v[1] : top, bottom = n > 2 ? v[2] : top, left = n > 3 ? v[3] : right;
        setTopAnchor(child, nullable(top));
        setRightAnchor(child, nullable(right));
        setBottomAnchor(child, nullable(bottom));
        setLeftAnchor(child, nullable(left));
    }

    /**
     * A value whose isNull is true counts as absent, so the side is removed.
     */
    private static UnitValue nullable(UnitValue v) {
        return v == null || v.isNull() ? null : v;
    }

    private static float px(UnitValue v, float size) {
        return v.toPx(size);
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        Insets in = getInsets(me);
        float cw = me.width() - in.width(), ch = me.height() - in.height();
        List<Widget> managed = getManagedChildren(me);
        for (Widget child : managed) {
            UnitValue top = getTopAnchor(child), right = getRightAnchor(child);
            UnitValue bottom = getBottomAnchor(child), left = getLeftAnchor(child);

            float w, x;
            // Both sides anchored stretches the child, e.g. cw 200 with left 10 and right 20%
            // gives x 10 and w 200 - 10 - 40 = 150.
            if (left != null && right != null) {
                x = px(left, cw);
                w = cw - x - px(right, cw);
            } else {
                w = child.prefWidth(-1);
                // One side only keeps the preferred width, and a right anchor puts the right edge
                // that far from the content's right. With neither, the child's current layout x,
                // made relative to the content, is kept.
                x = left != null ? px(left, cw) : right != null ? cw - px(right, cw) - w : child.getLayoutX() - in.left();
            }
            float h, y;
            if (top != null && bottom != null) {
                y = px(top, ch);
                h = ch - y - px(bottom, ch);
            } else {
                // Height asks for the preferred height at the width just chosen.
                h = child.prefHeight(w);
                y = top != null ? px(top, ch) : bottom != null ? ch - px(bottom, ch) - h : child.getLayoutY() - in.top();
            }
            // Negative sizes from overlapping anchors are clamped to 0; positions get the insets
            // added back.
            child.resize(snapSize(Math.max(0, w)), snapSize(Math.max(0, h)));
            child.relocate(snapPosition(in.left() + x), snapPosition(in.top() + y));
        }
    }

    @Override
    public float computePrefWidth(ParentWidget me, float height) {
        float max = 0;
        for (Widget child : getManagedChildren(me)) {
            UnitValue left = getLeftAnchor(child), right = getRightAnchor(child);
            // A child with no left anchor contributes its current layout x instead; a percent
            // anchor contributes 0.
            float l = left != null && left.getUnit() != Unit.PERCENT ? left.toPx(0) : left == null ? child.getLayoutX() : 0;
            float r = right != null && right.getUnit() != Unit.PERCENT ? right.toPx(0) : 0;
            max = Math.max(max, l + child.prefWidth(-1) + r);
        }
        return max + getInsets(me).width();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        float max = 0;
        for (Widget child : getManagedChildren(me)) {
            UnitValue top = getTopAnchor(child), bottom = getBottomAnchor(child);
            // The same rules apply vertically with top and bottom.
            float t = top != null && top.getUnit() != Unit.PERCENT ? top.toPx(0) : top == null ? child.getLayoutY() : 0;
            float b = bottom != null && bottom.getUnit() != Unit.PERCENT ? bottom.toPx(0) : 0;
            max = Math.max(max, t + child.prefHeight(-1) + b);
        }
        return max + getInsets(me).height();
    }
}
