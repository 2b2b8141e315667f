/*
 * Holds the running project's state in static fields: the loaded configuration tree, scene
 * configs, startup arguments, shared globals, the game client and core, and the timers that drive
 * the game loop. initLogger reads the arguments, so setArguments must come first. setup must run
 * before any config, scene or jmm lookup, and init needs the client it sets to reach the toolkit.
 * On each frame, tick applies queued tick-handler changes, calls the handlers, and then lets
 * ProjectTick step the clock, timers, events and stage at a fixed rate. reset tears the subsystems
 * down and returns to an uninitialized state so init can be called again.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMStringArray;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.uicore.GameCore;
import com.bralevo.ngm.uicore.autotest.AutotestApi;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.PlatformToolkit;
import com.bralevo.ngm.uicore.platform.device.features.HID;
import com.bralevo.ngm.uicore.project.evaluator.LexicalTranslator;
import com.bralevo.ngm.uicore.project.loader.JmmLoader;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.utils.Supplier;
import com.bralevo.utils.collections.IdentityArrayList;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.timer.SyntheticTimer;

import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import playn.core.PlayN;
import playn.core.util.Clock;

/**
 * This class is base project class, which holds all runtime-info, like configuration, running game core and linked platform toolkit.
 */
public final class Project {
    /**
     * JMC Literal for JM argument to set library log level
     */
    public static final String ARG_LOGLEVEL = "loglevel";

    /**
     * Child config object of jmm, taken in setup before expressions are evaluated. Evaluation
     * rewrites nodes of the tree in place, so lookups through this reference still see the
     * evaluated values.
     */
    private static JMObject<JMNode> configuration;
    private static JMObject<JMNode> jmm;
    private static JMObject<JMNode> buildInfo;
    /**
     * Maps scene id to scene config and is filled by setup. resetConfigs swaps in a new map rather
     * than clearing this one, so a key set returned earlier by scenes() still shows the old ids.
     */
    private static Map<String, JMObject<JMNode>> scenes = new HashMap<String, JMObject<JMNode>>();
    /**
     * Startup arguments. Each value is a text node or, for multi-valued keys, a string array; see
     * setArgument.
     */
    private static JMObject<JMNode> args = new JMBasicObject<JMNode>();
    private static Map<String, String> protoRoots = new HashMap<String, String>();
    private static Log log = Logger.getLogger(Project.class);
    /**
     * Arbitrary objects shared through setGlobal and getGlobal, cleared by reset.
     */
    private static Map<Object, Object> global = new HashMap<Object, Object>();
    /**
     * Set at the end of init and cleared by reset. init throws while it is true.
     */
    private static boolean initialized;
    private static boolean paused;
    private static GameClient gameClient;
    private static GameCore gameCore;
    /**
     * Game-loop timer driven by clock, so it stops advancing while the project is paused.
     * backgroundTimer is updated on every step, even when paused.
     */
    private static Timer gameLoopTimer;
    private static SyntheticTimer backgroundTimer;
    private static Clock.Source clock;

    /**
     * Fixed-step driver, called at the end of each tick after the registered handlers. It is null
     * before the first init.
     */
    private static ProjectTick ticker;

    static {
        // Default prefixes. For example, #sound/click resolves to resources/audio/sounds/click.
        protoRoots.put("#scene", "scenes");
        protoRoots.put("#cfg", "config");
        protoRoots.put("#ui", "ui");
        protoRoots.put("#res", "resources");
        protoRoots.put("#image", "resources/images");
        protoRoots.put("#slice", "resources/slices");
        protoRoots.put("#anim", "resources/animations");
        protoRoots.put("#format", "resources/formats");
        protoRoots.put("#text", "resources/texts");
        protoRoots.put("#audio", "resources/audio");
        protoRoots.put("#sound", "resources/audio/sounds");
    }

