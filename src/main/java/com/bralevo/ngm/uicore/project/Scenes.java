package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.stage.views.ViewBinder;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for scenes descriptors and scenes cache.
 * Could be used for exclusive using of scenes.
 */
public final class Scenes {

    private Scenes() {
    }
    private static ViewBinder viewBinder;
    /**
     * Init scene factory with ViewBinder for binding View of a Scene.
     */
    static void init(ViewBinder viewBinder) {
        // Replaces the descriptor map, so every descriptor registered before init is dropped
        // without its cached scene being destroyed.
        Scenes.viewBinder = viewBinder;
        bindings = new HashMap<String, Descriptor>();
    }

    /**
     * Shutdown factory.
     */
    static void shutdown() {
        // The binder is cleared before descriptors are removed; unregisterAll only destroys cached
        // scenes and does not need the binder.
        Scenes.viewBinder = null;
        unregisterAll();
    }

    /**
     * Clear all scene cache
     */
    public static void reset() {
        // Only destroys cached scenes; the descriptors stay registered and will build fresh scenes
        // on the next request.
        for (Descriptor d : bindings.values()) {
            d.cleanCache();
        }
    }

    public static class Descriptor {
        String sceneId;
        Class<? extends Scene> sceneClass;
        Class<? extends View> viewClass;
        boolean cache;
        Scene cached;

        public Descriptor(String sceneId, Class<? extends Scene> sceneClass, Class<? extends View> viewClass) {
            this.sceneClass = sceneClass;
            this.sceneId = sceneId;
            this.viewClass = viewClass;
            // Caching is read from the global default at construction time; later changes to the
            // default do not affect descriptors already built.
            setCache(defaultSceneCaching);
        }

        public Descriptor(Class<? extends Scene> sceneClass, String sceneId) {
            this(sceneId, sceneClass, null);
        }

        public String getSceneId() {
            return sceneId;
        }

        public boolean isCache() {
            return cache;
        }

        public void setCache(boolean cached) {
            this.cache = cached;
        }

        public Scene getCached() {
            return cached;
        }

        /**
         * Destroys the cached scene and drops the reference; calling it again is a no-op.
         */
        public void cleanCache() {
            if (cached != null) {
                cached.destroy();
                cached = null;
            }
        }

        public Class<? extends Scene> getSceneClass() {
            return sceneClass;
        }

        /**
         * Returns the cached instance only when caching is on, a scene is cached and forceCreate
         * is false. Otherwise any cached scene is destroyed before a new one is built, so at most
         * one cached instance per descriptor exists.
         */
        public Scene createScene(ViewBinder viewBinder, boolean forceCreate) {
            Scene scene;
            if (!forceCreate && isCache() && cached != null) {
                log.debug("Take scene from cache: " + sceneClass);
                scene = cached;
            } else {
                cleanCache();

                log.debug("Create scene from class: " + sceneClass);
                scene = Reflection.newInstance(sceneClass);
                if (viewClass != null) {
                    // The view is bound into the scene root before setup, so the config applied in
                    // setup sees the view's widgets already attached.
                    scene.setView(bindView(viewClass, scene.root()));
                }
                setup(scene);
                scene.setId(sceneId);

                // A scene created while caching is off is not kept, and the old cached one was
                // already destroyed by cleanCache above.
                if (isCache()) {
                    cached = scene;
                }
            }
            return scene;
        }

        /**
         * A null sceneId skips configuration silently, while a sceneId missing from the project
         * only logs a warning and leaves the scene unconfigured.
         */
        protected void setup(Scene scene) {
            if (sceneId != null) {
                if (Project.hasScene(sceneId)) {
                    scene.setup(Project.scene(sceneId));
                } else {
                    log.warn("Can't find scene config for scene with id: " + sceneId);
                }
            }
        }

        @Override
        public String toString() {
            return Reflection.simpleName(sceneClass)
                    + " => {" 
                    + "ID: '" + sceneId + '\'' 
                    + (viewClass == null ? "" : (", view: " + Reflection.simpleName(viewClass)))
                    + ", " + (isCache() ? "cached" : "noCache")
                    + '}';
       }
    }
    /**
     * Descriptors map where key is descriptor id (scene class name by default).
     */
    private static Map<String, Descriptor> bindings = new HashMap<String, Descriptor>();

