package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.media.MediaPlayer;
import com.bralevo.ngm.uicore.platform.device.features.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Video players of the project: made by the device's media feature and stopped, suspended or
 * resumed together.
 */
public final class Video {

    private static final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private static final List<MediaPlayer> suspended = new ArrayList<MediaPlayer>();
    private static Boolean preloadSuspendable;

    private Video() {
    }

    private static Media media() {
        return Device.getFeature(Media.class);
    }

    public static MediaPlayer createPlayer() {
        MediaPlayer p = media().createVideoPlayer();
        players.add(p);
        return p;
    }

    /**
     * An experimental player where the platform has one, else a plain one.
     */
    public static MediaPlayer createExperimentalPlayer() {
        MediaPlayer p = media().createExperimentalVideoPlayer();
        if (p == null) {
            return createPlayer();
        }
        players.add(p);
        return p;
    }

    public static boolean isPreloadSuspendable() {
        if (preloadSuspendable == null) {
            MediaPlayer p = media().createVideoPlayer();
            preloadSuspendable = p.isPreloadSuspendable();
            p.dispose();
        }
        return preloadSuspendable;
    }

    public static void stopAll() {
        for (MediaPlayer p : new ArrayList<MediaPlayer>(players)) {
            p.stop();
        }
    }

    /**
     * Pauses the playing videos, to be resumed by {@link #resume()}.
     */
    public static void suspend() {
        for (MediaPlayer p : new ArrayList<MediaPlayer>(players)) {
            if (p.getState().isPlaying()) {
                p.pause();
                suspended.add(p);
            }
        }
    }

    public static void resume() {
        for (MediaPlayer p : suspended) {
            p.resume();
        }
        suspended.clear();
    }

    /**
     * Disposes every video player.
     */
    static void reset() {
        for (MediaPlayer p : new ArrayList<MediaPlayer>(players)) {
            p.dispose();
        }
        players.clear();
        suspended.clear();
        preloadSuspendable = null;
    }
}
