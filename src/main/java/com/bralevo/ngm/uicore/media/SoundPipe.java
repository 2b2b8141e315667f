package com.bralevo.ngm.uicore.media;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A named channel that plays one sound at a time; sounds played while it is busy wait in line,
 * taken first-in-first-out or last-in-first-out.
 */
public class SoundPipe {

    public enum Order {
        FIFO, LIFO
    }

    private final Order order;
    private final Deque<Sound> waiting = new ArrayDeque<Sound>();
    private Sound current;

    public SoundPipe(Order order) {
        this.order = order;
    }

    public SoundPipe() {
        this(Order.FIFO);
    }

    public void play(Sound sound) {
        if (current == null) {
            start(sound);
        } else {
            waiting.addLast(sound);
        }
    }

    private void start(Sound sound) {
        current = sound;
        sound.play(new SoundHandler<Sound>() {
            @Override
            public void onComplete(Sound caller) {
                next();
            }

            @Override
            public void onStop(Sound caller) {
                next();
            }
        });
    }

    private void next() {
        current = null;
        Sound s = order == Order.FIFO ? waiting.pollFirst() : waiting.pollLast();
        if (s != null) {
            start(s);
        }
    }

    public Sound getCurrent() {
        return current;
    }

    /**
     * Stops the playing sound and drops the waiting ones.
     */
    public void clear() {
        waiting.clear();
        Sound s = current;
        current = null;
        if (s != null) {
            s.stop();
        }
    }
}