    /**
     * Flag for enabling scene caching by default.
     */
    private static boolean defaultSceneCaching = false;

    /**
     * This factory could cache instantiated scenes.
     */
    public static boolean isDefaultSceneDescriptorCached() {
        return defaultSceneCaching;
    }

    /**
     * This factory could cache instantiated scenes.
     */
    public static void setDefaultSceneDescriptorCached(boolean defaultSceneCaching) {
        Scenes.defaultSceneCaching = defaultSceneCaching;
    }

    /**
     * Binds scene to factory. Descriptor has a reference to settings on domain of which scene could show.
     * During next call of same Scene.class, binded descriptor will be used.
     *
     * @see Descriptor
     * @param descriptor - delegate for creating scenes
     * @return value of descriptor
     */
    public static Descriptor register(Descriptor descriptor) {
        // Registration by descriptor alone is keyed by the scene class name, so two descriptors
        // for the same class replace each other.
        return register(descriptor.sceneClass.getName(), descriptor);
    }

    /**
     * Binds scene to factory. Descriptor has a reference to settings on domain
     * of which scene could show. During next call of same Scene.class, binded
     * descriptor will be used.
     *
     * @see Descriptor
     * @param descriptorId - unique ID of Scene on domain
     * @param descriptor - is used for creating scenes
     * @return value of descriptor
     */
    public static Descriptor register(String descriptorId, Descriptor descriptor) {
        // A duplicate id is not rejected: the new descriptor replaces the old one, and the old
        // one's cached scene is not destroyed.
        if (bindings.containsKey(descriptorId)) {
            log.warn("Scene user id"+descriptorId+" was already registered! Registration overriden with new descriptor.");
        }
        log.info("Register "+descriptor);
        bindings.put(descriptorId, descriptor);
        return descriptor;
    }

    /**
     * Removes scene descriptor.
     * @param sceneClass class of Scene
     */
    public static void unregister(Class<? extends Scene> sceneClass) {
        unregister(sceneClass.getName());
    }

    /**
     * Removes scene descriptor with user id.
     *
     * @param descriptorId id of the descriptor
     */
    public static void unregister(String descriptorId) {
        // Cached scene is destroyed before removal so the instance is not left alive without an
        // owner.
        Descriptor d = getDescriptor(descriptorId);
        if (d == null) {
            log.warn("Can't unregister, scene " + Reflection.simpleName(descriptorId) + " is not registered");
        } else {
            d.cleanCache();
            bindings.remove(descriptorId);
        }
    }

    /**
     * Clean all registered descriptors.
     */
    public static void unregisterAll() {
        // Cached scenes are destroyed first, then the map is replaced rather than cleared, so
        // collections returned earlier by getRegistered() keep the old ids.
        reset();
        bindings = new HashMap<String, Descriptor>();
    }

    /**
     * Creates default descriptor by sceneClass and register it.
     *
     * @param scene a Scene class
     * @return created Descriptor
     */
    public static Descriptor register(Class<? extends Scene> scene) {
        return register(new Descriptor(scene, null));
    }

    /**
     * Creates default descriptor by view class then registers it.
     *
     * @see #register(Descriptor) register for descriptor
     *
     * @param scene a Scene class
     * @param view a View class to be binded
     * @return created descriptor
     */
    public static <T extends View> Descriptor register(Class<? extends Scene> scene, Class<? extends T> view) {
        // The scene id is derived from the view class through the view binder, so this requires
        // init to have set a binder.
        return register(new Descriptor(getSceneId(view), scene, view));
    }

    /**
     * Creates default descriptor by sceneClass and sceneUserId.
     *
     * @see #register(Descriptor) register for descriptor
     * @param scene a Scene class
     * @param sceneId sceneId from project.json file
     * @return created descriptor
     */
    public static Descriptor register(Class<? extends Scene> scene, String sceneId) {
        return register(new Descriptor(sceneId, scene, null));
    }

