/*
 * Static facade over audio: it holds global mute and volume, a lazily made scheduler, named sound
 * pipes, a sound-type factory and the AudioConfig that owns pools and sounds. Mute and volume
 * setters store a field and tell MediaPlayer to re-read the master parameter, either directly or
 * through bindable properties; once a property exists, sets go through it. suspend and resume
 * pause and restart the scheduler and every pool as a pair, guarded by the paused flag. poolReady
 * counts reports until all pools have reported, then queues the ready handlers through
 * Project.runLater, and reset returns this state to defaults.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.uicore.common.Scheduler;
import com.bralevo.ngm.uicore.media.AudioConfig;
import com.bralevo.ngm.uicore.media.AudioPool;
import com.bralevo.ngm.uicore.media.MediaPlayer;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundPipe;
import com.bralevo.ngm.uicore.platform.device.features.Media;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.TypeFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Audio {

    /**
     * Made lazily by getConfig and replaced by reset, so read it through getConfig.
     */
    protected static AudioConfig config;
    protected static Log logger = Logger.getLogger(Audio.class);
    protected static boolean paused = false;
    protected static Map<String, SoundPipe> pipes = new HashMap<>();
    private static TypeFactory<Sound> fSounds = new TypeFactory<>("[SoundFactory] ");
    /**
     * _muted mirrors this property, so isMuted works before the property has been created.
     */
    private static BooleanProperty muted;
    private static boolean _muted = false;
    private static FloatProperty volume;
    private static float _volume = 1;
    private static Scheduler scheduler;
    /**
     * Read from the AUDIO_LOADABLE flag when the class loads; load and setLoadable change it
     * later.
     */
    private static boolean loadable = Flag.AUDIO_LOADABLE.isActive();

    /**
     * SFX1 to SFX3 append a digit char to SFX, giving "sfx1", "sfx2" and "sfx3".
     */
    public static final String ALERTS = "alerts", AUX = "aux", MUSIC = "music", SFX = "sfx", PIPE1 = "pipe1", PIPE2 = "pipe2", PIPE3 = "pipe3", SFX1 = SFX + '1', SFX2 = SFX + '2', SFX3 = SFX + '3', FIFO = "stack", LIFO = "queue";
    public static final int DEFAULT_POLYPHONY = 3;

    public static void setup(JMObject<JMNode> config) {
        getConfig().setup(config);
    }

    public static AudioConfig getConfig() {
        if (config == null) {
            config = new AudioConfig();
        }
        return config;
    }

    public static boolean isPolyphonic() {
        return Device.getFeature(Media.class).isPolyphonic();
    }

    public static MediaPlayer createPlayer() {
        return createPlayer(Media.DecodeMode.STATIC);
    }

    public static MediaPlayer createPlayer(Media.DecodeMode mode) {
        Media media = Device.getFeature(Media.class);
        return media.createAudioPlayer(mode);
    }

    public static BooleanProperty mutedProperty() {
        if (muted == null) {
            // _muted is updated before super.invalidate runs, so code reached from there that
            // reads isMuted sees the new value, and MediaPlayer is told last.
            muted = new BooleanProperty(_muted) {
                @Override
                protected void invalidate() {
                    _muted = getValue();
                    super.invalidate();
                    invalidateMuted();
                }
            };
        }
        return muted;
    }

    public static boolean isMuted() {
        return _muted;
    }

    @Deprecated
    public static void mute(boolean muted) {
        setMuted(muted);
    }

    public static void setMuted(boolean value) {
        // Once the property exists, sets go through it so its invalidate override runs; before
        // that the field is set and players are told directly.
        if (muted != null) {
            muted.setValue(value);
        } else {
            _muted = value;
            invalidateMuted();
        }
    }

    private static void invalidateMuted() {
        MediaPlayer.invalidateMasterParam(MediaPlayer.Param.MUTED);
    }

    public static FloatProperty volumeProperty() {
        if (volume == null) {
            // Same order as mutedProperty: _volume is refreshed before super.invalidate and
            // MediaPlayer is told after it.
            volume = new FloatProperty(_volume) {
                @Override
                protected void invalidate() {
                    _volume = getValue();
                    super.invalidate();
                    invalidateVolume();
                }
            };
        }
        return volume;
    }

    public static void setVolume(float value) {
        if (volume != null) {
            volume.setValue(value);
        } else {
            _volume = value;
            invalidateVolume();
        }
    }

    public static float getVolume() {
        return _volume;
    }

    private static void invalidateVolume() {
        MediaPlayer.invalidateMasterParam(MediaPlayer.Param.VOLUME);
    }

    public static Scheduler.Task schedule(int after, Scheduler.Action action) {
        // Made on first use, so suspend, resume and reset skip it while it is still null.
        if (scheduler == null) {
            scheduler = new Scheduler();
        }
        return scheduler.schedule(after, action);
    }

    public static void suspend() {
        // Repeated suspend calls do nothing, so pools are paused once and a single resume undoes
        // it.
        if (paused == false) {
            if (scheduler != null) {
                scheduler.pause();
            }
            for (AudioPool pool : getPools()) {
                pool.pause();
            }
            paused = true;
        }
    }

    public static void resume() {
        if (paused == true) {
            if (scheduler != null) {
                scheduler.resume();
            }
            for (AudioPool pool : getPools()) {
                pool.resume();
            }
            paused = false;
        }
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * The scheduler and all pools stop before mute and volume revert, and pools are reset from the
     * current config before a new AudioConfig replaces it, since getPools reads whichever config
     * is current.
     */
    static void reset() {
        if (scheduler != null) {
            scheduler.stop();
        }
        stopAll();

        setMuted(false);
        setVolume(1);
        for (AudioPool p : getPools()) {
            p.reset();
        }
        pipes = new HashMap<>();
        config = new AudioConfig();

        // Counting restarts at zero and pending handlers are dropped, so handlers added before a
        // reset do not run.
        readyPools = 0;
        onReady.clear();
        MediaPlayer.disposeAll();
        fSounds.unregisterAll();
    }

    public static AudioPool getPool(String poolId) {
        return getConfig().getPool(poolId);
    }

    public static Collection<AudioPool> getPools() {
        return getConfig().getPools();
    }

    public static void mutePool(String poolId, boolean mute) {
        AudioPool pool = getPool(poolId);
        if (pool != null) {
            pool.setMuted(mute);
        }
    }

    public static void stopPool(String poolId) {
        AudioPool pool = getPool(poolId);
        if (pool != null) {
            pool.stop();
        }
    }

    public static void stopAll() {
        for (String poolId : getConfig().getIds()) {
            stopPool(poolId);
        }
    }

    public static boolean hasActivePlayers() {
        for (AudioPool pool : getPools()) {
            if (pool.hasActivePlayers()) {
                return true;
            }
        }
        return false;
    }

    public static Sound getSound(String id) {
        return getConfig().getSound(id);
    }

    public static void registerSound(String type, Class<? extends Sound> clazz) {
        fSounds.register(type, clazz);
    }

    public static Sound createSound(String type) {
        return fSounds.create(type);
    }

    public static Sound createAndSetupSound(JMNode cfg) {
        Sound sound;
        String type;
        // VALUE nodes become a Sound.Ref named by their text, OBJECT nodes are built by the
        // factory from their "type" field (default "frame") and set up from that object, and other
        // node types are logged and replaced by Sound.Silence.
        switch (cfg.nodeType()) {
            case VALUE:
                //simple reference sound
                sound = new Sound.Ref(((JMValue) cfg).asText());
                break;
            case OBJECT:
                JMObject<JMNode> cfgSound = JMM.toObject(cfg);
                type = cfgSound.getString("type", "frame");
                sound = createSound(type);
                sound.setup(cfgSound);
                break;
            default:
                logger.error("Can't create sound, use Silence. Config: " + cfg);
                sound = new Sound.Silence();
                break;
        }
        return sound;
    }

    public static Map<String, Sound> getSoundMap() {
        return getConfig().getSoundMap();
    }

    public static void stop(Sound... sounds) {
        if (sounds.length != 0) {
            for (Sound sound : sounds) {
                sound.stop();
            }
        }
    }

    public static void registerPipe(String id, SoundPipe pipe) {
        pipes.put(id, pipe);
    }

    /**
     * Unchecked cast: the caller picks T, and a mismatch with the stored pipe raises
     * ClassCastException only where the result is used as T.
     */
    public static <T extends SoundPipe> T getPipe(String id) {
        return (T) pipes.get(id);
    }

    /**
     * Counts poolReady calls since class load or reset; identity and pool are not checked, so a
     * pool that reports twice counts twice.
     */
    private static int readyPools = 0;
    private static ArrayList<Runnable> onReady = new ArrayList<>();

    public static void poolReady(AudioPool.IDENTITY identity, AudioPool pool) {
        readyPools++;
        if (logger.hasLevel(Log.Level.DEBUG)) {
            logger.debug("Ready Pools: " + readyPools + " Total: " + getPools().size());
        }
        // With 3 pools the third report runs the handlers; later reports also pass the >= test but
        // find the handler list empty.
        if (readyPools >= getPools().size()) {
            onReady();
        }
    }

    public static void setOnReadyHandler(Runnable onReadyHandler) {
        onReady.add(onReadyHandler);
    }

    private static void onReady() {
        logger.debug("Audio pools ready");
        if (!onReady.isEmpty()) {
            for (Runnable readyHandler : onReady) {
                // Handlers are deferred through Project.runLater, then the list is cleared so each
                // is queued once.
                Project.runLater(readyHandler);
            }
            onReady.clear();
        }
    }
    
    public static boolean isLoadable() {
        // Needs both the global AUDIO flag and the loadable field.
        return Flag.AUDIO.isActive() && loadable;
    }

    public static void setLoadable(boolean value) {
        loadable = value;
    }

    public static void load() {
        // Pools are prepared only when loadable goes from false to true; if loadable is already
        // true, load does nothing.
        if (Flag.AUDIO.isActive() && !loadable) {
            loadable = true;
            logger.debug("Audio.load, prepare pools");
            for (AudioPool pool : getPools()) {
                pool.prepare();
            }
        }
    }
    private static Boolean preloadSuspendable = null;

    public static boolean isPreloadSuspendable() {
        // Worked out once with a temporary player that is disposed at once; the answer is then
        // cached.
        if (preloadSuspendable == null) {
            MediaPlayer player = createPlayer();
            preloadSuspendable = player.isPreloadSuspendable();
            player.dispose();
        }
        return preloadSuspendable;
    }
}
