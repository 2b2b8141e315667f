/*
 * Keeps process-wide resource state in static fields and routes id lookups, path resolution and
 * asset loading through it. Every id lookup (images, slices, videos, texts, formats, animations,
 * widget bundles, externals) goes to one Provider. That Provider is created lazily as an
 * ExtensibleResourceProvider unless one is installed first. Provider.setup fills its id-keyed maps
 * from the resources section of a parsed JMM config. Paths are first placed under a per-kind
 * folder from a FolderMap, then turned into a real path by the game client before PlayN assets are
 * fetched asynchronously through callbacks or Batch tasks.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.exceptions.DataException;
import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.FolderMap;
import com.bralevo.ngm.uicore.project.loader.resource.ExtensibleResourceProvider;
import com.bralevo.ngm.uicore.resources.ImagePool;
import com.bralevo.ngm.uicore.resources.ImageResource;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.resources.TextResource;
import com.bralevo.ngm.uicore.resources.VideoResource;
import com.bralevo.ngm.uicore.utils.PlayNUtil;
import com.bralevo.ngm.uicore.utils.storage.Storage;
import com.bralevo.ngm.uicore.widget.WidgetBundle;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.Converter;
import com.bralevo.utils.StrUtils;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Future;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import playn.core.Image;
import playn.core.PlayN;

/**
 * Project resources facility.
 */
public final class Resources {

    /**
     * Installed provider; stays null until setProvider or the first getProvider call, and every
     * static lookup uses whichever instance is here at call time.
     */
    private static Provider provider;

    /**
     * Shared image cache keyed by the directory-resolved path built in retrieveImage and
     * releaseImage; being final, reset clears it rather than replacing it.
     */
    private static final ImagePool imagePool = new ImagePool();
    /**
     * Maps each Dir to a folder path plus a base dir; filled by resetDirs at class load and
     * overwritten by setupDirs.
     */
    private static FolderMap<Dir> dirs = new FolderMap<Dir>();
    /**
     * Replaced outright by reset and setStorage, so a reference taken earlier from storage() keeps
     * pointing at the old instance.
     */
    private static Storage storage = new Storage();
    static Log log = Logger.getLogger(Resources.class);

    static {
        // Static initializers run in textual order, so dirs is already constructed here; without
        // this call no Dir would have a path until resetDirs or setupDirs ran.
        resetDirs();
    }

    public static void setProvider(Provider provider) {
        Resources.provider = provider;
    }

    public static Provider getProvider() {
        // Lazy default: the first lookup without a prior setProvider installs an
        // ExtensibleResourceProvider, and later setProvider calls replace it for all callers.
        if (provider == null) {
            provider = new ExtensibleResourceProvider();
        }
        return provider;
    }

    /**
     * Clears platform assets first, then restores default folders, empties the image pool, swaps
     * in a fresh Storage and finally resets the provider's maps; the provider object itself is
     * kept.
     */
    static void reset() {
        PlayN.assets().reset();
        resetDirs();
        imagePool.clear();
        storage = new Storage();
        getProvider().reset();
    }

    public static ImagePool getImagePool() {
        return imagePool;
    }

    public static void registerFont(String family, String path) {
        // The font path is resolved under Dir.FONTS and then passed through realPath in its
        // relative form before registration.
        Fonts.registerSystemFont(family, fontPath(path));
    }

    public static String stateId(String id, String state) {
        // Joins with a colon only for a non-empty state, e.g. ("btn", "hover") gives "btn:hover"
        // while ("btn", null) or ("btn", "") gives "btn".
        return (state != null && !state.isEmpty()) ? id + ":" + state : id;
    }

    public static Storage storage() {
        return storage;
    }

    public static void setStorage(Storage s) {
        storage = s;
    }

    /**
     * Retrieve a sliced resource.
     *
     * @param id sliced resource id
     * @return found {@code Slice} or null
     */
    public static Slice slice(String id) {
        return getProvider().getSlice(id);
    }

    public static ImageResource image(String id) {
        return getProvider().getImage(id);
    }

    public static VideoResource video(String id) {
        return getProvider().getVideo(id);
    }

