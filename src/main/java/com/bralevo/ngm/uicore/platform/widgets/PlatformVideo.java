/*
 * Controls playback of a native video widget and reports whether it plays.
 */
package com.bralevo.ngm.uicore.platform.widgets;

/**
 * A native video view.
 */
public interface PlatformVideo extends PlatformWidget {

    void setSource(String url);

    void play();

    void pause();

    void stop();

    boolean isPlaying();
}
