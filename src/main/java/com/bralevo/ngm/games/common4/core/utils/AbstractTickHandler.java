/*
 * Turns the cumulative time passed to tick into per-tick deltas and feeds them to a shared clock
 * source that subclasses read.
 */
package com.bralevo.ngm.games.common4.core.utils;

import com.bralevo.ngm.uicore.project.Project;

import playn.core.PlayN;
import playn.core.util.Clock;

public abstract class AbstractTickHandler implements Project.TickHandler {

    protected Clock.Source clock = new Clock.Source(30);
    protected int lastElapsed = PlayN.tick();

    @Override
    public void tick(int elapsed) {
        clock.update(elapsed - lastElapsed);
        lastElapsed = elapsed;
    }
}
