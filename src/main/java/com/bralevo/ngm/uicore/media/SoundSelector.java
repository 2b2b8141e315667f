package com.bralevo.ngm.uicore.media;


/**
 * A choice among sounds: each play plays the current one and then moves to the next by the
 * selector's rule.
 */
public abstract class SoundSelector extends Sound.Composite {

    protected int index;

    /**
     * The sound the next play plays.
     */
    public Sound getCurrent() {
        return sounds.isEmpty() ? new Sound.Silence() : sounds.get(index);
    }

    protected abstract void next();

    @Override
    public void play(SoundHandler<Sound> handler) {
        Sound s = getCurrent();
        if (!sounds.isEmpty()) {
            next();
        }
        s.play(handler);
    }

    @Override
    public void loop() {
        getCurrent().loop();
    }

    @Override
    public int getDuration() {
        return getCurrent().getDuration();
    }

    /**
     * First to last, then again from the first.
     */
    public static class Loop extends SoundSelector {
        @Override
        protected void next() {
            index = (index + 1) % sounds.size();
        }
    }

    /**
     * First to last and back.
     */
    public static class Bidir extends SoundSelector {
        private int step = 1;

        @Override
        protected void next() {
            if (sounds.size() < 2) {
                return;
            }
            if (index + step < 0 || index + step >= sounds.size()) {
                step = -step;
            }
            index += step;
        }
    }

    /**
     * A random sound each time.
     */
    public static class Random extends SoundSelector {
        private final java.util.Random random = new java.util.Random();

        @Override
        protected void next() {
            index = random.nextInt(sounds.size());
        }
    }
}
