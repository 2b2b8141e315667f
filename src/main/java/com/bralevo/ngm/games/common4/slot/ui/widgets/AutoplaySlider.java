/*
 * Lets the player pick an autoplay spin count by touching a panel divided across its width into
 * equal slots, one for each configured value. setup may replace the default values and sets the
 * starting index. Each touch start maps the touch's x position to a slot, and setIndex clamps the
 * index and refreshes the optional "value" label.
 */
package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the number of autoplay spins from the configured "values" (e.g. 10, 25, 50, 100), the
 * one under the touch, its width split evenly between them; its "value" label shows the number
 * picked.
 */
public class AutoplaySlider extends Panel {

    /**
     * Defaults kept when the configuration gives no "values".
     */
    protected int[] values = {10, 25, 50, 100};
    protected int index;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("values")) {
            List<Integer> list = JMM.intCollection(cfg.get("values"), new ArrayList<Integer>());
            values = new int[list.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = list.get(i);
            }
        }
        // The configured "index" if present, else the current one (0 at first), passed through
        // setIndex so it is clamped and the label is filled in.
        setIndex(cfg.getInt("index", index));
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        // Example: four values on a 200 wide slider, a touch at x 120 gives 120 * 4 / 200 = 2.4,
        // cast to 2, which picks 50; a touch at x 200 gives 4, which setIndex clamps to 3.
        setIndex((int) (sceneToLocal(event.point()).x() * values.length / width()));
    }

    public int[] getValues() {
        return values;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // Out-of-range input picks the nearest end rather than failing.
        this.index = Math.max(0, Math.min(index, values.length - 1));
        Labeled label = lookup("value");
        if (label != null) {
            label.setText(String.valueOf(getValue()));
        }
    }

    /** The number of spins picked. */
    public int getValue() {
        return values[index];
    }
}
