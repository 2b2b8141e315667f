package com.bralevo.ngm.uicore.media;

/**
 * Receives the playback events of a caller (a player, a pool handle, a sound). The offset is
 * where in the sound playback starts, in milliseconds.
 */
public class AudioHandler<T> {

    private int offset;

    public AudioHandler() {
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void onStart(T caller) {
    }

    /**
     * A cycle ended and another starts; remain counts the cycles left (-1 for endless).
     */
    public void onRepeat(T caller, int remain) {
    }

    /**
     * Stopped before its end.
     */
    public void onStop(T caller) {
    }

    /**
     * Played to its end.
     */
    public void onComplete(T caller) {
    }

    public void onPause(T caller) {
    }

    public void onResume(T caller) {
    }

    public void onTick(T caller, int elapsed) {
    }
}