    /**
     * Call this method to complete initialization of project.
     * It sets up the timers, initializes events, scenes and stage and starts the renderer.
     * @param client client
     * @param updateRate update rate
     *
     * @see Stage#startRender
     */
    public static void init(GameClient client, int updateRate) {
        if(initialized) {
            throw new IllegalStateException("Project already initialized, use reset to change state");
        }

        gameClient = client;
        // Both timers are created only on the first init and survive reset, so a later init keeps
        // the clock step from the first call. updateRate counts updates per second and must be
        // non-zero: 30 gives a step of 1000/30 = 33 ms by integer division.
        if(gameLoopTimer == null) {
            clock = new Clock.Source(1000/updateRate);
            gameLoopTimer = new Timer(clock);
        }
        if(backgroundTimer == null) {
            backgroundTimer = new SyntheticTimer();
        }
        // The ticker always takes the rate of this call, computed the same way.
        ticker = new ProjectTick(1000/updateRate);

        HID hidFeature = Device.getFeature(HID.class);

        // Events gets the HID feature and Scenes gets the toolkit's view binder. Reaching the view
        // binder needs the gameClient assigned above.
        Events.init(hidFeature);
        Scenes.init(getToolkit().getViewBinder());
        Stage.init();

        // The project is marked initialized before rendering starts.
        initialized = true;

        // enable rendering back
        Stage.startRender();
    }

    /**
     * Call this method to reset project state back. It is used to run project from start (keeping same instance).<br><br>
     * Every component of ngm-uicore and its internal states will be reset. <br>
     * Also, all ngm-uicore events will be cleared.
     */
    public static void reset() {
        if(initialized) {
            // Interactions are disabled and rendering is stopped before anything is torn down.
            // Interactions come back on only after every subsystem has been reset.
            Events.setInteractionsDisabled(true);
            Stage.stopRender();
            resetConfigs();

            // reset everything
            Resources.reset();
            Project.getVariables().reset();
            gameLoopTimer.reset();
            backgroundTimer.reset();
            // Undoes any pause of the clock and drops a pending resume, so a reset done while
            // paused still leaves a running clock for the next init.
            clock().resume();
            resumed = false;
            Audio.reset();
            Video.reset();
            Scenes.shutdown();
            Stage.shutdown();
            Events.reset();
            Animations.reset();
            Widgets.reset();
            Stats.reset();
            resetGameCore();
            JmmLoader.setDefault(null);
            Fonts.reset();
            TextFormat.DEFAULT = new TextFormat();

            AutotestApi.reset();
            global.clear();
            clearTickHandlers();
            Events.setInteractionsDisabled(false);
            // Clearing the flag lets init run again on the same instance. The client and core were
            // dropped by resetGameCore, so getToolkit has nothing to reach until init sets a new
            // client.
            initialized = false;
            paused = false;
        }
    }

    /**
     * After this, getGameClient and getGameCore return null and getToolkit fails until init and
     * run set them again.
     */
    static void resetGameCore() {
        gameCore = null;
        gameClient = null;
    }

    static void resetConfigs() {
        buildInfo = null;
        jmm = null;
        configuration = null;
        getVariables().resetConfig();
        scenes = new HashMap<String, JMObject<JMNode>>();
        args = new JMBasicObject<JMNode>();
        Flag.invalidateCaches();
    }

    /**
     * Allows to invoke cleanup operations to let project instance to be invoked from start in same state
     */
    public static void cleanup() {
        // Clears the stage, stops media and resets scenes and modules. Unlike reset, it keeps the
        // configuration, arguments, timers and initialized state.
        Stage.clear();
        Stage.clearBackstage();
        Stage.clearOverlays();
        Stage.animator().clear();
        Audio.stopAll();
        Video.stopAll();
        Scenes.reset();
        Modules.cleanup();
    }

    /**
     * Run this core
     * @param core GameCore instance
     */
    public static void run(GameCore core) {
        // The core is stored before PlayN.run, so getGameCore already returns it while PlayN
        // starts the game.
        gameCore = core;
        PlayN.run(core);
    }

    /**
     * Exit hook; currently does nothing.
     */
    public static void exit() {
    }

