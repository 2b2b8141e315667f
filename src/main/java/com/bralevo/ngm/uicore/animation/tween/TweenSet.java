/*
 * Holds optional property values and writes them to the widget in one instant step, leaving alone
 * any property that was never given. The values come from configuration keys through setup or from
 * the setters, copy carries all five over, and onApply writes only the non-null ones.
 */
package com.bralevo.ngm.uicore.animation.tween;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Sets widget properties at its end (after its duration): "visible", "disabled", "opacity" and
 * "x", "y" (layout position), each when given.
 */
public class TweenSet extends TweenAnimation.Instant {

    /**
     * Each field stays null until it is configured or set, and a null field means onApply leaves
     * that property unchanged.
     */
    private Boolean visible;
    private Boolean disabled;
    private Float opacity;
    private Float x, y;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Only keys present in the configuration are read, so a key that is absent keeps any value
        // set earlier.
        if (cfg.contains("visible")) visible = cfg.getBoolean("visible");
        if (cfg.contains("disabled")) disabled = cfg.getBoolean("disabled");
        if (cfg.contains("opacity")) opacity = cfg.getFloat("opacity");
        if (cfg.contains("x")) x = cfg.getFloat("x");
        if (cfg.contains("y")) y = cfg.getFloat("y");
    }

    public TweenSet setVisible(Boolean visible) {
        this.visible = visible;
        return this;
    }

    public TweenSet setOpacity(Float opacity) {
        this.opacity = opacity;
        return this;
    }

    @Override
    public TweenSet copy() {
        TweenSet t = (TweenSet) new TweenSet().setProto(this);
        t.visible = visible;
        t.disabled = disabled;
        t.opacity = opacity;
        t.x = x;
        t.y = y;
        return t;
    }

    @Override
    protected void onApply(Widget w) {
        if (visible != null) w.setVisible(visible);
        if (disabled != null) w.setDisabled(disabled);
        if (opacity != null) w.setOpacity(opacity);
        // A single coordinate can be given on its own, and the other one keeps its current layout
        // value. Example: with only x = 10 and the widget at (3, 7), the widget moves to (10, 7).
        if (x != null || y != null) {
            w.setLayoutPos(x != null ? x : w.getLayoutX(), y != null ? y : w.getLayoutY());
        }
    }
}