    /**
     * Returns def when the provider has no text for id, so getText("title", "Untitled") yields
     * "Untitled" if "title" is undefined.
     */
    public static String getText(String id, String def) {
        return getProvider().getText(id, def);
    }

    /**
     * Falls back to the id itself, so an undefined key shows up as its own name.
     */
    public static String getText(String id) {
        return getText(id, id);
    }

    public static TextFormat textFormat(String id) {
        return getProvider().getTextFormat(id);
    }

    public static <T> T getExternal(String type, String name) {
        return getProvider().getExternal(type, name);
    }

    public static TweenAnimation getAnimation(String id) {
        return getProvider().getAnimation(id);
    }

    public static <T extends WidgetBundle> T widgetBundle(String id) {
        // Unchecked cast: a bundle of another subtype fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) getProvider().getWidgetBundle(id);
    }

    public static boolean hasImage(String id) {
        // Each has* check runs a full lookup through getProvider, so calling one also installs the
        // default provider if none was set.
        return image(id) != null;
    }

    public static boolean hasSlice(String id) {
        return slice(id) != null;
    }

    public static boolean hasVideo(String id) {
        return video(id) != null;
    }

    public static boolean hasTextFormat(String id) {
        return textFormat(id) != null;
    }

    public static boolean hasAnimation(String id) {
        return getAnimation(id) != null;
    }

    public static boolean hasWidgetBundle(String id) {
        return widgetBundle(id) != null;
    }

    public static void registerWidgetBundle(String id, WidgetBundle bundle) {
        // addWidgetBundle repeats this check and returns the existing bundle; here a duplicate
        // only logs and nothing is returned.
        if (hasWidgetBundle(id)) {
            log.warn("Widget bundle with ID " + id + "is already registered");
        } else {
            getProvider().addWidgetBundle(id, bundle);
        }
    }

    public static void setBaseDir(String dir) {
        dirs.setBaseDir(dir);
    }

    public static String getBaseDir() {
        return dirs.getBaseDir();
    }

    /**
     * Clears the base dir, maps each Dir to its lowercase name (IMAGES to "images", TEXTS to
     * "texts"), then overwrites BASE with the now-empty base dir.
     */
    public static void resetDirs() {
        setBaseDir("");
        for (Dir dt : Dir.values()) {
            dirs.setPath(dt, dt.lcName());
        }
        dirs.setPath(Dir.BASE, getBaseDir());
    }

    /**
     * Reads one string per Dir from cfg keyed by its lowercase name, defaulting to that name; BASE
     * is then forced to the current base dir, so a "base" key in cfg has no lasting effect.
     */
    public static void setupDirs(JMObject cfg) {
        for (Dir dt : Dir.values()) {
            String dname = dt.lcName();
            dirs.setPath(dt, cfg.getString(dname, dname));
        }
        dirs.setPath(Dir.BASE, getBaseDir());
    }

    public static String resolve(String path, Dir type, boolean absolute) {
        // With absolute false the result is only the folder-resolved path, and realPath is skipped
        // entirely; with true it also goes through the game client in absolute form.
        return absolute ? realPath(resolve(path, type), true) : resolve(path, type);
    }

    public static String resolve(String path, Dir type) {
        // Any path containing "://" or "data:" is taken as already complete and returned
        // unchanged; others are placed under the folder mapped to type.
        return path.contains("://") || path.contains("data:") ? path : dirs.resolve(type, path);
    }

    public static String realPath(String path, boolean absolute) {
        // Same scheme check as resolve, then the game client maps the path; this needs
        // Project.getGameClient() to return a client.
        return path.contains("://") || path.contains("data:") ? path : Project.getGameClient().resolvePath(path, absolute);
    }

    public static String realPath(String path) {
        return realPath(path, false);
    }

    public static String imagePath(String path) {
        // Images, media and texts get only the folder-resolved form; realPath is applied later,
        // when the load methods or the image pool fetch them.
        return resolve(path, Dir.IMAGES, false);
    }

    public static String fontPath(String path) {
        return realPath(resolve(path, Dir.FONTS));
    }

    public static String mediaPath(String path) {
        return resolve(path, Dir.MEDIA, false);
    }

