/*
 * Moves a widget along a shape parsed from SVG path data, where the tweened value is a share of
 * the path's length. setPath measures the shape once and caches its length, and onInit supplies a
 * default end of share 1. Each frame, onApply turns the share into a distance, reads the point at
 * that distance and sets it as the transform's translation.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Unit;
import com.bralevo.ngm.uicore.common.UnitValue;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.graphic.svg.SVG;

/**
 * Moves the widget along a path ("path", SVG path data): the translation follows the path from
 * its start to its end over the duration ("from" and "to" as shares of its length, 0..1 by
 * default).
 */
public class TweenPathTranslate extends TweenAnimation.One {

    private Shape path;
    /**
     * Length cached by setPath; onApply multiplies each tweened share by it to get a distance
     * along the path.
     */
    private float length;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("path")) {
            // The "path" key is optional; without it the path stays null until setPath is called.
            setPath(SVG.parseShape(cfg.getString("path")));
        }
    }

    public TweenPathTranslate setPath(Shape path) {
        this.path = path;
        // The shape is measured before its distance is read, and the cached length is what every
        // later frame scales by. A null argument fails here, so the null check in onApply only
        // covers a path that was never set.
        path.measure(0.5f);
        length = path.getOriginalDistance();
        return this;
    }

    @Override
    public TweenPathTranslate copy() {
        TweenPathTranslate t = (TweenPathTranslate) new TweenPathTranslate().setProto(this);
        // The copy refers to the same Shape instance and reuses the cached length, so the path is
        // not measured again.
        t.path = path;
        t.length = length;
        return t;
    }

    @Override
    protected float multiplier() {
        return 1f;
    }

    @Override
    protected UnitValue getDefaultValue() {
        // The default value is share 0, the start of the path.
        return new UnitValue(0f, Unit.PX);
    }

    @Override
    protected void onInit(Animation.One animation, float time) {
        // When no end is configured, the tween runs to share 1, the end of the path. This is set
        // before super.onInit so the base sees the end value.
        if (to == null) {
            to = new UnitValue(1f, Unit.PX);
        }
        super.onInit(animation, time);
    }

    @Override
    protected void onApply(float value) {
        // Without a path the tween still runs for its duration but leaves the widget where it is.
        if (path == null) {
            return;
        }
        Point2D p = new Point2D();
        // Example: a value of 0.25 on a path of length 200 reads the point 50 units along it.
        path.getPoint(value * length, p);
        transform().setTranslation(p.x(), p.y());
    }
}
