/*
 * Reads an optional center and radius from the config after the base gradient setup, and builds a
 * PlayN radial gradient for the area size it is given.
 */
package com.bralevo.ngm.uicore.graphic.fill.gradients;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.UnitPoint;
import com.bralevo.ngm.uicore.common.UnitValue;

import playn.core.PlayN;

/**
 * A gradient from a "center" outwards to a "radius" (a percent is a share of the larger side).
 */
public class RadialGradient extends Gradient {

    private UnitPoint center = new UnitPoint("50% 50%");
    private UnitValue radius = UnitValue.parse("50%");

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("center")) {
            center = parsePos(cfg.getString("center"));
        }
        if (cfg.contains("radius")) {
            radius = UnitValue.parse(cfg.getString("radius"));
        }
    }

    @Override
    protected playn.core.Gradient createCache(ColorStops stops, float width, float height) {
        // The radius is taken against the larger side: for a 200x100 area the default 50% gives
        // 100 pixels, centered at 100,50.
        return PlayN.graphics().createRadialGradient(center.x(width), center.y(height),
                radius.toPx(Math.max(width, height)), stops.getColors(), stops.getPositions());
    }
}
