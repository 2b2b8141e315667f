package com.bralevo.ngm.uicore.graphic.fill.gradients;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.UnitPoint;

import playn.core.PlayN;

/**
 * A gradient along a line from "from" to "to" (positions in the filled area, percents of its
 * size; top to bottom by default).
 */
public class LinearGradient extends Gradient {

    private UnitPoint from = new UnitPoint("50% 0%");
    private UnitPoint to = new UnitPoint("50% 100%");

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("from")) {
            from = parsePos(cfg.getString("from"));
        }
        if (cfg.contains("to")) {
            to = parsePos(cfg.getString("to"));
        }
    }

    @Override
    protected playn.core.Gradient createCache(ColorStops stops, float width, float height) {
        return PlayN.graphics().createLinearGradient(from.x(width), from.y(height), to.x(width), to.y(height),
                stops.getColors(), stops.getPositions());
    }
}
