/*
 * Defines the sound kinds built from the audio config. Ref resolves an id on every call, Silence
 * waits on a project timer, Frame plays part of a pool through a pool handle, and Vibrate uses the
 * device vibration feature. Group and Sequence combine child sounds made by
 * Audio.createAndSetupSound. Completion flows upward: leaf sounds call notifyComplete, and a
 * composite's inner handler counts it down (Group) or moves on to the next child (Sequence) before
 * telling its own caller.
 */
package com.bralevo.ngm.uicore.media;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.platform.device.features.Vibration;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.Configurable;

import java.util.ArrayList;
import java.util.List;

/**
 * Something that can be heard (or felt): a frame of an audio pool, silence, a vibration, or a
 * group or sequence of sounds. Sounds are defined in the "sounds" object of the audio config.
 */
public abstract class Sound implements Configurable<JMObject<JMNode>> {

    public interface CFG {
        String TYPE = "type";
        String CYCLES = "cycles";
    }

    /**
     * Defaults to 1 and is kept when "cycles" is absent; of the kinds here, only Frame passes it
     * on to playback.
     */
    protected int cycles = 1;
    private JMObject<JMNode> config;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        config = cfg;
        cycles = cfg.getInt(CFG.CYCLES, cycles);
    }

    public JMObject<JMNode> getConfig() {
        // Before setup this returns a new empty object on each call, so anything written to it is
        // not kept.
        return config != null ? config : new JMBasicObject<JMNode>();
    }

    /**
     * Plays once (or the configured cycles) and tells the handler.
     */
    public abstract void play(SoundHandler<Sound> handler);

    public void play() {
        play(null);
    }

    /**
     * Plays endlessly until stopped.
     */
    public abstract void loop();

    public abstract void stop();

    /**
     * Duration of one play in milliseconds.
     */
    public abstract int getDuration();

    public int getCycles() {
        return cycles;
    }

    /**
     * Stops the whole pool the sound plays in, if it plays in one.
     */
    public void stopPool() {
        // For sounds outside a pool, stopping the pool means stopping the sound itself; Frame
        // overrides this.
        stop();
    }

    protected void notifyComplete(SoundHandler<Sound> handler) {
        // The handler may be null, as play() with no argument passes.
        if (handler != null) {
            handler.onComplete(this);
        }
    }

    /**
     * A sound defined elsewhere, by its id.
     */
    public static class Ref extends Sound {

        private String id;

        public Ref() {
        }

        public Ref(String id) {
            this.id = id;
        }

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            // The id given to the constructor is kept when the config has no "ref".
            id = cfg.getString("ref", id);
        }

        public String getId() {
            return id;
        }

        /**
         * The referenced sound, or silence when it is not defined.
         */
        public Sound getReal() {
            // The id is looked up on every call, so it resolves against the current audio config
            // each time. An undefined id gives a new Silence of duration 0, which completes at
            // once, and stop on such a fresh instance has nothing to cancel.
            Sound s = Audio.getSound(id);
            return s == null ? new Silence() : s;
        }

        @Override
        public void play(SoundHandler<Sound> handler) {
            getReal().play(handler);
        }

        @Override
        public void loop() {
            getReal().loop();
        }

        @Override
        public void stop() {
            getReal().stop();
        }

        @Override
        public void stopPool() {
            getReal().stopPool();
        }

        @Override
        public int getDuration() {
            return getReal().getDuration();
        }
    }

    /**
     * Nothing heard for its duration; the handler is told at the end.
     */
    public static class Silence extends Sound {

        private int duration;
        /**
         * Non-null only while a timed play is waiting to complete.
         */
        private com.bralevo.utils.timer.Timer.Handle timer;

        public Silence() {
        }

        public Silence(int duration) {
            this.duration = duration;
        }

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            duration = cfg.getInt("duration", duration);
        }

        @Override
        public void play(final SoundHandler<Sound> handler) {
            // Cancelling any earlier timer restarts the wait, and the earlier play's handler is
            // never told of completion.
            stop();
            if (handler != null) {
                handler.onStart(this);
            }
            // A duration of zero or less completes at once, right after onStart.
            if (duration <= 0) {
                notifyComplete(handler);
            } else {
                // For example, with duration 500, onStart fires now and onComplete about 500 ms
                // later, unless stop cancels the timer first; a stopped Silence sends no further
                // event.
                timer = Project.runAfter(duration, new Runnable() {
                    @Override
                    public void run() {
                        timer = null;
                        notifyComplete(handler);
                    }
                });
            }
        }

        @Override
        public void loop() {
        }

        @Override
        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        @Override
        public int getDuration() {
            return duration;
        }
    }

    /**
     * A part of an audio pool's source: a start and duration, played in the pool.
     */
    public static class Frame extends Sound {

        private AudioPool pool;
        private int start;
        private int duration;
        private AudioPool.Handle handle;

        public Frame() {
        }

        public Frame(AudioPool pool, int start, int duration) {
            this.pool = pool;
            this.start = start;
            this.duration = duration;
        }

        /**
         * "pool" names the pool; "frame" names a frame of it, or "start" and "duration" give one.
         */
        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            // The pool is resolved here, at setup, so an unknown or not yet defined pool name
            // leaves it null and every play completes at once.
            pool = Audio.getPool(cfg.getString("pool"));
            // A named frame supplies the defaults, and "start" and "duration" read afterwards
            // override each part. For example, a frame at 1000 lasting 300 with "duration": 200
            // gives start 1000 and duration 200.
            if (pool != null && cfg.contains("frame")) {
                Frame f = pool.getFrame(cfg.getString("frame"));
                if (f != null) {
                    start = f.start;
                    duration = f.duration;
                }
            }
            start = cfg.getInt("start", start);
            duration = cfg.getInt("duration", duration);
        }

        public AudioPool getPool() {
            return pool;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public void play(final SoundHandler<Sound> handler) {
            playCycles(cycles, handler);
        }

        private void playCycles(int n, final SoundHandler<Sound> handler) {
            // Without a pool the handler gets onComplete straight away and no onStart.
            if (pool == null) {
                notifyComplete(handler);
                return;
            }
            // Each play replaces the stored handle, which is the one stop acts on.
            handle = pool.play(start, duration, n, new AudioHandler<AudioPool.Handle>() {
                @Override
                public void onStart(AudioPool.Handle caller) {
                    if (handler != null) handler.onStart(Frame.this);
                }

                @Override
                public void onStop(AudioPool.Handle caller) {
                    if (handler != null) handler.onStop(Frame.this);
                }

                // Only start, stop and completion are passed on, with this Frame as the caller;
                // repeat, pause and tick events from the pool are not.
                @Override
                public void onComplete(AudioPool.Handle caller) {
                    notifyComplete(handler);
                }
            });
        }

        @Override
        public void loop() {
            // Passes 0 cycles for endless play, with no handler to tell of its events.
            playCycles(0, null);
        }

        @Override
        public void stop() {
            if (handle != null) {
                handle.stop();
                handle = null;
            }
        }

        @Override
        public void stopPool() {
            // Asks the pool itself to stop, not just this sound's handle.
            if (pool != null) {
                pool.stop();
            }
        }
    }

    /**
     * A vibration of the device for its duration.
     */
    public static class Vibrate extends Sound {

        /**
         * 200 ms unless the config gives "duration".
         */
        private int duration = 200;

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            duration = cfg.getInt("duration", duration);
        }

        @Override
        public void play(SoundHandler<Sound> handler) {
            Vibration v = Device.getFeature(Vibration.class);
            // With no vibration feature, or an unsupported one, nothing is felt, but the handler
            // is still told of completion.
            if (v != null && v.isSupported()) {
                v.vibrate(duration);
            }
            // Completion is reported at once, not after the duration, and no onStart is sent.
            notifyComplete(handler);
        }

        @Override
        public void loop() {
            // Looping vibrates only once.
            play(null);
        }

        @Override
        public void stop() {
        }

        @Override
        public int getDuration() {
            return duration;
        }
    }

    /**
     * Sounds made of other sounds, listed in "sounds" (ids or sound configs).
     */
    public abstract static class Composite extends Sound {

        /**
         * Kept in the order of the "sounds" array; add appends after those.
         */
        protected final List<Sound> sounds = new ArrayList<Sound>();

        @Override
        public void setup(JMObject<JMNode> cfg) {
            super.setup(cfg);
            // A missing or non-array "sounds" leaves the list as it is.
            JMArray<JMNode> list = JMM.toArray(cfg.get("sounds"));
            if (list != null) {
                for (JMNode n : list) {
                    sounds.add(Audio.createAndSetupSound(n));
                }
            }
        }

        public void add(Sound sound) {
            sounds.add(sound);
        }

        @Override
        public void stop() {
            for (Sound s : sounds) {
                s.stop();
            }
        }
    }

    /**
     * All sounds at once; complete when the last one completes.
     */
    public static class Group extends Composite {

        @Override
        public void play(final SoundHandler<Sound> handler) {
            // An empty group completes at once, so its caller still hears back.
            if (sounds.isEmpty()) {
                notifyComplete(handler);
                return;
            }
            // A one-element array lets the anonymous handlers share a mutable countdown. With
            // three children, the group completes on the third onComplete; onStop from a child
            // does not count down.
            final int[] left = {sounds.size()};
            for (Sound s : sounds) {
                s.play(new SoundHandler<Sound>() {
                    @Override
                    public void onComplete(Sound caller) {
                        if (--left[0] == 0) {
                            notifyComplete(handler);
                        }
                    }
                });
            }
        }

        @Override
        public void loop() {
            for (Sound s : sounds) {
                s.loop();
            }
        }

        @Override
        public int getDuration() {
            // The longest child sets the duration, or 0 when there are no children.
            int max = 0;
            for (Sound s : sounds) {
                max = Math.max(max, s.getDuration());
            }
            return max;
        }
    }

    /**
     * The sounds one after another.
     */
    public static class Sequence extends Composite {

        /**
         * Index of the child now playing, or -1 when idle; each child's completion handler checks
         * it before moving on.
         */
        private int current = -1;
        private com.bralevo.utils.timer.Timer.Handle loopTimer;

        @Override
        public void play(SoundHandler<Sound> handler) {
            playFrom(0, handler);
        }

        private void playFrom(final int index, final SoundHandler<Sound> handler) {
            current = index;
            // Past the last child, the index is reset and the sequence completes, so an empty
            // sequence completes at once.
            if (index >= sounds.size()) {
                current = -1;
                notifyComplete(handler);
                return;
            }
            sounds.get(index).play(new SoundHandler<Sound>() {
                @Override
                public void onComplete(Sound caller) {
                    // A stale completion is ignored. For example, after stop sets current to -1, a
                    // late onComplete from child 1 no longer matches and does not start child 2.
                    if (current == index) {
                        playFrom(index + 1, handler);
                    }
                }
            });
        }

        @Override
        public void loop() {
            // sync stays true while playFrom is still running. If the whole sequence completes
            // inside that call, as with only Vibrate children, calling loop directly would recurse
            // without end. Instead the restart waits getDuration ms on a timer, and a total of 0
            // ends the loop. For example, two 200 ms vibrations restart every 400 ms.
            final boolean[] sync = {true};
            playFrom(0, new SoundHandler<Sound>() {
                @Override
                public void onComplete(Sound caller) {
                    if (!sync[0]) {
                        loop();
                    } else if (getDuration() > 0) {
                        loopTimer = Project.runAfter(getDuration(), new Runnable() {
                            @Override
                            public void run() {
                                loopTimer = null;
                                loop();
                            }
                        });
                    }
                }
            });
            // Cleared once playFrom returns, so a completion arriving later restarts the loop
            // immediately.
            sync[0] = false;
        }

        @Override
        public void stop() {
            // Resetting the index makes pending child completions ignored, cancelling the timer
            // stops a delayed restart, and then every child is stopped.
            current = -1;
            if (loopTimer != null) {
                loopTimer.cancel();
                loopTimer = null;
            }
            super.stop();
        }

        @Override
        public int getDuration() {
            // The sum of the child durations (200 + 300 gives 500), which is also the delay loop
            // uses when a sequence completes synchronously.
            int sum = 0;
            for (Sound s : sounds) {
                sum += s.getDuration();
            }
            return sum;
        }
    }
}