    public static String htmlPath(String path) {
        // Unlike the other helpers, HTML paths are fully resolved to an absolute real path here.
        return resolve(path, Dir.HTML, true);
    }

    public static String textPath(String path) {
        return resolve(path, Dir.TEXTS, false);
    }

    public static void loadConfigs(Handler<Batch<String, JMObject<JMNode>>> onLoad, String... urls) {
        // Builds one tab-indented line per url purely for the log message below.
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String, String>() {
            @Override
            public String convert(String data) {
                return "\t" + data;
            }
        });
        log.info("Load configs, base dir: '" + dirs.resolve(Dir.JMM, "") + "'\n" + urlList);
        final Batch<String, JMObject<JMNode>> task = new Batch<String, JMObject<JMNode>>() {

            @Override
            protected void proceedItem(String url, Future<JMObject<JMNode>> future) {
                // Each url is resolved under Dir.JMM and then loaded as JSON; the callback from
                // the future records the parsed object or the failure for this key.
                loadJson(resolve(url, Dir.JMM), future.createCallback());
            }

            @Override
            protected boolean replaceDuplicate(String key) {
                // Answering false declines to replace the entry for a repeated url, so only the
                // first occurrence is loaded and later ones are only logged.
                log.warn("Duplicate config path '" + key + "' skipped");
                return false;
            }

            @Override
            protected void finish() {
                // Invoked when the batch finishes; the handler gets the batch itself and reads
                // per-url results or failures from it.
                onLoad.handle(this);
            }
        };
        task.proceed(urls);
    }

    /**
     * Same flow as loadConfigs, but urls are resolved under Dir.TEXTS and the results are raw
     * strings.
     */
    public static void loadTexts(Handler<Batch<String, String>> onLoad, String... urls) {
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String, String>() {
            @Override
            public String convert(String data) {
                return "\t" + data;
            }
        });
        log.info("Load texts, base dir: '" + dirs.resolve(Dir.TEXTS, "") + "'\n" + urlList);
        final Batch<String, String> task = new Batch<String, String>() {

            @Override
            protected void proceedItem(String url, Future<String> future) {
                loadText(resolve(url, Dir.TEXTS), future.createCallback());
            }

            @Override
            protected boolean replaceDuplicate(String key) {
                log.warn("Duplicate text url '" + key + "' skipped");
                return false;
            }

            @Override
            protected void finish() {
                onLoad.handle(this);
            }
        };
        task.proceed(urls);
    }

    /**
     * Same flow again, resolving urls under Dir.BASE and delivering raw bytes.
     */
    public static void loadBlobs(Handler<Batch<String, byte[]>> onLoad, String... urls) {
        final String urlList = StrUtils.implode(urls, "\n", new Converter<String, String>() {
            @Override
            public String convert(String data) {
                return "\t" + data;
            }
        });
        log.info("Load blob data, base dir: '" + dirs.resolve(Dir.BASE, "") + "'\n" + urlList);
        final Batch<String, byte[]> task = new Batch<String, byte[]>() {

            @Override
            protected void proceedItem(String url, Future<byte[]> future) {
                loadBlob(resolve(url, Dir.BASE), future.createCallback());
            }

            @Override
            protected boolean replaceDuplicate(String key) {
                log.warn("Duplicate blob url '" + key + "' skipped");
                return false;
            }

            @Override
            protected void finish() {
                onLoad.handle(this);
            }
        };
        task.proceed(urls);
    }

    public static void loadBlob(String path, Callback<byte[]> callback) {
        // realPath is applied here, so callers pass a folder-resolved path and must not pass one
        // that realPath has already mapped.
        PlayN.assets().getBytes(realPath(path), PlayNUtil.callback(callback));
    }

    public static void loadText(String path, Callback<String> callback) {
        PlayN.assets().getText(realPath(path), PlayNUtil.callback(callback));
    }

    /**
     * Loads text, then parses it as JMM, giving callers two failure kinds: DataException for
     * unparsable content and IOException for load errors.
     */
    public static void loadJson(String path, Callback<JMObject<JMNode>> callback) {
        final Callback<JMObject<JMNode>> cb = callback;
        loadText(path, new Callback<String>() {

            @Override
            public void onSuccess(String result) {
                JMObject<JMNode> object;
                try {
                    // Any exception from the parser is caught, so a malformed file reports through
                    // onFailure instead of escaping from the asset callback.
                    object = JMM.parse(result);
                } catch (Exception cause) {
                    // The raw text is passed along with the cause so the failure can show what was
                    // received.
                    cb.onFailure(new DataException(result, cause));
                    return;
                }
                cb.onSuccess(object);
            }

            @Override
            public void onFailure(Throwable cause) {
                // Load failures that are not already IOExceptions are wrapped in one; an existing
                // IOException is passed through as is.
                cb.onFailure(!(cause instanceof IOException) ? new IOException(cause) : cause);
            }

        });
    }

    /**
     * Adapts the callback form to a Future that is completed later, either with the parsed object
     * or with the same exception the callback would receive.
     */
    public static Future<JMObject<JMNode>> loadJson(String path) {
        final Future<JMObject<JMNode>> future = new Future<JMObject<JMNode>>();
        loadJson(path, new Callback<JMObject<JMNode>>() {

            @Override
            public void onSuccess(JMObject<JMNode> result) {
                future.setData(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                future.setException(cause);
            }

        });
        return future;
    }

    public static Image retrieveImage(String path) {
        // Defaults to the images folder; the pool key is the folder-resolved path, not the real
        // path.
        return retrieveImage(path, Dir.IMAGES);
    }

    public static Image retrieveImage(String path, Dir dir) {
        return imagePool.retrieveObject(resolve(path, dir));
    }

    public static void releaseImage(String path) {
        releaseImage(path, false);
    }

    /**
     * releaseImage always resolves under Dir.IMAGES, so an image retrieved through another Dir
     * only maps to the same pool key if both folders resolve the path identically. force removes
     * the entry outright; otherwise the pool's release path is used.
     */
    public static void releaseImage(String path, boolean force) {
        String src = resolve(path, Dir.IMAGES);
        if (force) {
            imagePool.removeObject(src);
        } else {
            imagePool.releaseObject(src);
        }
    }

    public static boolean isImageLoaded(String path) {
        // Checks the pool by the same Dir.IMAGES key that retrieveImage uses by default.
        return imagePool.contains(resolve(path, Dir.IMAGES));
    }

    // Base resource provider
    public static class Provider implements Configurable<JMObject<JMNode>> {

        /**
         * Id-keyed registries filled by setup and the add/set methods; reset swaps in new maps, so
         * keeping a reference to an old map sees stale contents.
         */
        protected Map<String, ImageResource> images = new HashMap<String, ImageResource>();
        protected Map<String, VideoResource> videos = new HashMap<String, VideoResource>();
        protected Map<String, TextResource> textRes = new HashMap<String, TextResource>();
        protected Map<String, TextFormat> formats = new HashMap<String, TextFormat>();
        protected Map<String, Slice> slices = new HashMap<String, Slice>();
        protected Map<String, String> texts = new HashMap<String, String>();
        protected Map<String, byte[]> blobs = new HashMap<String, byte[]>();
        protected Map<String, WidgetBundle> widgetBundles = new HashMap<String, WidgetBundle>();

        protected Map<String, TweenAnimation> tweens = new HashMap<String, TweenAnimation>();

        /**
         * Preloadable resources keyed separately from the typed maps; filled only through
         * addLoadable and setLoadable in this class.
         */
        protected Map<String, LoadableResource> loadableResources = new HashMap<String, LoadableResource>();

        /**
         * Two-level registry: resource type, then name, then an untyped object; inner maps are
         * created on the first setExternal for a type.
         */
        protected Map<String, Map<String, Object>> externalResources = new HashMap<String, Map<String, Object>>();
        protected Map<String, ContextImage> contexts = new HashMap<String, ContextImage>();

        public Provider() {
        }

        @Override
        public void setup(JMObject<JMNode> config) {
            JMObject<JMNode> res = config.get("resources");
            if (res == null) {
                log.warn("Resources section not found");
            } else {
                if (res.isObject("images")) {
                    setupImages(JMM.toObject(res.get("images")));
                } else {
                    log.warn("JMM section resources/images is absent or not an object");
                }
                if (res.isObject("slices")) {
                    setupSlices(JMM.toObject(res.get("slices")));
                } else {
                    log.warn("JMM section resources/slices is absent or not an object");
                }
                if (res.isObject("fonts")) {
                    setupFonts(JMM.toObject(res.get("fonts")));
                }
                if (res.isObject("formats")) {
                    setupTextFormats(JMM.toObject(res.get("formats")));
                }
                if (res.isObject("texts")) {
                    setupTexts(JMM.toObject(res.get("texts")));
                }
                if (res.isObject("animations")) {
                    setupAnimations(JMM.toObject(res.get("animations")));
                }

                if (res.isObject("videos")) {
                    setupVideos(JMM.toObject(res.get("videos")));
                }
                if (res.isObject("audio")) {
                    setupAudio(JMM.toObject(res.get("audio")));
                }
                if (res.isObject("widget-bundles")) {
                    setupWidgetBundles(JMM.toObject(res.get("widget-bundles")));
                }
            }
        }

        /**
         * hasImage is the outer static method, so the duplicate check asks the installed provider,
         * which is this one only when setup runs on it. New images are stored with setImage, which
         * overwrites without its own check.
         */
        protected void setupImages(JMObject<JMNode> config) {
            for (String id : config.fields()) {
                if (hasImage(id)) {
                    log.warn("Duplicate image definition, skip image #" + id);
                    continue;
                }
                ImageResource res = new ImageResource(config.<JMObject<JMNode>>get(id));
                res.setId(id);
                setImage(id, res);
            }
        }

        /**
         * A null config is ignored; the slice gets its id before setup so setup can see it, and
         * addSlice repeats the duplicate check.
         */
        protected void setupSlices(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    if (hasSlice(id)) {
                        log.warn("Duplicate slice definition, skip slice #" + id);
                        continue;
                    }
                    Slice slice = new Slice();
                    slice.setId(id);
                    addSlice(id, slice.setup(config.<JMObject<JMNode>>get(id)));
                }
            }
        }

        protected void setupFonts(JMObject<JMNode> config) {
            if (config != null) {
                Fonts.setup(config);
            }
        }

        /**
         * Alias of setupTextFormats; setup itself calls setupTextFormats for the "formats"
         * section.
         */
        protected void setupFormats(JMObject<JMNode> config) {
            setupTextFormats(config);
        }

        /**
         * addTextFormat keeps the first format for an id, so a later definition is built, logged
         * as a duplicate and discarded.
         */
        protected void setupTextFormats(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    addTextFormat(id, new TextFormat().setup(JMM.toObject(config.get(id))));
                }
            }
        }

        /**
         * An object node becomes a TextResource stored with put, so a repeated id replaces it; a
         * value node becomes a plain string through addText, where the first definition wins.
         * Other node types are ignored without a warning.
         */
        protected void setupTexts(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    JMNode cfg = config.get(id);
                    switch (cfg.nodeType()) {
                        case OBJECT:
                            TextResource textResource = new TextResource(JMM.toObject(cfg));
                            textResource.setId(id);
                            textRes.put(id, textResource);
                            break;
                        case VALUE:
                            addText(id, JMHelper.asValue(cfg).asText());
                            break;
                    }
                }
            }
        }

        /**
         * Every entry must be an object; duplicate ids replace earlier videos without a warning.
         */
        protected void setupVideos(JMObject<JMNode> config) {
            for (String id : config.fields()) {
                VideoResource videoResource = new VideoResource(config.<JMObject<JMNode>>get(id));
                videoResource.setId(id);
                videos.put(id, videoResource);
            }
        }

        protected void setupAudio(JMObject<JMNode> config) {
            // Audio configuration is delegated as a whole; nothing is stored in this provider.
            Audio.setup(config);
        }

        /**
         * The duplicate check goes through the static hasAnimation, which asks the installed
         * provider.
         */
        protected void setupAnimations(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    if (hasAnimation(id)) {
                        log.warn("Duplicate animation definition, skip animation #" + id);
                        continue;
                    }
                    addAnimation(id, Animations.createAndSetupTween(JMM.toObject(config.get(id))));
                }
            }
        }

        protected void setupWidgetBundles(JMObject<JMNode> config) {
            if (config != null) {
                for (String id : config.fields()) {
                    if (hasWidgetBundle(id)) {
                        log.warn("Duplicate widget bundle definition, skip animation #" + id);
                        continue;
                    }
                    // Each bundle is built from its config and then registered through
                    // addWidgetBundle, which repeats the duplicate check.
                    addWidgetBundle(id, Widgets.createAndSetupWidgetBundle(config.<JMObject<JMNode>>get(id)));
                }
            }
        }

        public TextFormat addFormat(String id, TextFormat format) {
            return addTextFormat(id, format);
        }

        /**
         * Every add* method follows this rule: when the id exists, the existing entry is returned
         * and the argument is dropped with a warning; otherwise the argument is stored and
         * returned.
         */
        public TextFormat addTextFormat(String id, TextFormat format) {
            TextFormat exists = getTextFormat(id);
            if (exists != null) {
                log.warn("Duplicate text format definition. Format '" + id + "' already defined");
            } else {
                exists = setTextFormat(id, format);
            }
            return exists;
        }

        /**
         * Every set* method overwrites unconditionally and returns the value it was given.
         */
        public TextFormat setTextFormat(String id, TextFormat format) {
            formats.put(id, format);
            return format;
        }

        public String addText(String id, String text) {
            String exists = getText(id, null);
            if (exists != null) {
                log.warn("Duplicate text definition. Text '" + id + "' already defined");
            } else {
                exists = setText(id, text);
            }
            return exists;
        }

        public String setText(String id, String text) {
            texts.put(id, text);
            return text;
        }

        public byte[] addBlob(String id, byte[] data) {
            byte[] exists = getBlob(id);
            if (exists != null) {
                log.warn("Duplicate blob definition. Blob '" + id + "' already defined");
            } else {
                exists = setBlob(id, data);
            }
            return exists;
        }

        public byte[] setBlob(String id, byte[] data) {
            blobs.put(id, data);
            return data;
        }

        public Slice addSlice(String id, Slice slice) {
            Slice exists = getSlice(id);
            if (exists != null) {
                log.warn("Duplicate slice definition. Slice '" + id + "' already defined");
            } else {
                exists = setSlice(id, slice);
            }
            return exists;
        }

        public Slice setSlice(String id, Slice slice) {
            slices.put(id, slice);
            return slice;
        }

        public ImageResource addImage(String id, ImageResource image) {
            ImageResource exists = getImage(id);
            if (exists != null) {
                log.warn("Duplicate image definition. Image '" + id + "' already defined");
            } else {
                exists = setImage(id, image);
            }
            return exists;
        }

        public ImageResource setImage(String id, ImageResource image) {
            images.put(id, image);
            return image;
        }

        public TweenAnimation addAnimation(String id, TweenAnimation animation) {
            TweenAnimation exists = getAnimation(id);
            if (exists != null) {
                log.warn("Duplicate animation definition. Tween animation '" + id + "' already defined");
            } else {
                exists = setAnimation(id, animation);
            }
            return exists;
        }

        public TweenAnimation setAnimation(String id, TweenAnimation animation) {
            tweens.put(id, animation);
            return animation;
        }

        public WidgetBundle addWidgetBundle(String id, WidgetBundle bundle) {
            WidgetBundle exists = getWidgetBundle(id);
            if (exists != null) {
                log.warn("Duplicate widget bundle definition. Bundle '" + id + "' already defined");
            } else {
                exists = setWidgetBundle(id, bundle);
            }
            return exists;
        }

        public WidgetBundle setWidgetBundle(String id, WidgetBundle bundle) {
            widgetBundles.put(id, bundle);
            return bundle;
        }

        public LoadableResource addLoadable(String key, LoadableResource loadable) {
            LoadableResource existing = getLoadable(key);
            if (existing != null) {
                log.warn("Duplicate resource definition. Resource '" + key + "' already defined");
            } else {
                existing = setLoadable(key, loadable);
            }
            return existing;
        }

        public LoadableResource setLoadable(String key, LoadableResource loadable) {
            loadableResources.put(key, loadable);
            return loadable;
        }

        public Collection<ImageResource> getImages() {
            return images.values();
        }

        /**
         * Urgent images are always included; non-urgent ones are included only when
         * includeDeferred is true and their mode is deferred. For example, a deferred image with
         * includeDeferred false is skipped. The result is a HashSet, so it has no stable order.
         */
        public Collection<ImageResource> getImagesByGroup(String groupId, boolean includeDeferred) {
            Set<ImageResource> group = new HashSet<ImageResource>();
            for (ImageResource image : getImages()) {
                LoadableResource.Preload mode = image.preloadMode(groupId);
                if (!mode.isUrgent()) {
                    if (!includeDeferred || !mode.isDeferred())
                        continue;
                }
                group.add(image);
            }
            return group;
        }

        public ImageResource getImage(String id) {
            return images.get(id);
        }

        public Collection<VideoResource> getVideos() {
            return videos.values();
        }

        public VideoResource getVideo(String id) {
            return videos.get(id);
        }

        public Slice getSlice(String id) {
            return slices.get(id);
        }

        public TextFormat getTextFormat(String id) {
            return formats.get(id);
        }

        public String getText(String id, String def) {
            // A null id only logs and returns def; ids longer than 512 characters skip the lookup
            // and also return def, so getText("x", "y") returns "y" when "x" is undefined.
            if (id == null) {
                log.warn("Text id should not be null");
            } else if (id.length() <= 512) {
                String bundle = texts.get(id);
                if (bundle != null) {
                    def = bundle;
                }
            }
            return def;
        }

        public byte[] getBlob(String id) {
            return blobs.get(id);
        }

        public TweenAnimation getAnimation(String id) {
            return tweens.get(id);
        }

        public WidgetBundle getWidgetBundle(String id) {
            return widgetBundles.get(id);
        }

        private Map<String, Object> getExternalMap(String type) {
            // Creates and stores an empty inner map on first use, so getExternalMap never returns
            // null.
            if (!externalResources.containsKey(type))
                externalResources.put(type, new HashMap<String, Object>());
            return externalResources.get(type);
        }

        public void setExternal(String type, String name, Object resource) {
            getExternalMap(type).put(name, resource);
        }

        @SuppressWarnings("unchecked")
        public <T> T getExternal(String type, String name) {
            // containsKey is checked first so a read for an unknown type does not create an inner
            // map; the cast is unchecked and a wrong T fails at the caller.
            return (T) (externalResources.containsKey(type) ? getExternalMap(type).get(name) : null);
        }

        public void addContext(String key, ContextImage context) {
            contexts.put(key, context);
        }

        public ContextImage getContext(String key) {
            return contexts.get(key);
        }

        @SuppressWarnings("unchecked")
        public <T extends LoadableResource> T getLoadable(String key) {
            // Unchecked cast to the caller's subtype; an unknown key yields null.
            return (T) (loadableResources.containsKey(key) ? loadableResources.get(key) : null);
        }

        public Collection<? extends LoadableResource> getLoadableResources() {
            return loadableResources.values();
        }

        /**
         * Replaces each map listed here with a new empty one rather than clearing it, so maps
         * handed out earlier keep their old entries.
         */
        public void reset() {
            images = new HashMap<String, ImageResource>();
            videos = new HashMap<String, VideoResource>();
            loadableResources = new HashMap<String, LoadableResource>();
            slices = new HashMap<String, Slice>();
            widgetBundles = new HashMap<String, WidgetBundle>();
            formats = new HashMap<String, TextFormat>();
            texts = new HashMap<String, String>();
            tweens = new HashMap<String, TweenAnimation>();
            externalResources = new HashMap<String, Map<String, Object>>();
            contexts = new HashMap<String, ContextImage>();
        }
    }

    /**
     * Resource folder kinds; each constant's lowercase name is both its default folder and its key
     * in setupDirs.
     */
    public static enum Dir {
        BASE,
        JMM,
        IMAGES,
        MEDIA,
        FONTS,
        HTML,
        TEXTS;

        /**
         * Computed once per constant during enum initialization, e.g. "images" for IMAGES.
         */
        String lcname = name().toLowerCase();

        String lcName() {
            return lcname;
        }
    }

}