    /**
     * Access current Game Client
     * @param <T> GameClient type
     * @return gameClient instance
     * @see GameClient
     */
    @SuppressWarnings("unchecked")
    public static <T extends GameClient> T getGameClient() {
        // Unchecked cast: asking for the wrong subtype gives a ClassCastException where the result
        // is used.
        return (T) gameClient;
    }

    /**
     * Access current Game Core
     * @param <T> Core type
     * @return GameCore instance
     * @see GameCore
     */
    @SuppressWarnings("unchecked")
    public static <T extends GameCore> T getGameCore() {
        return (T) gameCore;
    }

    /**
     * Get PlatformToolkit, linked to this project
     * @return PlatformToolkit instance
     * @see PlatformToolkit
     */
    public static PlatformToolkit getToolkit() {
        // Requires a client set by init. Before init, or after reset, getGameClient returns null.
        return getGameClient().getToolkit();
    }

    /**
     * Get current platform type
     * @return type of platform
     * @see PlatformToolkit.Type
     */
    public static PlatformToolkit.Type platformType() {
        return getToolkit().getType();
    }

    /**
     * Access current time in milliseconds
     * @return current time
     */
    public static double now() {
        // Reads PlayN's time, which is independent of the pausable clock and the project timers.
        return PlayN.currentTime();
    }

    /**
     * Check if project is paused via {@link #pause}.
     * @return <b>true</b> if project is paused
     */
    public static boolean isPaused() {
        return paused;
    }

    /**
     * The live list changes only inside tick. Add and remove requests wait in tickHandlersMods
     * (true for add, false for remove), so a handler can register or unregister others while the
     * list is being walked.
     */
    private static List<TickHandler> onTickHandlers = new IdentityArrayList<TickHandler>();
    private static Map<TickHandler, Boolean> tickHandlersMods = new IdentityHashMap<TickHandler, Boolean>();

    /**
     * Add handler which will fire on each project tick.
     * @param handler handler to add.
     */
    public static void addTickHandler(TickHandler handler) {
        // Overwrites any pending removal of the same handler.
        tickHandlersMods.put(handler, true);
    }

    /**
     * Remove handler which will fire on each project tick.
     * @param handler handler to remove.
     */
    public static void removeTickHandler(TickHandler handler) {
        // Removing a handler whose add is still pending just cancels the add. So an add followed
        // by a remove before the next tick leaves the list unchanged.
        if (tickHandlersMods.containsKey(handler)) {
            tickHandlersMods.remove(handler);
        } else {
            tickHandlersMods.put(handler, false);
        }
    }


    private static void clearTickHandlers(){
        onTickHandlers.clear();
        tickHandlersMods.clear();
    }

    /**
     * Implement this interface to let specified instance care about Project state events:
     * <ul>
     *     <li>periodic update call {@link #tick(int)}</li>
     * </ul>
     *
     */
    public interface TickHandler {

        /**
         * Default project tick
         * @param elapsed elapsed milliseconds
         */
        void tick(int elapsed);
    }

    /**
     * Called each frame with a time in milliseconds. Queued changes are applied first, then every
     * handler runs in list order, and finally ProjectTick steps the fixed-rate update and paint.
     * The handlers run even while the project is paused.
     */
    @SuppressWarnings("unchecked")
    public static void tick(int elapsed){
        List<TickHandler> hdls = onTickHandlers;
        if (!tickHandlersMods.isEmpty()) {
            for (Map.Entry<TickHandler, Boolean> th : tickHandlersMods.entrySet()) {
                TickHandler chdl = th.getKey();
                if (th.getValue()) {
                    hdls.add(chdl);
                } else if (!hdls.remove(chdl)) {
                    log.error("Can't remove unexisting tick handler: " + chdl);
                }
            }
            tickHandlersMods.clear();
        }
        if (!hdls.isEmpty()) {
            // The size is read once; queued changes cannot alter the list during this loop.
            for (int i = 0, onTickHandlersSize = hdls.size(); i < onTickHandlersSize; i++) {
                TickHandler hdl = hdls.get(i);
                hdl.tick(elapsed);
            }
        }

        // ticker is kept out of the handler list and always runs after the handlers.
        ticker.tick(elapsed);
    }

