package com.bralevo.gameplatform.event;

import com.bralevo.nativeclient.event.Handler;

/**
 * Receives the menu state the game asks for; a null value leaves that part unchanged.
 */
public interface MenuStateChangeEventHandler extends Handler {

    void stateChanged(Boolean visible, Boolean enabled, Boolean bottom);
}
