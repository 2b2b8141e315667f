package com.bralevo.ngm.games.common4.slot.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopEvent;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.utils.concurrent.Handler;

/**
 * A round button of the slot (spin, stop, autoplay): a click tells the game what its id says,
 * spin, stop the reels or stop autoplay.
 */
public class RoundButton extends Button {

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        setOnClick(new Handler<ClickEvent>() {
            @Override
            public void handle(ClickEvent event) {
                if (RoundButtons.SPIN.equals(getId())) {
                    Events.fire(new SpinEvent());
                } else if (RoundButtons.STOP.equals(getId())) {
                    Events.fire(new StopEvent());
                } else if (RoundButtons.AUTOPLAY.equals(getId())) {
                    Events.fire(new StopAutoplayEvent());
                }
            }
        });
    }
}