    /**
     * Setup project from specified config.
     * @param config JMM File linked to project
     */
    public static void setup(JMObject<JMNode> config) {
        jmm = config;
        // configuration is the same object as the config child of the tree, so the evaluation done
        // by the next call updates it too.
        configuration = (JMObject<JMNode>)jmm().get("config");
        // evaluates variables and expressions in the loaded config
        getVariables().proceed();

        // Proto-root overrides are applied after evaluation, so their values may be the results of
        // expressions. From here on they change how jmm(String) resolves # keys.
        if (jmm.isObject("@P")) {
            setupProtoRoots((JMObject<JMNode>) jmm.get("@P"));
        }
        Resources.getProvider().setup(jmm());

        // Each child of contexts is converted with JMM.toObject and handed to ContextImage under
        // its own name.
        if (jmm.isObject("contexts")) {
            JMObject<JMNode> clist = (JMObject<JMNode>) jmm.get("contexts");
            for (String ctxName : clist.fields()) {
                JMObject<JMNode> contextConfig = JMM.toObject(clist.get(ctxName));
                ContextImage.setup(ctxName, contextConfig);
            }
        }

        // The scenes object is read without a null check, so the tree must have one. Entries are
        // added to the current map: a repeated setup without resetConfigs overwrites ids that
        // match and keeps the rest.
        JMObject<JMNode> slist = (JMObject<JMNode>) jmm.get("scenes");
        for (String sid : slist.fields()) {
            JMObject<JMNode> scene = (JMObject<JMNode>) slist.get(sid);
            log.debug("Add scene config: " + sid);
            scenes.put(sid, scene);
        }
    }

    public static void setBuildInfo(JMObject<JMNode> build) {
        buildInfo = build;
    }

    /**
     * Creates an empty object on first call when none was set, so the result is never null.
     */
    public static JMObject<JMNode> buildInfo() {
        if(buildInfo == null) {
            buildInfo = new JMBasicObject<JMNode>();
        }
        return buildInfo;
    }

    private static void setupProtoRoots(JMObject<JMNode> config) {
        for (String root : config.fields()) {
            protoRoots.put("#" + root, config.getString(root));
        }
    }

    public static JMObject<JMNode> jmm() {
        return jmm;
    }

    @SuppressWarnings("unchecked")
    public static <T extends JMNode> T jmm(String key) {
        // Keys starting with # have their prefix replaced from protoRoots. #image/logo splits at
        // the first slash into #image and /logo and becomes resources/images/logo, while a bare
        // #cfg becomes config. Other keys are used as given.
        String searchPath = key;
        if (key.startsWith("#")) {
            String path;
            String pid = key;
            path = "";
            int idx = key.indexOf("/");
            if (idx != -1) {
                pid = key.substring(0, idx);
                path = key.substring(idx);
            }
            searchPath = protoRoots.get(pid) + path;
        }

        return searchNode(jmm(), searchPath);
    }

    @SuppressWarnings("unchecked")
    private static <T extends JMNode> T searchNode(JMObject<JMNode> root, String key) {
        JMNode node;
        if (key.contains("/")) {
            String[] path = key.split("/");

            JMObject object = root;
            node = object;
            int chunks = path.length - 1;
            for (int i = 0; i <= chunks; i++) {
                String chunk = path[i];

                if (i == chunks) {
                    return (T) object.get(chunk);
                }

                if (!object.isObject(chunk)) {
                    log.error("Config key not found: " + key);
                    return null;
                }

                object = (JMObject) object.get(chunk);
                node = object;
            }
        } else {
            node = root.get(key);
        }
        return (T) node;
    }

