/*
 * Manages a fixed-size pool of media players that all load the same audio source, so several
 * sounds or named frames of it can play at once. Configuration or the constructor sets the source,
 * polyphony, volume, mute, pan and frames. prepare() then creates polyphony players and loads them
 * one after another, and the first successful load marks the pool ready. Each player moves through
 * the idle (not loaded), ready (loaded and free) and active (playing) lists, and a PlayerManager
 * per player puts it back to ready when its playback stops or completes. play() gives the caller a
 * Handle that relays playback events to its handler, and when no player is free the oldest active
 * one is stopped and reused.
 */
package com.bralevo.ngm.uicore.media;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Scheduler;
import com.bralevo.ngm.uicore.platform.device.features.Media;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.binding.properties.IntegerProperty;
import com.bralevo.utils.collections.IdentityArrayList;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPool extends LoadableResource implements Configurable<JMObject<JMNode>> {

    protected static final Log logger = Logger.getLogger(AudioPool.class);

    /**
     * Token object passed to Audio.poolReady along with this pool; its private constructor limits
     * its creation to code inside AudioPool.
     */
    private static IDENTITY poolIdentity = new IDENTITY();
    /**
     * Shared by all pools and created on first use by audioPipe(), which is reached only from the
     * hinted play on devices without polyphony.
     */
    private static AudioPipe pipe;//singleton

    public static interface CFG extends LoadableResource.CFG {
        String FRAMES = "frames";
        String MUTED = "muted";
        String PAN = "pan";
        String POLYPHONY = "polyphony";
        String VOLUME = "volume";
    }

    /**
     * Every player created since the last reset; volume, mute and pan changes are pushed to all of
     * them.
     */
    private List<MediaPlayer> players = new ArrayList<MediaPlayer>(); 
    /**
     * Players created but not yet loaded; prepareIdle loads the first one and prepareCallback
     * removes it on success.
     */
    private List<MediaPlayer> playersIdle = new ArrayList<MediaPlayer>(); 
    /**
     * Players paused by pause(), or started by play() while the pool was paused; resume() starts
     * them and clears the list.
     */
    private List<MediaPlayer> playersPaused = new ArrayList<MediaPlayer>();
    /**
     * Managers of loaded players that are free to take a new play.
     */
    private List<PlayerManager> playersReady = new IdentityArrayList<PlayerManager>(); 
    /**
     * Managers currently assigned to a playback, oldest first; retrieve() takes index 0 when no
     * ready manager is left.
     */
    private List<PlayerManager> playersActive = new IdentityArrayList<PlayerManager>(); 
    private Map<String, Sound.Frame> frames = new HashMap<String, Sound.Frame>();
    private String source;
    /**
     * Next id given to a PlayerManager; reset() does not lower it, so ids keep counting up across
     * resets.
     */
    private int pid = 0;

    /**
     * Created lazily by activePlayersProperty(). Until then _activePlayers alone holds the count,
     * and afterwards the property's invalidate keeps it in step; volume, muted and pan below
     * follow the same pattern.
     */
    private IntegerProperty activePlayers;
    private int _activePlayers = 0;

    private FloatProperty volume;
    private float _volume = 1;

    private BooleanProperty muted;
    private boolean _muted = false;

    private FloatProperty pan;
    private float _pan = 0;

    /**
     * The ready handler is registered here, before any loading, so the pool reports itself to
     * Audio with the shared token once it becomes ready.
     */
    public AudioPool() {
        //onReady listener for notify audio about loading
        addReadyHandler(new Handler<LoadableResource>() {
            @Override
            public void handle(LoadableResource pool) {
                Audio.poolReady(poolIdentity, AudioPool.this);
            }
        });
    }

    /**
     * Polyphony passed here goes through the same clamping as setPolyphony.
     */
    public AudioPool(String source, int polyphony) {
        this();
        setSource(source);
        setPolyphony(polyphony);
    }

    @Override
    public Type getResourceType() {
        return Type.AUDIO;
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Without an explicit preload key in the config, the preload mode is set to DEFERRED.
        if (!(cfg.contains("preload") || cfg.contains("preload.deferred"))) {
            setPreload(Preload.DEFERRED);
        }
        if (cfg.contains(CFG.MUTED)) {
            setMuted(cfg.getBoolean(CFG.MUTED));
        }
        if (cfg.contains(CFG.VOLUME)) {
            // The volume and pan values are read as floats, so a fractional value in the config
            // reaches the float setters.
            setVolume(cfg.getFloat(CFG.VOLUME));
        }
        if (cfg.contains(CFG.PAN)) {
            setPan(cfg.getFloat(CFG.PAN));
        }
        if (cfg.contains(CFG.POLYPHONY)) {
            setPolyphony(cfg.getInt(CFG.POLYPHONY));
        }
        if (cfg.contains(CFG.FRAMES)) {
            // Each frame entry maps an id to an int array of start and duration; for example
            // "hit": [500, 200] calls addFrame("hit", 500, 200), and elements after the second are
            // not read.
            JMObject<JMNode> cfgFrames = (JMObject<JMNode>) cfg.get(CFG.FRAMES);
            for (String frameId : cfgFrames.fields()) {
                int[] frameRange = JMM.intArray(cfgFrames.get(frameId));
                addFrame(frameId, frameRange[0], frameRange[1]);
            }
        }
        
    }

    /**
     * A plain value is used as the URL directly. An object maps format names to URLs: the entry
     * for the device's preferred audio format wins, then "default", then the first field. An empty
     * object, or null from all three lookups, throws IllegalArgumentException. Any other node type
     * leaves url null, and that case is only logged.
     */
    @Override
    protected void setupURL(JMNode cfg) {
        String url = null;
        switch (cfg.nodeType()) {
        case VALUE:
            url = JMHelper.asValue(cfg).asText();
            break;
        case OBJECT:
            JMObject<JMNode> cfgURLs = JMM.toObject(cfg);
            if (cfgURLs.isEmpty()) {
                throw new IllegalArgumentException("Can't setup url from empty object");
            }
            String prefferedUrl = cfgURLs.getString(Device.getFeature(Media.class).preferredAudioFormat().type());
            if (prefferedUrl == null) {
                prefferedUrl = cfgURLs.getString("default");
            }
            if (prefferedUrl == null) {
                prefferedUrl = cfgURLs.getString(cfgURLs.fields().iterator().next());
            }
            if (prefferedUrl == null) {
                throw new IllegalArgumentException("Can't setup source using object: " + cfgURLs.toString());
            }
            url = prefferedUrl;
            break;
        default:
            break;
        }
        if (url != null) {
            setUrl(url);
        } else {
            logger.error("Can't setup url from config: '" + cfg + "'");
        }

    }

    /**
     * Keeps the URL in the base class and derives the player source from it through
     * Resources.mediaPath; prepareIdle later loads that source.
     */
    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        setSource(Resources.mediaPath(url));
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The map is keyed by id, so adding an existing id replaces its frame.
     */
    public void addFrame(String frameId, int start, int duration) {
        frames.put(frameId, new Sound.Frame(this, start, duration));
    }

    public Sound.Frame getFrame(String id) {
        return frames.get(id);
    }

    /**
     * Returns the map itself, so changes made by callers affect this pool's frames.
     */
    public Map<String, Sound.Frame> getFramesMap() {
        return frames;
    }

    /**
     * Adapts a Runnable to a ready handler; null is ignored.
     */
    public void addOnReadyHandler(final Runnable onReady) {
        if (onReady != null) {
            addReadyHandler(new Handler<LoadableResource>() {
                @Override
                public void handle(LoadableResource event) {
                    onReady.run();
                }
            });
        }
    }

    public void prepare() {
        prepare(null);
    }

    @Override
    public void prepare(Handler<LoadableResource> onReady) {
        if (onReady != null) {
            addReadyHandler(onReady);
        }
        prepareInternal();
    }

    /**
     * A non-empty idle list means a load is still in progress, so the call only warns. Players are
     * created only when none exist, which is on the first prepare or after reset. The current
     * mute, volume and pan are pushed to them at once, because the setters reach only players
     * already in the list. prepareIdle then loads the first idle player, and prepareCallback
     * continues with the rest.
     */
    protected void prepareInternal() {
        if (!playersIdle.isEmpty()) {
            logger.warn(toString() + " already in prepare state");
        } else {
            if (players.isEmpty()) {
                if(logger.hasLevel(Log.Level.DEBUG))logger.debug("Prepare " + this);
                addPlayers(getPolyphony());
                invalidateMute();
                invalidateVolume();
                invalidatePan();
            }
            prepareIdle();
        }
    }

    protected void prepareIdle() {
        // Loads one player at a time; does nothing when Audio reports loading is not possible or
        // no idle player is left.
        if (Audio.isLoadable() && !playersIdle.isEmpty()) {
            playersIdle.get(0).prepare(getSource());
        }
    }

    @Override
    public boolean isPreloadSuspendable() {
        return Audio.isPreloadSuspendable();
    }

    /**
     * Unload all players and their resources
     */
    @Override
    public void unload(Handler<LoadableResource> onUnload) {
        reset();
        super.unload(onUnload);
    }

    /**
     * Stops playback, disposes every player and empties all lists, so the next prepare creates a
     * fresh set of getPolyphony() players. Frames, volume, mute, pan and polyphony are kept.
     */
    public void reset() {
        if(logger.hasLevel(Log.Level.DEBUG))logger.info("Reset " + this);
        stop();
        for (MediaPlayer player : players) {
            player.dispose();
        }
        players.clear();
        playersIdle.clear();
        playersActive.clear();
        playersReady.clear();
        playersPaused.clear();
    }

    /**
     * One callback shared by all players of this pool, set on each in addPlayer.
     */
    private Callback<MediaPlayer> prepareCallback = new Callback<MediaPlayer>() {

        @Override
        public void onSuccess(MediaPlayer player) {
            // Moves the loaded player from idle to ready and schedules the next idle load through
            // Project.runLater, so that load starts outside this callback. The first success marks
            // the pool ready, so playback can begin before every player has loaded.
            playersIdle.remove(player);
            playersReady.add(player.<PlayerManager> getMediaHandler());
            Project.runLater(new Runnable() {
                @Override
                public void run() {
                    prepareIdle();
                }
            });
            if (!isReady()) {
                setReady();
            }
        }

        @Override
        public void onFailure(Throwable cause) {
            // Only a failure before the pool is ready becomes the pool's exception; later failures
            // are only logged.
            if (!isReady()) {
                setException(cause);
            }
            logger.warn("Can't prepare player, src: " + getSource(), cause);
        }
    };

    /**
     * Each new player starts idle, gets its own PlayerManager with the next pid as media handler,
     * and reports load results to prepareCallback.
     */
    private void addPlayer() {
        MediaPlayer player = Audio.createPlayer();
        players.add(player);
        playersIdle.add(player);
        player.setMediaHandler(new PlayerManager(pid++, player));
        player.setOnReady(prepareCallback);
    }

    /**
     * Prefers the first ready manager, moving it to active and updating the count. With force and
     * nothing ready, it takes the oldest active manager, stops it without releasing it and moves
     * it to the end, so the active count stays the same. Example: with polyphony 2 and A then B
     * playing, a third play stops A and leaves the active list as B, A. Returns null when nothing
     * is ready and either force is false or nothing is active.
     */
    protected PlayerManager retrieve(boolean force) {
        PlayerManager manager;
        if (!playersReady.isEmpty()) {
            manager = playersReady.remove(0);
            playersActive.add(manager);
            setActivePlayers(playersActive.size());
        } else if (force && !playersActive.isEmpty()) {
            manager = playersActive.remove(0);
            manager.forceStop();
            playersActive.add(manager);
        } else {
            manager = null;
        }
        return manager;
    }

    public IntegerProperty activePlayersProperty() {
        if(activePlayers == null) {
            activePlayers = new IntegerProperty(_activePlayers) {
                @Override
                protected void invalidate() {
                    _activePlayers = getValue();
                    super.invalidate();
                }
            };
        }
        return activePlayers;
    }

    /**
     * Writes through the property when it exists, so the property's invalidate runs; otherwise
     * only the backing field changes.
     */
    protected void setActivePlayers(int value) {
        if(activePlayers == null) {
            _activePlayers = value;
        } else {
            activePlayers.setValue(value);
        }
    }

    public int getActivePlayers() {
        return _activePlayers;
    }

    public boolean hasActivePlayers() {
        return getActivePlayers() > 0;
    }

    public List<MediaPlayer> getPlayers() {
        return players;
    }

    public FloatProperty volumeProperty() {
        if(volume == null) {
            volume = new FloatProperty(_volume) {
                @Override
                protected void invalidate() {
                    // _volume is updated before the players, because invalidateVolume reads
                    // getVolume().
                    _volume = getValue();
                    super.invalidate();
                    invalidateVolume();
                }
            };
        }
        return volume;
    }

    /**
     * Without a property, players are touched only when the value actually changes; with one, the
     * property's invalidate stores the value and pushes it to the players.
     */
    public void setVolume(float value) {
        if(volume == null) {
            if(_volume != value) {
                _volume = value;
                invalidateVolume();
            }
        } else {
            volume.setValue(value);
        }
    }

    public float getVolume() {
        return _volume;
    }

    /**
     * Sets the pool volume on every created player; players created later get it from
     * prepareInternal.
     */
    public void invalidateVolume() {
        List<MediaPlayer> players = getPlayers();
        float vol = getVolume();
        for (int i = 0, size = players.size(); i < size; i++) {
            players.get(i).setVolume(vol);
        }
    }

    public BooleanProperty mutedProperty() {
        if(muted == null) {
            muted = new BooleanProperty(_muted) {
                @Override
                protected void invalidate() {
                    _muted = getValue();
                    super.invalidate();
                    invalidateMute();
                }
            };
        }
        return muted;
    }

    public void setMuted(boolean value) {
        if(muted == null) {
            if(_muted != value) {
                _muted = value;
                invalidateMute();
            }
        } else {
            muted.setValue(value);
        }
    }

    public boolean isMuted() {
        return _muted;
    }

    public void invalidateMute() {
        List<MediaPlayer> players = getPlayers();
        boolean mute = isMuted();
        for (int i = 0, size = players.size(); i < size; i++) {
            players.get(i).setMuted(mute);
        }
    }

    public FloatProperty panProperty() {
        if(pan == null) {
            pan = new FloatProperty(_pan) {
                @Override
                protected void invalidate() {
                    _pan = getValue();
                    super.invalidate();
                    invalidatePan();
                }
            };
        }
        return pan;
    }

    public void setPan(float value) {
        if(pan == null) {
            if(_pan != value) {
                _pan = value;
                invalidatePan();
            }
        } else {
            pan.setValue(value);
        }
    }

    public float getPan() {
        return _pan;
    }

    public void invalidatePan() {
        List<MediaPlayer> players = getPlayers();
        float pan = getPan();
        for (int i = 0, size = players.size(); i < size; i++) {
            players.get(i).setPan(pan);
        }
    }

    /**
     * updateValue clamps every value and logs a warning: anything below 1 becomes 1, and on a
     * device without polyphony anything other than 1 becomes 1. For example setPolyphony(0), and
     * setPolyphony(4) on a monophonic device, both store 1. prepareInternal reads this value when
     * it creates players.
     */
    private IntegerProperty polyphony = new IntegerProperty(1) {

        @Override
        protected void updateValue(int polyphony) {
            if (polyphony < 1) {
                AudioPool.logger.warn("Polyphony must be greater than zero, try to set: " + polyphony + ", set to monophonic, " + AudioPool.this.toString());
                super.updateValue(1);
            } else if (!Audio.isPolyphonic() && polyphony != 1) {
                AudioPool.logger.warn("Device doesn't support polyphony, downgrade to monophonic, " + AudioPool.this.toString());
                super.updateValue(1);
            } else {
                super.updateValue(polyphony);
            }
        }
    };

    public IntegerProperty polyphonyProperty() {
        return polyphony;
    }

    private int changePolyphony(int cur, int polyphony) {
        if (polyphony > cur) {
            addPlayers(polyphony - cur);
        }
        return polyphony;
    }

    public int getPolyphony() {
        return polyphonyProperty().getValue();
    }

    public void setPolyphony(int polyphony) {
        polyphonyProperty().setValue(polyphony);
    }

    private void addPlayers(int count) {
        for (int i = 0; i < count; i++) {
            addPlayer();
        }
    }

    /**
     * delayed {@link Sound} play
     * 
     * @param when - when delay in msec
     * @param start - frame start
     * @param len - frame len
     * @param cycles - frame repeats
     * @param handler - playback event handler
     * @see AudioHandler
     * @return Scheduler.Task
     */
    public Scheduler.Task schedule(int when, final int start, final int len, final int cycles, final AudioHandler<Handle> handler) {
        // The action keeps the Handle from its run, so a cancel after playback began stops that
        // playback; a cancel before run finds no handle and does nothing.
        return Audio.schedule(when, new Scheduler.Action() {

            private Handle handle;

            @Override
            public void cancel(Scheduler.Task owner) {
                if(handle != null) {
                    handle.stop();
                }
            }

            @Override
            public void run(Scheduler.Task owner) {
                handle = AudioPool.this.play(start, len, cycles, handler);
            }
        });
    }

    /**
     * Play {@link Sound}
     * 
     * @param start - frame start
     * @param len - frame len
     * @param cycles - frame repeats
     * @param handler - playback event handler
     * @see AudioHandler
     * @return Handle
     */
    public Handle play(int start, int len, int cycles, AudioHandler<Handle> handler) {
        // Wraps the caller's handler in a new Handle. The Handle is returned even when no player
        // was available; it then never gets a manager, and its stop() does nothing.
        return playInternal(start, len, cycles, new Handle(handler));
    }

    /**
     * Simplified method for play
     * 
     * @param start - frame start
     * @param len - frame len
     * @return Handle
     */
    public Handle play(int start, int len) {
        // Uses cycles 1 and no handler.
        return play(start, len, 1, null);
    }

    /**
     * Play with {@link AudioPipe} hint
     * 
     * @param hint - pipe hint, used when the device is not polyphonic
     * @param start - frame start
     * @param len - frame len
     * @param cycles - frame repeats
     * @param handler - playback event handler
     * @return Handle
     */
    public Handle play(AudioPipe.Hint hint, int start, int len, int cycles, AudioHandler<Handle> handler) {
        // Only devices without polyphony use the hint: IGNORE drops the play and returns null, and
        // any other hint goes through the shared AudioPipe. On polyphonic devices the hint is
        // ignored and the pool plays directly.
        return !Audio.isPolyphonic() ? (hint == AudioPipe.Hint.IGNORE ? null : audioPipe().play(hint, this, start, len, cycles, handler)) : play(start, len, cycles, handler);
    }

    private static AudioPipe audioPipe() {
        if (pipe == null) {
            pipe = new AudioPipe();
        }
        return pipe;
    }

    /**
     * Forces retrieval, so the play goes ahead whenever any manager is ready or active; only
     * otherwise is it skipped, returning the handle it was given.
     */
    Handle playInternal(int start, int len, int cycles, Handle handle) {
        PlayerManager p = retrieve(true);
        if (p != null) {
            handle = p.play(start, len, cycles, handle);
        } else {
            logger.info("No available players, skip play, " + toString());
        }
        return handle;
    }

    /**
     * Stop all active or paused players
     */
    public void stop() {
        // Acts only on players that are playing or paused, and empties the paused list so a later
        // resume() does not restart them.
        MediaPlayer p;
        for (int i = 0, size = players.size(); i < size; i++) {
            p = players.get(i);
            if (p.getState().isPlaying() || p.getState().isPaused()) {
                p.stop();
                playersPaused.clear();
            }
        }
    }

    /**
     * Pause playing players
     */
    public void pause() {
        // Records only players that were playing, so resume() restarts exactly these and players
        // already paused are not added again.
        for (MediaPlayer p : players) {
            if (p.getState().isPlaying()) {
                p.pause();
                playersPaused.add(p);
            }
        }
    }

    /**
     * Resume paused players
     */
    public void resume() {
        // Calls play() with no arguments on each recorded player, then clears the list; isPaused()
        // is then false unless the project itself is paused.
        for (int i = 0, size = playersPaused.size(); i < size; i++) {
            playersPaused.get(i).play();
        }
        playersPaused.clear();
    }

    /**
     * Check if has active looped players
     * 
     * @return boolean
     */
    public boolean hasLoops() {
        MediaPlayer player;
        for (int i = 0, size = players.size(); i < size; i++) {
            player = players.get(i);
            if (player.getState().isReady() && player.isLooped()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while any player of this pool is held paused or the whole project is paused;
     * PlayerManager.play checks it to defer new playback.
     */
    public boolean isPaused() {
        return !playersPaused.isEmpty() || Project.isPaused();
    }

    @Override
    public String toStringParams() {
        return "source='" + getSource() + "', polyphony=" + getPolyphony() + ", muted=" + isMuted();
    }

    /**
     * Caller-facing token for one playback: it relays events from its PlayerManager to the
     * caller's handler, passing itself as the source. For start, repeat, resume and tick the base
     * class runs first; for stop, complete and pause the caller's handler runs first.
     */
    public static class Handle extends AudioHandler<PlayerManager> {

        private PlayerManager playerManger;
        private AudioHandler<Handle> handler;

        public Handle() {
            super();
        }

        /**
         * Copies the start offset from the caller's handler; PlayerManager.play reads it as the
         * playback offset.
         */
        public Handle(AudioHandler<Handle> handler) {
            super();
            this.handler = handler;
            if (handler != null) {
                setOffset(handler.getOffset());
            }
        }

        /**
         * Does nothing before onStart has attached a manager, and PlayerManager.stop ignores this
         * handle once the manager has moved on to another one.
         */
        public void stop() {
            if(playerManger != null) {
                playerManger.stop(this);
            }
        }

        public PlayerManager getPlayerManger() {
            return playerManger;
        }

        /*
         * Invokes declared {@link AudioHandler } handlers.
         */

        @Override
        public void onStart(PlayerManager caller) {
            super.onStart(caller);
            playerManger = caller;
            if (handler != null)
                handler.onStart(this);
        }

        @Override
        public void onRepeat(PlayerManager caller, int remain) {
            super.onRepeat(caller, remain);
            if (handler != null) {
                handler.onRepeat(this, remain);
            }
        }

        @Override
        public void onStop(PlayerManager caller) {
            if (handler != null) {
                handler.onStop(this);
            }
            super.onStop(caller);
        }

        @Override
        public void onComplete(PlayerManager caller) {
            if (handler != null) {
                handler.onComplete(this);
            }
            super.onComplete(caller);
        }

        @Override
        public void onPause(PlayerManager caller) {
            if (handler != null) {
                handler.onPause(this);
            }
            super.onPause(caller);
        }

        @Override
        public void onResume(PlayerManager caller) {
            super.onResume(caller);
            if (handler != null) {
                handler.onResume(this);
            }
        }

        @Override
        public void onTick(PlayerManager caller, int elapsed) {
            super.onTick(caller, elapsed);
            if (handler != null) {
                handler.onTick(this, elapsed);
            }
        }
    }

    /**
     * Media handler bound to one player for the player's whole life. It tracks the Handle of the
     * current playback and forwards player events to it. When playback stops or completes, it
     * moves itself from the active list back to the ready list.
     */
    class PlayerManager extends AudioHandler<MediaPlayer> {

        /**
         * Handle of the current playback; null while the player is free.
         */
        Handle activeHandle;

        boolean playing = true;
        /**
         * True only while forceStop runs, so release() leaves this manager in the active list that
         * retrieve has just reassigned it to.
         */
        boolean noRelease = false;
        int id;
        MediaPlayer player;

        PlayerManager(int id, MediaPlayer player) {
            super();
            this.id = id;
            this.player = player;
        }

        public MediaPlayer getPlayer() {
            return player;
        }

        /**
         * A previous handle still attached gets onStop without the player being stopped, since the
         * player is about to take the new frame. The offset comes from the new handle, or 0 when
         * there is none. When the pool is paused the player is not started here, and it is added
         * to the paused list at most once.
         */
        protected Handle play(int start, int len, int repeats, Handle handle) {
            if (activeHandle != null) {
                activeHandle.onStop(this);
            }
            activeHandle = handle;
            player.setFrame(start, len);
            int offset = activeHandle == null ? 0 : activeHandle.getOffset();
            if (!AudioPool.this.isPaused()) {
                player.play(repeats, offset);
            } else if (!playersPaused.contains(player)) {
                // pool is paused: remember the player so resume() starts it
                player.setCycles(repeats);
                playersPaused.add(player);
            }
            return activeHandle;
        }

        public void setVolume(float volume) {
            // Scales a per-playback factor by the pool volume; with pool volume 0.5 and factor 0.8
            // the player gets 0.4.
            player.setVolume(AudioPool.this.getVolume() * volume);
        }

        public void setPan(float pan) {
            player.setPan(pan);
        }

        protected void stop(Handle handle) {
            // Ignores a handle that is no longer current, so stopping an old playback cannot cut
            // off a newer one that reused this player.
            if (activeHandle == handle) {
                player.stop();
            }
        }

        public void forceStop() {
            noRelease = true;
            player.stop();
            noRelease = false;
        }

        @Override
        public void onStart(MediaPlayer caller) {
            super.onStart(caller);
            playing = true;
            if (activeHandle != null) {
                activeHandle.onStart(this);
            }
        }

        @Override
        public void onRepeat(MediaPlayer caller, int remain) {
            super.onRepeat(caller, remain);
            if (activeHandle != null) {
                activeHandle.onRepeat(this, remain);
            }
        }

        @Override
        public void onPause(MediaPlayer caller) {
            if (activeHandle != null) {
                activeHandle.onPause(this);
            }
            super.onPause(caller);
        }

        @Override
        public void onResume(MediaPlayer caller) {
            super.onResume(caller);
            if (activeHandle != null) {
                activeHandle.onResume(this);
            }
        }

        @Override
        public void onTick(MediaPlayer caller, int elapsed) {
            super.onTick(caller, elapsed);
            if (activeHandle != null) {
                activeHandle.onTick(this, elapsed);
            }
        }

        @Override
        public void onStop(MediaPlayer caller) {
            // The handle is captured before onEnd clears it, so it still gets notified after the
            // manager is back in the ready list. The player is also removed from the paused list
            // so resume() will not restart it.
            Handle curHandle = activeHandle;
            onEnd();
            if (curHandle != null) {
                curHandle.onStop(this);
            }
            playersPaused.remove(player);
            super.onStop(caller);
        }

        @Override
        public void onComplete(MediaPlayer caller) {
            Handle curHandle = activeHandle;
            onEnd();
            if (curHandle != null) {
                curHandle.onComplete(this);
            }
            super.onComplete(caller);
        }

        protected void release() {
            // remove returns false when this manager is not active, which keeps it from being
            // added to the ready list twice.
            if (!noRelease && playersActive.remove(this)) {
                playersReady.add(this);
                setActivePlayers(playersActive.size());
            }
        }

        protected void onEnd() {
            playing = false;
            activeHandle = null;
            release();
        }
    }

    //marker
    public static final class IDENTITY {
        private IDENTITY() {
        }
    }

    /**
     * Logs each event except ticks, for tracing playback.
     */
    public static class DebugHandler extends AudioHandler<Handle> {

        public DebugHandler() {
            super();
        }

        @Override
        public void onStart(Handle caller) {
            super.onStart(caller);
            Logger.info("OnStart");
        }

        @Override
        public void onRepeat(Handle caller, int remain) {
            super.onRepeat(caller, remain);
            Logger.info("OnRepeat");
        }

        @Override
        public void onStop(Handle caller) {
            super.onStop(caller);
            Logger.info("OnStop");
        }

        @Override
        public void onComplete(Handle caller) {
            super.onComplete(caller);
            Logger.info("OnComplete");
        }

        @Override
        public void onPause(Handle caller) {
            super.onPause(caller);
            Logger.info("OnPause");
        }

        @Override
        public void onResume(Handle caller) {
            super.onResume(caller);
            Logger.info("OnResume");
        }

        @Override
        public void onTick(Handle caller, int elapsed) {
            super.onTick(caller, elapsed);
        }
    };

}
