/*
 * Keeps a float value clamped to min..max and shows it in a centered label between two buttons
 * that subtract or add step through setValue. Each actual change refreshes the label and fires an
 * ActionEvent from this widget.
 */
package com.bralevo.ngm.uicore.widget.custom;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;

/**
 * A number with "-" and "+" buttons that change it by "step" within "min" and "max"; each
 * change fires an {@link ActionEvent}.
 */
public class SpinnerInput extends HBox {

    private float value;
    /**
     * The defaults leave the value effectively unbounded, with steps of 1.
     */
    private float step = 1, min = -Float.MAX_VALUE, max = Float.MAX_VALUE;
    private final Label label = new Label();
    private final Button minus = new Button("-");
    private final Button plus = new Button("+");

    public SpinnerInput() {
        setSpacing(4);
        setAlignment(Pos.CENTER);
        label.setTextAlign(Pos.CENTER);
        label.setTextPadding(new Insets(2, 6, 2, 6));
        minus.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Both buttons go through setValue, so clamping and the event apply to clicks as
                // well.
                setValue(value - step);
            }
        });
        plus.setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                setValue(value + step);
            }
        });
        addChildren(minus, label, plus);
        // Shows the initial 0 before any setup runs.
        updateLabel();
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        step = cfg.getFloat("step", step);
        min = cfg.getFloat("min", min);
        max = cfg.getFloat("max", max);
        // min and max are read before the value so the configured value is clamped by them; a
        // value equal to the current one fires nothing.
        setValue(cfg.getFloat("value", value));
    }

    public float getValue() {
        return value;
    }

    /**
     * Sets the value, clamped to min..max.
     */
    public void setValue(float v) {
        float c = Math.max(min, Math.min(max, v));
        // Compares the clamped value, so pressing + while already at max changes nothing and fires
        // no event.
        if (c != value) {
            value = c;
            updateLabel();
            fireEvent(new ActionEvent(this));
        }
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        this.step = step;
    }

    private void updateLabel() {
        // Whole values print without a fraction: 3.0 shows as "3", while 2.5 shows as "2.5".
        label.setText(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
    }
}
