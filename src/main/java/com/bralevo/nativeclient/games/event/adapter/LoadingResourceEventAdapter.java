package com.bralevo.nativeclient.games.event.adapter;

/**
 * Core-independent form of the game's resource loading progress.
 */
public class LoadingResourceEventAdapter {

    private final int percent;

    public LoadingResourceEventAdapter(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