    /**
     * Access project variables
     * @return JM object with variables
     */
    @Deprecated
    public static JMObject<JMNode> variables() {
        // Returns the live stored-variable object without the suppliers. proceed replaces it with
        // a merged object, so a reference taken before setup goes stale.
        return getVariables().vars;
    }

    @Deprecated
    public static Float variable(String key) {
        // Reads only stored variables, so a value provided by a registered supplier is not seen
        // here.
        return variables().getFloat(key);
    }

    /**
     * Get config object of project
     * @return JM object with config
     */
    public static JMObject<JMNode> config() {
        return configuration;
    }

    @SuppressWarnings("unchecked")
    public static <T extends JMNode> T config(String key) {
        // Uses the same path walk as jmm(String), relative to the config object. config() is null
        // before setup and after reset.
        return searchNode(config(), key);
    }

    public static boolean hasScene(String sceneId) {
        return scenes.containsKey(sceneId);
    }

    /**
     * Access all known scenes in project
     * @return list of scene names
     */
    public static Collection<String> scenes() {
        return scenes.keySet();
    }

    /**
     * Access all current scene configurations, acquired from .jmm file
     * @return map with pair 'scene name'=>'scene config'
     */
    @Deprecated
    public static Map<String, JMObject<JMNode>> scenesMap() {
        return scenes;
    }

    /**
     * An unknown id throws instead of returning null; hasScene tests for it first.
     */
    public static JMObject<JMNode> scene(String id) {
        JMObject<JMNode> cfg = scenes.get(id);
        if (cfg == null) {
            throw new IllegalArgumentException("Can't find scene '" + id + "' config");
        }
        return cfg;
    }

    public static SyntheticTimer timer() {
        // Null until the first init.
        return gameLoopTimer;
    }

    public static SyntheticTimer backgroundTimer() {
        return backgroundTimer;
    }

    public static Clock.Source clock() {
        return clock;
    }

    /**
     * runAfter and runEvery schedule on the game-loop timer, which advances only while not paused.
     * The InBackground variants use the timer that keeps updating during a pause.
     */
    public static com.bralevo.utils.timer.Timer.Handle runAfter(int millis, Runnable action) {
        return timer().after(millis, action);
    }

    public static com.bralevo.utils.timer.Timer.Handle runEvery(int millis, Runnable action) {
        return timer().every(millis, action);
    }

    public static com.bralevo.utils.timer.Timer.Handle runAfterInBackground(int millis, Runnable action) {
        return backgroundTimer().after(millis, action);
    }

    public static com.bralevo.utils.timer.Timer.Handle runEveryInBackground(int millis, Runnable action) {
        return backgroundTimer().every(millis, action);
    }


    /**
     * Defers the action through PlayN.invokeLater, so it is not tied to the project clock or
     * timers.
     */
    public static void runLater(Runnable action) {
        PlayN.invokeLater(action);
    }

    /**
     * Open link using the platform toolkit.
     * Note, that some platform can handle it differently
     * @param url URL string
     */
    public static void openURL(String url) {
        getToolkit().openURL(url);
    }

    /**
     * Set global object
     * @param key key of object
     * @param object object to store
     */
    public static void setGlobal(Object key, Object object) {
        global.put(key, object);
    }

    /**
     * Access global object
     * @param key key  of object
     * @param <T> object type
     * @return global object, stored with this key or null if no object mapped
     */
    @SuppressWarnings("unchecked")
    public static <T> T getGlobal(Object key) {
        return (T) (global.get(key));
    }

