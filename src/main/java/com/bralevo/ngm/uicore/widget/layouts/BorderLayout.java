/*
 * Each area is filled by the first managed child whose "area" constraint names it, with children
 * lacking one counting as CENTER; further children for an occupied area are not placed by this
 * layout. Top and bottom are laid out first across the full inner width, then left and right in
 * the height between them, and the center gets the space that remains.
 */
package com.bralevo.ngm.uicore.widget.layouts;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.VPos;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Places children at the top, bottom, left and right edges at their preferred sizes and
 * stretches the center child over the space left between them.
 */
public class BorderLayout extends Layout {

    public enum Area {
        TOP, BOTTOM, LEFT, RIGHT, CENTER
    }

    enum Constraints implements Layout.Constraints {
        AREA;

        /**
         * Matching ignores case after trimming; an unknown name gives null, which removes the
         * constraint, so the child falls back to CENTER.
         */
        @Override
        public Object valueOf(JMNode cfg) {
            if (!JMHelper.isValue(cfg)) {
                return null;
            }
            String s = JMHelper.asValue(cfg).asText("").trim().toUpperCase();
            for (Area a : Area.values()) {
                if (a.name().equals(s)) {
                    return a;
                }
            }
            return null;
        }
    }

    @Override
    protected Layout.Constraints[] constraints() {
        return Constraints.values();
    }

    public static Area getArea(Widget child) {
        return getConstraint(child, Constraints.AREA, Area.CENTER);
    }

    private Widget find(ParentWidget me, Area area) {
        for (Widget w : getManagedChildren(me)) {
            if (getArea(w) == area) {
                return w;
            }
        }
        return null;
    }

    @Override
    public void layoutChildren(ParentWidget me) {
        Insets in = getInsets(me);
        float left = in.left(), top = in.top();
        float right = me.width() - in.right(), bottom = me.height() - in.bottom();

        Widget t = find(me, Area.TOP), b = find(me, Area.BOTTOM);
        Widget l = find(me, Area.LEFT), r = find(me, Area.RIGHT), c = find(me, Area.CENTER);
        if (t != null) {
            // The top child gets its preferred height for the full inner width, and top moves down
            // by it so later areas start below.
            float h = t.prefHeight(right - left);
            layoutInArea(t, left, top, right - left, h, h, null, true, true, HPos.CENTER, VPos.TOP);
            top += h;
        }
        if (b != null) {
            float h = b.prefHeight(right - left);
            layoutInArea(b, left, bottom - h, right - left, h, h, null, true, true, HPos.CENTER, VPos.BOTTOM);
            bottom -= h;
        }
        if (l != null) {
            // Side children get their preferred width for the height left between top and bottom,
            // e.g. inner height 300 with top 40 and bottom 20 leaves 240.
            float w = l.prefWidth(bottom - top);
            layoutInArea(l, left, top, w, bottom - top, bottom - top, null, true, true, HPos.LEFT, VPos.CENTER);
            left += w;
        }
        if (r != null) {
            float w = r.prefWidth(bottom - top);
            layoutInArea(r, right - w, top, w, bottom - top, bottom - top, null, true, true, HPos.RIGHT, VPos.CENTER);
            right -= w;
        }
        if (c != null) {
            // Math.max keeps the center size non-negative when the edge children already take more
            // than the parent.
            layoutInArea(c, left, top, Math.max(0, right - left), Math.max(0, bottom - top), bottom - top, null,
                    true, true, HPos.CENTER, VPos.CENTER);
        }
    }

    @Override
    public float computePrefWidth(ParentWidget me, float height) {
        float side = 0, mid = 0;
        for (Widget w : getManagedChildren(me)) {
            Area a = getArea(w);
            // Left and right children add up side by side, while all others share the middle width
            // by taking the widest.
            if (a == Area.LEFT || a == Area.RIGHT) {
                side += w.prefWidth(-1);
            } else {
                mid = Math.max(mid, w.prefWidth(-1));
            }
        }
        return side + mid + getInsets(me).width();
    }

    @Override
    public float computePrefHeight(ParentWidget me, float width) {
        float edge = 0, mid = 0;
        for (Widget w : getManagedChildren(me)) {
            Area a = getArea(w);
            // Top and bottom heights stack, and the tallest of the rest fills the middle.
            if (a == Area.TOP || a == Area.BOTTOM) {
                edge += w.prefHeight(-1);
            } else {
                mid = Math.max(mid, w.prefHeight(-1));
            }
        }
        return edge + mid + getInsets(me).height();
    }
}
