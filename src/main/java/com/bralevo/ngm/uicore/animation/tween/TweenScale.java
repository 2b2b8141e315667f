/*
 * Drives a widget's scale from a two-component tween value, optionally resetting the widget
 * transform to a configured "before" matrix first and post-multiplying a configured "after" matrix
 * once scaling is done. setup reads the optional xform.before and xform.after nodes after the
 * superclass has read its own config. copy builds a fresh instance, and setProto deep-copies both
 * matrices. getDefaultX and getDefaultY report the transform's current scale as PX values, and
 * both multipliers are 1.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;

/**
 * Tween scale transformation of widget
 */
public class TweenScale extends TweenAnimation.Two {

    public interface CFG extends TweenAnimation.Two.CFG, TweenAnimation.CFG_XFORM {}

    /**
     * Optional matrices read from config; when one is null, onApply skips that step.
     */
    private Transform2D tBefore, tAfter;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("xform.before")) {
            tBefore = new Transform2D();
            tBefore.setup(cfg.get("xform.before"));
        }
        if (cfg.contains("xform.after")) {
            tAfter = new Transform2D();
            tAfter.setup(cfg.get("xform.after"));
        }
    }

    @Override
    public TweenScale copy() {
        return new TweenScale().setProto(this);
    }

    /**
     * Allocates new Transform2D objects and copies values into them with set, so a copy never
     * shares a matrix with its prototype; a field is left untouched when the prototype has none.
     */
    protected TweenScale setProto(TweenScale proto) {
        super.setProto(proto);
        if (proto.tBefore != null) {
            tBefore = new Transform2D();
            tBefore.set(proto.tBefore);
        }
        if (proto.tAfter != null) {
            tAfter = new Transform2D();
            tAfter.set(proto.tAfter);
        }
        return this;
    }


    @Override
    protected UnitValue getDefaultX() {
        return new UnitValue(Float.valueOf(transform().scaleX()), Unit.PX);
    }

    @Override
    protected UnitValue getDefaultY() {
        return new UnitValue(Float.valueOf(transform().scaleY()), Unit.PX);
    }

    @Override
    protected float multiplierX() {
        return 1f;
    }

    @Override
    protected float multiplierY() {
        return 1f;
    }

    /**
     * Apply tween value to the target widget.
     * @param value scale of the target widget
     */
    @Override
    protected void onApply(IPoint2D value) {
        Transform2D t = transform();
        // Restoring tBefore gives scaleTo a fixed starting matrix on every frame, instead of the
        // one left by the previous frame with tAfter already multiplied in.
        if (tBefore != null)
            t.set(tBefore);
        // Keeps any mirroring: if m00 or m11 is negative, the requested scale on that axis is
        // negated, e.g. m00 = -1 and value.x = 2 passes -2 to scaleTo. Scaling happens about the
        // tween's pivot.
        t.scaleTo(t.m00() < 0 ? -value.x() : value.x(), t.m11() < 0 ? -value.y() : value.y(), pivotX(), pivotY());
        // Post-multiplied after scaling, so tAfter is composed on top of the scaled matrix.
        if (tAfter != null)
            t.multiply(tAfter);
    }
}
