/*
 * Routes pool playback through one channel. play reads the hint and either drops the request,
 * keeps it as the single deferred start, stops the current handle, or goes ahead to start, which
 * calls the pool with a wrapping handler. That handler calls ended on stop or completion, which
 * frees the channel and runs the deferred start, so a queued sound follows the one that was
 * playing. The fields current, playing and queued are shared by all three methods.
 */
package com.bralevo.ngm.uicore.media;

/**
 * The one audio channel of a device without polyphony: a new sound either replaces the one
 * playing (REPLACE), waits until it ends (QUEUE) or is dropped (IGNORE, or SKIP while another
 * plays).
 */
public class AudioPipe {

    public enum Hint {
        REPLACE, QUEUE, SKIP, IGNORE
    }

    private AudioPool.Handle current;
    private boolean playing;
    /**
     * Holds one pending start only: a second QUEUE while busy overwrites the first, so only the
     * last queued sound plays.
     */
    private Runnable queued;

    public AudioPool.Handle play(Hint hint, final AudioPool pool, final int start, final int len, final int cycles,
                                 final AudioHandler<AudioPool.Handle> handler) {
        switch (hint) {
            case IGNORE:
                return null;
            case SKIP:
                if (playing) {
                    return null;
                }
                break;
            case QUEUE:
                if (playing) {
                    queued = new Runnable() {
                        @Override
                        public void run() {
                            start(pool, start, len, cycles, handler);
                        }
                    };
                    // No handle exists yet for a deferred sound, so the caller gets null and sees
                    // the handle only through its handler's later events.
                    return null;
                }
                break;
            case REPLACE:
            default:
                if (current != null) {
                    current.stop();
                }
                break;
        }
        return start(pool, start, len, cycles, handler);
    }

    private AudioPool.Handle start(AudioPool pool, int start, int len, int cycles, final AudioHandler<AudioPool.Handle> handler) {
        playing = true;
        // Only onStart, onStop and onComplete reach the caller's handler. On stop or completion,
        // ended runs first, so by the time the caller hears of it the channel is free and a queued
        // sound may already have started.
        current = pool.play(start, len, cycles, new AudioHandler<AudioPool.Handle>() {
            @Override
            public void onStart(AudioPool.Handle caller) {
                if (handler != null) handler.onStart(caller);
            }

            @Override
            public void onStop(AudioPool.Handle caller) {
                ended();
                if (handler != null) handler.onStop(caller);
            }

            @Override
            public void onComplete(AudioPool.Handle caller) {
                ended();
                if (handler != null) handler.onComplete(caller);
            }
        });
        return current;
    }

    private void ended() {
        playing = false;
        current = null;
        Runnable next = queued;
        queued = null;
        if (next != null) {
            next.run();
        }
    }
}
