/*
 * Keeps a float value between min and max and paints a thin track with a thumb at the value's
 * share of the width. The value is set from config, from code, or from the pointer's x on the
 * track. setValue does all clamping and step rounding and fires one ActionEvent per actual change.
 * The optional FloatProperty is created on first request and mirrors the value.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.binding.properties.FloatProperty;

/**
 * A horizontal track with a thumb; pressing or dragging on it sets the value (from "min" to
 * "max", in "step" steps when a step is given). Each change fires an {@link ActionEvent}.
 */
public class Slider extends Control {

    private float min = 0, max = 1, step = 0;
    /**
     * This is the value read by getValue and getShare. It is kept in step with the property
     * through the property's invalidate override.
     */
    private float _value;
    private FloatProperty value;
    private int color = 0xFFCCCCCC;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        min = cfg.getFloat("min", min);
        max = cfg.getFloat("max", max);
        step = cfg.getFloat("step", step);
        if (cfg.contains("color")) {
            color = JMM.webColor(cfg.getValue("color"), color);
        }
        setValue(cfg.getFloat("value", min));
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    public FloatProperty valueProperty() {
        if (value == null) {
            // The property is created on first request with the current value; from then on,
            // setValue stores values through it.
            value = new FloatProperty(_value) {
                @Override
                protected void invalidate() {
                    // The property's value is copied back, so a value set through the property
                    // also updates _value and repaints. This path fires no ActionEvent.
                    _value = getValue();
                    invalidateCache();
                    super.invalidate();
                }
            };
        }
        return value;
    }

    public float getValue() {
        return _value;
    }

    /**
     * Sets the value, clamped to min..max and rounded to the step.
     */
    public void setValue(float v) {
        // min and max may come in either order; the value is clamped to the range between them.
        float c = Math.max(Math.min(min, max), Math.min(Math.max(min, max), v));
        if (step > 0) {
            // Rounds to the nearest step counted from min: min 0, step 0.25 and v 0.6 give 0.5.
            c = min + Math.round((c - min) / step) * step;
            // The value is clamped again because rounding can pass the end of the range: min 0,
            // max 1, step 0.4 and v 1 round to 1.2, then clamp to 1.
            c = Math.max(Math.min(min, max), Math.min(Math.max(min, max), c));
        }
        // An unchanged value fires nothing.
        if (c != _value) {
            if (value == null) {
                _value = c;
                invalidateCache();
            } else {
                value.setValue(c);
            }
            fireEvent(new ActionEvent(this));
        }
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /**
     * Position of the value along the track, 0..1.
     */
    public float getShare() {
        // Equal min and max give 0, which avoids a division by zero. Min 10, max 20 and value 15
        // give 0.5.
        return max == min ? 0 : (_value - min) / (max - min);
    }

    private void setFromPoint(InteractionEvent event) {
        IPoint2D p = sceneToLocal(event.point());
        // The pointer x is clamped to the track: x = 150 on a 100-wide slider gives share 1, which
        // means max.
        float share = width() <= 0 ? 0 : Math.max(0, Math.min(1, p.x() / width()));
        setValue(min + share * (max - min));
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        if (!isTreeDisabled()) {
            setFromPoint(event);
        }
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        super.onInteractionMove(event);
        // Moving changes the value only while the slider is pressed.
        if (!isTreeDisabled() && isPressed()) {
            setFromPoint(event);
        }
    }

    @Override
    public void paint(G2D g2d) {
        super.paint(g2d);
        float h = height();
        g2d.fillRect(0, h / 2 - 2, width(), 4, color);
        float x = getShare() * width();
        // The thumb is half the height wide and centered on the value position, so at shares 0 and
        // 1 it overhangs the edges.
        g2d.fillRect(x - h / 4, 0, h / 2, h, color);
    }
}