    /**
     * Useful for first argument of #register which need to be unique value.
     *
     * @see #register(String, Descriptor) register for descriptor
     * @param descriptorId unique ID of Scene on domain
     * @param scene an Scene class
     * @param sceneId Id of scene from project JSON
     * @return created descriptor
     */
    public static Descriptor register(String descriptorId, Class<? extends Scene> scene, String sceneId) {
        return register(descriptorId, new Descriptor(sceneId, scene, null));
    }

    /**
     * Returns the scene class registered for the given prototype.
     *
     * @param proto a class
     * @return list with the registered scene class, empty if none is registered
     */
    public static List<Class<? extends Scene>> getRegistered(Class<? extends Scene> proto) {
        List<Class<? extends Scene>> assignables = new ArrayList<Class<? extends Scene>>();

        // Looks up only the exact class name key; descriptors registered under custom ids or for
        // subclasses are not found.
        Descriptor descriptor = getDescriptor(proto);
        if (descriptor != null) {
            assignables.add(descriptor.sceneClass);
        }

        return assignables;
    }

    /**
     * @return ids of registered descriptors
     */
    public static Collection<String> getRegistered() {
        // Returns the live key set of the map, so it reflects later registrations until
        // unregisterAll replaces the map.
        return bindings.keySet();
    }

    /**
     * @param sceneClass descriptors key
     * @return descriptor
     */
    public static Descriptor getDescriptor(Class<? extends Scene> sceneClass) {
        return bindings.get(sceneClass.getName());
    }

    /**
     * @param descriptorId id of the descriptor
     * @return descriptor
     */
    public static Descriptor getDescriptor(String descriptorId) {
        return bindings.get(descriptorId);
    }

    /**
     * @return view binder
     */
    public static ViewBinder getViewBinder() {
        return viewBinder;
    }

    /**
     * @param viewClass a View Class
     * @param parent parent widget that new view should be added to
     * @return new instance of View
     */
    public static <V extends View> V bindView(Class<V> viewClass, ParentWidget parent) {
        return getViewBinder().bind(viewClass, parent);
    }

    /**
     * Detects and returns IDs of scene by type of view @view.
     *
     * @param view a class that implements View interface
     * @return string ID by view
     */
    public static <T extends View> String getSceneId(Class<? extends T> view) {
        return getViewBinder().getSceneId(view);
    }

    /**
     * Returns instance of scene constructed by sceneClass and attached
     * viewClass.
     *
     * @param sceneClass type of desired scene
     * @param recreateIfCached if true create instance of scene even if it was cached
     * @return scene instance
     */
    public static <T extends Scene> T getInstance(Class<T> sceneClass, boolean recreateIfCached) {
        Scene scene;
        Descriptor descriptor = getDescriptor(sceneClass);
        // Unregistered classes are still instantiated by reflection, but with no view, no config
        // setup, no id and no caching.
        if (descriptor == null) {
            log.warn("Scenes.getInstance(" + sceneClass.getName() + ") called for not registered scene class. It's very bad practice!");
            scene = Reflection.newInstance(sceneClass);
        } else {
            scene = getInstance(descriptor, recreateIfCached);
        }
        return (T) scene;
    }

    /**
     * @return constructed scene by descriptor with id = descriptorId.
     */
    public static <T extends Scene> T getInstance(String descriptorId, boolean recreateIfCached) {
        // An unknown descriptorId yields a null descriptor, and the delegate call then throws a
        // NullPointerException.
        return getInstance(getDescriptor(descriptorId), recreateIfCached);
    }

    /**
     * @return constructed scene by descriptor with cache handling.
     */
    public static <T extends Scene> T getInstance(Descriptor descriptor, boolean recreateIfCached) {
        // The recreate flag maps directly to forceCreate, so true always destroys and rebuilds a
        // cached scene.
        return (T) descriptor.createScene(getViewBinder(), recreateIfCached);
    }

    /**
     * @param sceneClass type of desired scene
     * @return constructed scene by descriptor with cache handling.
     */
    public static <T extends Scene> T getInstance(Class<T> sceneClass) {
        return getInstance(sceneClass, false);
    }

    private static Log log = Logger.getLogger(Scenes.class);
}
