/*
 * Keeps a chosen index into a list of strings read from the "values" setup entry. Scroll events
 * step the index by one. setIndex clamps the index to the list and shows the chosen string in the
 * "value" label. indexProperty lets other code observe the index.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.interaction.ScrollEvent;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of its "values" by turning a wheel (scrolling): its "value" label shows the value
 * picked.
 */
public class WheelSelector extends Panel {

    protected List<String> values = new ArrayList<>();
    protected final IntegerProperty indexProperty = new IntegerProperty(0);

    public WheelSelector() {
        setOnScroll(new Handler<ScrollEvent>() {
            @Override
            public void handle(ScrollEvent event) {
                // Any positive velocity steps forward one and anything else, zero included, steps
                // back one, whatever the speed.
                setIndex(getIndex() + (event.getVelocity() > 0 ? 1 : -1));
            }
        });
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("values")) {
            values = JMM.stringCollection(cfg.get("values"), new ArrayList<String>());
        }
        // Reapplies the current index so it is clamped to the newly read list and the label shows
        // it.
        setIndex(getIndex());
    }

    public IntegerProperty indexProperty() {
        return indexProperty;
    }

    public int getIndex() {
        return indexProperty.getValue();
    }

    public void setIndex(int index) {
        // With 3 values, 5 becomes 2 and -1 becomes 0. An empty list pins the index at 0 and
        // leaves the label as it was.
        int clamped = values.isEmpty() ? 0 : Math.max(0, Math.min(index, values.size() - 1));
        indexProperty.setValue(clamped);
        Labeled label = lookup("value");
        if (label != null && !values.isEmpty()) {
            label.setText(values.get(clamped));
        }
    }
}
