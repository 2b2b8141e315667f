package com.bralevo.ngm.uicore.events.common;

import com.bralevo.ngm.uicore.events.Event;

/**
 * A control was activated (a button pressed, a toggle switched).
 */
public class ActionEvent extends Event {

    public ActionEvent(Object source) {
        super(source);
    }
}
