package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.events.ui.StartAutoplayEvent;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.concurrent.Handler;

/**
 * The autoplay panel: the slider of the number of spins ("slider") and the buttons starting and
 * stopping autoplay.
 */
public class AutoplayPanel extends Panel {

    /** Its "start" button asks for autoplay with the number of spins picked on the slider. */
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        Widget start = lookup("start");
        if (start instanceof Button) {
            ((Button) start).setOnAction(new Handler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    Events.fire(new StartAutoplayEvent(getSlider().getValue()));
                }
            });
        }
    }

    public AutoplaySlider getSlider() {
        return lookup("slider");
    }

    public void open() {
        setVisible(true);
    }

    public void close() {
        setVisible(false);
    }
}
