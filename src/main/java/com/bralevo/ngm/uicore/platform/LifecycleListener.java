/*
 * Forwards each PlayN lifecycle event to the game core that Project holds at that moment; when no
 * core is set, the event is dropped.
 */
package com.bralevo.ngm.uicore.platform;

import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.project.Project;

import playn.core.PlayN;

/**
 * Passes the platform's pause, resume and exit to the running game core.
 */
public class LifecycleListener implements PlayN.LifecycleListener {

    @Override
    public void onPause() {
        // The core is looked up on every call rather than stored, so a core created or replaced
        // after this listener was registered still gets the event.
        GameCore core = Project.getGameCore();
        if (core != null) {
            core.onPause();
        }
    }

    @Override
    public void onResume() {
        GameCore core = Project.getGameCore();
        if (core != null) {
            core.onResume();
        }
    }

    @Override
    public void onExit() {
        GameCore core = Project.getGameCore();
        if (core != null) {
            core.onExit();
        }
    }
}
