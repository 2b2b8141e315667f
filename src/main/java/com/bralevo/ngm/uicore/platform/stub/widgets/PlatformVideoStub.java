/*
 * Records a video source and a playing flag without any native player, so tests can check play
 * requests. Setting a source stops playback, and play only counts once a non-null source is set.
 */
package com.bralevo.ngm.uicore.platform.stub.widgets;

import com.bralevo.ngm.uicore.platform.widgets.PlatformVideo;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

/**
 * Stand-in for a native video view: keeps its source and play state, shows nothing.
 */
public class PlatformVideoStub extends PlatformWidgetStub implements PlatformVideo {

    private String source;
    private boolean playing;

    public PlatformVideoStub(NativeControl owner) {
        super(owner);
    }

    @Override
    public void setSource(String url) {
        source = url;
        playing = false;
    }

    @Override
    public void play() {
        // For example, play() before any setSource, or after setSource(null), leaves isPlaying
        // false.
        playing = source != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
