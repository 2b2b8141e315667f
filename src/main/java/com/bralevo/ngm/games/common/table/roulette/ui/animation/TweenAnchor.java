package com.bralevo.ngm.games.common.table.roulette.ui.animation;

import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;

/**
 * Slides a widget of an anchor panel by one of its anchors (the {@link Constraint} side), in
 * pixels of the parent. Without a "from" it starts where the widget is.
 */
public class TweenAnchor extends TweenAnimation.One {

    public enum Constraint {
        LEFT, TOP, RIGHT, BOTTOM;

        public boolean isHorizontal() {
            return this == LEFT || this == RIGHT;
        }
    }

    protected Constraint constraint = Constraint.LEFT;

    public TweenAnchor setConstraint(Constraint constraint) {
        this.constraint = constraint;
        // the next animation starts from where the widget is then
        this.from = null;
        return this;
    }

    public Constraint getConstraint() {
        return constraint;
    }

    @Override
    public TweenAnchor copy() {
        TweenAnchor t = (TweenAnchor) new TweenAnchor().setProto(this);
        t.constraint = constraint;
        return t;
    }

    @Override
    protected float multiplier() {
        return parentSize(getWidget(), constraint);
    }

    @Override
    protected UnitValue getDefaultValue() {
        return getPxAnchor(getWidget(), constraint);
    }

    @Override
    protected void onApply(float value) {
        Widget widget = getWidget();
        UnitValue px = new UnitValue(value, Unit.PX);
        switch (constraint) {
            case LEFT:
                AnchorLayout.setLeftAnchor(widget, px);
                break;
            case TOP:
                AnchorLayout.setTopAnchor(widget, px);
                break;
            case RIGHT:
                AnchorLayout.setRightAnchor(widget, px);
                break;
            default:
                AnchorLayout.setBottomAnchor(widget, px);
                break;
        }
        if (widget.getParent() != null) {
            widget.getParent().requestLayout();
        }
    }

    /** The widget's distance from the side of its parent, in pixels, as laid out now. */
    public static UnitValue getPxAnchor(Widget widget, Constraint constraint) {
        float size = parentSize(widget, constraint);
        float px;
        switch (constraint) {
            case LEFT:
                px = widget.getLayoutX();
                break;
            case TOP:
                px = widget.getLayoutY();
                break;
            case RIGHT:
                px = size - widget.getLayoutX() - widget.width();
                break;
            default:
                px = size - widget.getLayoutY() - widget.height();
                break;
        }
        return new UnitValue(px, Unit.PX);
    }

    /** The anchor value resolved to pixels of the widget's parent along the side's axis. */
    public static UnitValue getPxAnchor(Widget widget, UnitValue anchor, Constraint constraint) {
        if (anchor == null || anchor.isNull()) {
            return getPxAnchor(widget, constraint);
        }
        return new UnitValue(anchor.toPx(parentSize(widget, constraint)), Unit.PX);
    }

    protected static float parentSize(Widget widget, Constraint constraint) {
        ParentWidget parent = widget != null ? widget.getParent() : null;
        if (parent == null) {
            return 0f;
        }
        return constraint.isHorizontal() ? parent.width() : parent.height();
    }
}