    /**
     * Reads the loglevel and trace arguments, so setArguments must run first. The level is trimmed
     * and upper-cased, so ' debug ' becomes DEBUG; an unknown name makes valueOf throw, which is
     * caught and only warned about.
     */
    public static void initLogger() {
        if (hasArg("loglevel")) {
            String lvl = arg("loglevel").asText("INFO");
            try {
                Logger.setLevel(Log.Level.valueOf(lvl.trim().toUpperCase()));
            } catch (Exception e) {
                Logger.warn("Invalid loglevel passed: " + lvl);
            }
        }

        // Trace keys apply only when TRACE is enabled. The value all turns on every key; otherwise
        // a list such as net, ui enables net and ui after trimming.
        if (Logger.hasLevel(Log.Level.TRACE) && hasArg("trace")) {
            String keys = arg("trace").asText("");
            if (keys.equalsIgnoreCase("all")) {
                Logger.setTraceAll(true);
            } else {
                String[] trace = keys.split(",");
                for (String tKey : trace) {
                    Logger.setTrace(tKey.trim(), true);
                }
            }
        }
    }

    /**
     * Set project arguments.
     *
     * @param argmap map of arguments
     */
    public static void setArguments(Map<String, List<String>> argmap) {
        for (String key : argmap.keySet()) {
            setArgument(key, argmap.get(key));
        }
    }

    public static void setArgument(String key, List<String> val) {
        // A null or empty list removes the key, one element is stored as text, and more are stored
        // as a string array. Every path invalidates the Flag caches.
        if (val == null || val.isEmpty()) {
            args.remove(key);
            Flag.invalidateCaches();
        } else if (val.size() == 1) {
            setArgument(key, val.get(0));
            Flag.invalidateCaches();
        } else {
            args.put(key, new JMStringArray(val));
            Flag.invalidateCaches();
        }

    }

    public static void setArgument(String key, String val) {
        args.put(key, JMText.valueOf(val));
        Flag.invalidateCaches();
    }

    public static void removeArgument(String key) {
        args.remove(key);
        Flag.invalidateCaches();
    }

    /**
     * Check if any argument has key
     *
     * @param key argument key
     * @return <b>true</b> if argument exists
     */
    public static boolean hasArg(String key) {
        return args.contains(key);
    }

    /**
     * Accessor for arguments, sent on project startup
     *
     * @param key argument key
     * @return JM value of arg
     */
    public static JMValue arg(String key) {
        JMNode res = args.get(key);

        // A missing key gives JMNull.NULL and a single value is returned as it is. An array gives
        // its first element, so a key passed as a and b reads as a.
        return JMHelper.isNull(res) ? JMNull.NULL : res.nodeType().isValue() ? (JMValue) res : ((JMArray) res).getValue(0);
    }

    /**
     * Accessor for arguments, sent on project startup
     *
     * @param key argument key
     * @return JM array of arg values
     */
    @SuppressWarnings("unchecked")
    public static JMArray<JMValue> args(String key) {
        // Unlike arg, a single value is wrapped in a one-element array so callers can treat every
        // result as an array.
        JMNode res = args.get(key);

        if (JMHelper.isNull(res)) {
            res = JMNull.NULL;
        } else if (res.nodeType().isValue()) {
            res = new JMBasicArray<JMValue>((JMValue) res);
        } else {
            res = (JMArray) res;
        }

        return (JMArray) res;
    }


    /**
     * Holds the named values that expressions in the tree use: stored values in vars and computed
     * ones from suppliers, which win when both have the same key. proceed resolves the variables
     * section and then evaluates the tree with a LexicalTranslator built on this instance. The
     * instance can be swapped through setVariableProcessor.
     */
    public static class Variables {

        /**
         * Budget of re-evaluation passes for proceedVariables, refilled at the start of each
         * proceed.
         */
        private static final int maxNestingVariables = 10;

        private JMObject<JMNode> vars = new JMBasicObject<JMNode>();
        private Map<String, Supplier<JMValue>> suppliers = new HashMap<String, Supplier<JMValue>>();

        private int nestingVariables = maxNestingVariables;

        public void register(String key, Supplier<JMValue> supplier) {
            this.suppliers.put(key, supplier);
        }

        public void unregister(String key) {
            if (suppliers.containsKey(key)) {
                suppliers.remove(key);
            }
        }

        public void setVariable(String key, JMValue value){
            vars.put(key, value);
        }

        public JMValue getVariable(String key) {
            return getVariable(key, JMNull.NULL);
        }

