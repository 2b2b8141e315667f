package com.bralevo.ngm.uicore.media;

import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one media source. A player is prepared once for a source, then plays a frame of it (a
 * start and a duration in milliseconds) a number of cycles, and reports its events to its media
 * handler. Subclasses do the decoding and output: they prepare the source, report readiness with
 * {@link #onReady()}, carry out play/pause/stop actions and call {@link #onEndOfMedia()} when a
 * cycle has been played out.
 * <p>
 * The master volume and mute of {@link Audio} apply to every player on top of its own.
 */
public abstract class MediaPlayer {

    protected static final Log logger = Logger.getLogger(MediaPlayer.class);

    private static final List<MediaPlayer> all = new ArrayList<MediaPlayer>();

    public enum State {
        IDLE, PREPARING, READY, PLAYING, PAUSED, ERROR, DISPOSED;

        public boolean isPlaying() {
            return this == PLAYING;
        }

        public boolean isPaused() {
            return this == PAUSED;
        }

        /**
         * Prepared and able to play (also while playing or paused).
         */
        public boolean isReady() {
            return this == READY || this == PLAYING || this == PAUSED;
        }

        public boolean isIdle() {
            return this == IDLE;
        }
    }

    public enum Action {
        PLAY, PAUSE, STOP
    }

    public enum Param {
        MUTED, VOLUME, PAN
    }

    /**
     * The played part of the source.
     */
    public static class Frame {
        public int start;
        public int duration;

        public Frame(int start, int duration) {
            this.start = start;
            this.duration = duration;
        }
    }

    private String source;
    private State state = State.IDLE;
    protected Frame frame = new Frame(0, Integer.MAX_VALUE / 2);
    private int cycles = 1;
    private int remain;
    private float volume = 1f;
    private float pan = 0f;
    private boolean muted;
    private Throwable exception;
    private AudioHandler<MediaPlayer> mediaHandler;
    private Callback<MediaPlayer> onReady;

    protected MediaPlayer() {
        synchronized (all) {
            all.add(this);
        }
    }

    /**
     * Tells every player that a master parameter of {@link Audio} changed.
     */
    public static void invalidateMasterParam(Param param) {
        List<MediaPlayer> players;
        synchronized (all) {
            players = new ArrayList<MediaPlayer>(all);
        }
        for (MediaPlayer p : players) {
            p.invalidateParam(param);
        }
    }

    public static void disposeAll() {
        List<MediaPlayer> players;
        synchronized (all) {
            players = new ArrayList<MediaPlayer>(all);
        }
        for (MediaPlayer p : players) {
            p.dispose();
        }
    }

    // ---------------------------------------------------------------- source

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prepares the player for the source; the ready callback follows.
     */
    public void prepare(String source) {
        setSource(source);
        state = State.PREPARING;
        prepare();
    }

    protected abstract void prepare();

    public void setOnReady(Callback<MediaPlayer> onReady) {
        this.onReady = onReady;
    }

    public void setMediaHandler(AudioHandler<MediaPlayer> mediaHandler) {
        this.mediaHandler = mediaHandler;
    }

    @SuppressWarnings("unchecked")
    public <T extends AudioHandler<MediaPlayer>> T getMediaHandler() {
        return (T) mediaHandler;
    }

    /**
     * Called by subclasses when preparing ended, with or without an exception.
     */
    protected void onReady() {
        if (state == State.DISPOSED) {
            return;
        }
        state = exception == null ? State.READY : State.ERROR;
        if (onReady != null) {
            if (exception == null) {
                onReady.onSuccess(this);
            } else {
                onReady.onFailure(exception);
            }
        }
    }

    protected void setException(Throwable exception) {
        this.exception = exception;
        logger.error("Media error " + source, exception);
    }

    public Throwable getException() {
        return exception;
    }

    public boolean hasException() {
        return exception != null;
    }

    public State getState() {
        return state;
    }

    // ---------------------------------------------------------------- playback

    public void setFrame(int start, int duration) {
        frame = new Frame(start, duration);
    }

    public Frame getFrame() {
        return frame;
    }

    /**
     * Cycles to play; 0 or less plays endlessly.
     */
    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getCycles() {
        return cycles;
    }

    public boolean isLooped() {
        return cycles <= 0;
    }

    /**
     * Plays the frame the given cycles, starting offset milliseconds into it.
     */
    public void play(int cycles, int offset) {
        if (!state.isReady()) {
            logger.warn("Player is not ready, skip play: " + source + " " + state);
            return;
        }
        if (state.isPlaying() || state.isPaused()) {
            callAction(Action.STOP);
        }
        this.cycles = cycles;
        this.remain = cycles;
        specifyPosition(frame.start + Math.max(0, offset));
        state = State.PLAYING;
        callAction(Action.PLAY);
        if (mediaHandler != null) {
            mediaHandler.onStart(this);
        }
    }

    public void play() {
        play(cycles, 0);
    }

    public void pause() {
        if (state.isPlaying()) {
            specifyPosition(obtainPosition());
            state = State.PAUSED;
            callAction(Action.PAUSE);
            if (mediaHandler != null) {
                mediaHandler.onPause(this);
            }
        }
    }

    public void resume() {
        if (state.isPaused()) {
            state = State.PLAYING;
            callAction(Action.PLAY);
            if (mediaHandler != null) {
                mediaHandler.onResume(this);
            }
        }
    }

    public void stop() {
        if (state.isPlaying() || state.isPaused()) {
            state = State.READY;
            callAction(Action.STOP);
            specifyPosition(frame.start);
            if (mediaHandler != null) {
                mediaHandler.onStop(this);
            }
        }
    }

    /**
     * Called by subclasses when a cycle has been played out: the next cycle starts, or the
     * player completes.
     */
    protected void onEndOfMedia() {
        if (!state.isPlaying()) {
            return;
        }
        if (cycles <= 0 || --remain > 0) {
            if (mediaHandler != null) {
                mediaHandler.onRepeat(this, cycles <= 0 ? -1 : remain);
            }
            specifyPosition(frame.start);
            callAction(Action.PLAY);
        } else {
            state = State.READY;
            specifyPosition(frame.start);
            if (mediaHandler != null) {
                mediaHandler.onComplete(this);
            }
        }
    }

    /**
     * Milliseconds played from the start of the frame.
     */
    public int getPosition() {
        return obtainPosition() - frame.start;
    }

    public int getDuration() {
        return obtainDuration();
    }

    public float getProgress() {
        return obtainProgress();
    }

    protected abstract void specifyPosition(int position);

    protected abstract int obtainPosition();

    protected abstract float obtainProgress();

    protected abstract int obtainDuration();

    protected abstract void callAction(Action action);

    public void dispose() {
        if (state.isPlaying() || state.isPaused()) {
            callAction(Action.STOP);
        }
        state = State.DISPOSED;
        synchronized (all) {
            all.remove(this);
        }
    }

    /**
     * Whether loading of this kind of player may be put off until a sound is needed.
     */
    public boolean isPreloadSuspendable() {
        return false;
    }

    /**
     * The image a video player paints into; audio players have none.
     */
    public VideoImage getVideoImage() {
        return null;
    }

    // ---------------------------------------------------------------- volume

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        if (this.volume != volume) {
            this.volume = volume;
            invalidateParam(Param.VOLUME);
        }
    }

    public float getPan() {
        return pan;
    }

    /**
     * -1 is full left, 1 full right.
     */
    public void setPan(float pan) {
        if (this.pan != pan) {
            this.pan = pan;
            invalidateParam(Param.PAN);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            invalidateParam(Param.MUTED);
        }
    }

    /**
     * A volume, pan or mute parameter of this player or of the master changed.
     */
    protected void invalidateParam(Param param) {
    }

    protected boolean isLineMuted() {
        return muted || Audio.isMuted();
    }

    protected float getLineVolume() {
        return volume * Audio.getVolume();
    }

    protected float getLinePan() {
        return pan;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + source + ", " + state + "}";
    }
}