        /**
         * A registered supplier is called on every read; otherwise the stored value is returned,
         * or def when there is none. The typed getters pass JMNull.NULL here and apply their own
         * default through the asX conversion.
         */
        public JMValue getVariable(String key, JMValue def) {
            JMValue value;

            if (suppliers.containsKey(key)) {
                value = suppliers.get(key).get();
            } else {
                JMValue stored = (JMValue) vars.get(key);
                value = stored != null ? stored : def;
            }

            return value;
        }

        public boolean contains(String key) {
            return suppliers.containsKey(key) || vars.contains(key);
        }

        public String getString(String key) {
            return getString(key, null);
        }

        public String getString(String key, String def) {
            return getVariable(key).asText(def);
        }

        public Float getFloat(String field) {
            return getFloat(field, null);
        }

        public Float getFloat(String field, Float def) {
            return getVariable(field).asFloat(def);
        }

        public Integer getInt(String field) {
            return getInt(field, null);
        }

        public Integer getInt(String field, Integer def) {
            return getVariable(field).asInt(def);
        }

        public Boolean getBoolean(String field) {
            return getBoolean(field, null);
        }

        public Boolean getBoolean(String field, Boolean def) {
            return getVariable(field).asBoolean(def);
        }

        /**
         * reset also drops the suppliers. resetConfig, used when configuration is reloaded, keeps
         * them.
         */
        public void reset() {
            suppliers.clear();
            resetConfig();
        }

        public void resetConfig() {
            vars = new JMBasicObject<JMNode>();
        }

        /**
         * Method will be called after config loaded and before it will be applied to project
         * and all registered variables will be calculated and registered to project state
         *
         * @see com.bralevo.ngm.uicore.project.evaluator.LexicalTranslator
         */
        protected void proceed() {
            // The variables section is optional. Values already set with setVariable are combined
            // with it by JMM.merge, and the result becomes vars.
            JMObject<JMNode> cfg = (JMObject<JMNode>) Project.jmm().get("variables");
            if (cfg == null) {
                cfg = new JMBasicObject<JMNode>();
            }

            cfg = JMM.merge(vars, cfg);
            vars = cfg;

            LexicalTranslator translator = createTranslator();

            // The budget is refilled and the variables are resolved among themselves. Then every
            // value in the whole tree is evaluated in place with the same translator.
            nestingVariables = maxNestingVariables;
            proceedVariables(translator);
            evaluate(Project.jmm(), translator);
        }

        @SuppressWarnings("unchecked")
        protected JMValue evaluate(JMNode node, LexicalTranslator translator) {
            JMValue value = null;
            if (node == null) {
                value = JMNull.NULL;
            } else {
                switch (node.nodeType()) {
                    case VALUE:
                        JMValue vn = (JMValue) node;
                        if (translator.hasExpression(vn)) {
                            value = translator.evaluate(vn);
                        }
                        break;
                    case OBJECT:
                        JMObject<JMNode> on = (JMObject<JMNode>) node;
                        for (String k : on.fields()) {
                            JMValue evaled = evaluate(on.get(k), translator);
                            if (evaled != null) {
                                on.put(k, evaled);
                            }
                        }
                        break;
                    case ARRAY:
                        JMArray<JMNode> an = (JMArray<JMNode>) node;
                        for (int i = 0; i < an.size(); i++) {
                            JMValue evaled = evaluate(an.get(i), translator);
                            if (evaled != null) {
                                an.set(i, evaled);
                            }
                        }
                        break;
                }

            }

            return value;
        }

        protected LexicalTranslator createTranslator() {
            return new LexicalTranslator(this);
        }

        /**
         * Repeats full passes while the previous pass evaluated anything, taking one off the
         * budget each time. From 10, passes run at budgets 10 down to 0, so at most 11 passes
         * evaluate before the next call warns and stops, leaving any remaining expressions as they
         * are. A variable whose result is another expression needs one more pass per link, plus a
         * final pass that finds nothing.
         */
        protected void proceedVariables(LexicalTranslator translator) {
            if (nestingVariables < 0) {
                log.warn("Exceeded maximum nesting of variables");
            } else {
                boolean reProceed = false;
                for (String key : vars.fields()) {
                    JMValue value = vars.getValue(key);
                    if (translator.hasExpression(value)) {
                        vars.put(key, translator.evaluate(value));
                        reProceed = true;
                    }
                }

                if (reProceed) {
                    nestingVariables--;
                    proceedVariables(translator);
                }
            }
        }

    }

    /**
     * SyntheticTimer whose time is read from the PlayN clock, so it advances only when that clock
     * is updated or painted.
     */
    static class Timer extends SyntheticTimer {

        Clock clock;

        Timer(Clock clock){
            super(clock.time());
            this.clock = clock;
        }

        @Override
        public double now() {
            return clock.time();
        }
    }

    /**
     * Set by resume and consumed by the next ProjectTick step that has an update due.
     */
    static boolean resumed = false;

    /**
     * The clock is paused first, which stops timer(); the background timer is unaffected.
     */
    public static void pause() {
        if (!paused) {
            paused = true;
            clock().pause();
            Events.setInteractionsDisabled(true);
            Audio.suspend();
            Video.suspend();
            Modules.pause();
        }
    }

    /**
     * The clock is not resumed here. On the next step with an update due, ProjectTick advances the
     * clock by the accumulated time and resumes it, skipping that one update of timers, events and
     * stage.
     */
    public static void resume() {
        if (paused) {
            paused = false;
            resumed = true;
            Video.resume();
            Audio.resume();
            Events.setInteractionsDisabled(false);
            Modules.resume();
        }
    }

    private static Variables variables = new Variables();

    public static Variables getVariables() {
        return variables;
    }

    /**
     * Swap before setup, because setup runs proceed on whichever instance is current. The stored
     * variables and suppliers of the old instance are not carried over.
     */
    public static void setVariableProcessor(Variables processor) {
        variables = processor;
    }

    /**
     * Fixed-step loop: elapsed is compared with the absolute time of the next due update, so it is
     * a running total of milliseconds, not a per-frame delta. clock here is the static clock of
     * Project.
     */
    static final class ProjectTick implements TickHandler {
        private int nextUpdate;
        private final int updateRate;

        public ProjectTick(int updateRate) {
            this.updateRate = updateRate;
        }

        /**
         * The clock and game timer advance only while not paused. The background timer, events and
         * stage update on every step.
         */
        void update(int delta) {
            if(!Project.isPaused()) {
                clock.update(delta);
                timer().update();
            }
            backgroundTimer().update();
            Events.tick();
            Stage.update(clock);
        }

        void paint(float alpha) {
            if(!Project.isPaused()) {
                clock.paint(alpha);
                timer().update();
            }
            Stage.paint(clock);
        }

        @Override
        public void tick(int elapsed) {
            // Counts how many steps are due. With a 33 ms rate, nextUpdate 0 and elapsed 70, the
            // loop runs three times, reaching nextUpdate 99, so update receives 99 ms.
            int nextUpdate = this.nextUpdate;
            int updateRate = this.updateRate;
            int updates = 0;
            while (elapsed >= nextUpdate) {
                nextUpdate += updateRate;
                updates++;
            }

            if (updates > 0) {
                if(!resumed) {
                    update(updates * updateRate);
                } else {
                    resumed = false;
                    clock.update(updates * updateRate);
                    clock().resume();
                }
                // The current PlayN tick time is read again after the update, so the paint
                // fraction includes the time spent updating.
                elapsed = PlayN.tick();
            }

            // alpha is how far time has moved into the current step. With nextUpdate 99, elapsed
            // 70 and rate 33 it is 1 - 29/33, about 0.12.
            float alpha = 1 - (float)(nextUpdate - elapsed) / updateRate;
            paint(alpha);
            this.nextUpdate = nextUpdate;
        }
    }
}
