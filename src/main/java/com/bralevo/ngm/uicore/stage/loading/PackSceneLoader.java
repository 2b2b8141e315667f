/*
 * Loads a scene's resources without blocking by queuing tasks in one ChainLoader: the urgent start
 * notice, urgent images, videos, audio and other resources, an optional wait, the urgent finish
 * notice, then the same frame around deferred audio, images and video. A LoadResourcesTask can
 * split its list into packs of a set size and re-queue itself for the rest. Every processed item
 * updates hasErrors and the SceneLoadHandler. forceLoad and addReloadTask insert their tasks at
 * the front of the same queue, so they run ahead of whatever is still waiting. Delays between
 * steps come from Lags, which sets non-zero values only when the browser reports Safari.
 */
package com.bralevo.ngm.uicore.stage.loading;

import com.bralevo.ngm.uicore.common.LoadHandler;
import com.bralevo.ngm.uicore.platform.device.Container;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.loader.ChainLoader;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.resources.ResourceSet;
import com.bralevo.ngm.uicore.resources.ResourcesBatch;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Non blocking loading with resources packing
 *
 */
public class PackSceneLoader extends SceneLoader {

    private static final Log logger = Logger.getLogger(PackSceneLoader.class);

    /**
     * Action codes read by MonitorTask to choose between the monitor's onLoadStart and
     * onLoadFinish.
     */
    private static final int LOAD_START = 1;
    private static final int LOAD_FINISH = 2;

    /**
     * Single task queue shared by load, forceLoad and addReloadTask; load resets it, while the
     * other two only insert into it.
     */
    private ChainLoader chainLoader = new ChainLoader();

    /**
     * Pack size for deferred tasks; 0 or any value at least the list size loads the whole list in
     * one batch (see selectItems).
     */
    private int packMaxSize;
    /**
     * Pack size for urgent and forced tasks, with the same 0 rule as packMaxSize.
     */
    private int urgentPackMaxSize;
    /**
     * Cached at construction and used only in log and warning text.
     */
    private String sceneId;
    private boolean hasErrors;
    private Lags lags;

    /**
     * Each loader builds its own Lags, but Lags.init sets the image, sound and deferred-start
     * delays only for the first instance in the process.
     */
    public PackSceneLoader(Scene scene) {
        super(scene);
        sceneId = scene.getId();
        lags = new Lags();
        lags.init();
    }

    @Deprecated
    public PackSceneLoader(Scene scene, int packMaxSize) {
        this(scene);
        setPackSize(packMaxSize);
    }

    public void setPackSize(int size) {
        this.packMaxSize = size;
    }

    public void setUrgentPackSize(int size) {
        this.urgentPackMaxSize = size;
    }

    public boolean isLoading() {
        return chainLoader.isLoading();
    }

    @Override
    public boolean hasErrors() {
        // Becomes true once any item processed by a LoadResourcesTask reports an exception.
        return hasErrors;
    }

    /**
     * Overridable source of the resources that load splits by preload mode and type.
     */
    protected ResourceSet collectResources() {
        return new ResourceSet().collectPreloadable(getScene().getId(), true);
    }

    @Override
    public void load(SceneLoadHandler monitor) {
        // On a repeat load of an initialized scene all lags are zeroed, so the reload runs without
        // the delays.
        if (getScene().isInitialized()) {
            lags.reset();
        }
        if (logger.hasLevel(Log.Level.INFO)) {
            logger.info("Load(" + getScene() + ") " + (lags.isEmpty() ? "" : lags));
        }
        // Drops any tasks still queued from an earlier load before building the new sequence.
        this.chainLoader.reset();

        ResourceSet resourceSet = collectResources();
        if (monitor != null) {
            // Called before any task runs, so the handler can take the urgent and deferred totals
            // from the full set.
            monitor.onStart(this, resourceSet);
        }
        chainLoader.addTask(new MonitorTask(monitor, LoadableResource.Preload.URGENT, LOAD_START));

        // Urgent images may be spaced by imageGap between items; on Safari's first loader that is
        // 300.
        addLoadTask(LoadableResource.Preload.URGENT, LoadableResource.Type.IMAGE, resourceSet, monitor).setPackSize(urgentPackMaxSize).
                setPerItemLag(lags.imageGap);
        addLoadTask(LoadableResource.Preload.URGENT, LoadableResource.Type.VIDEO, resourceSet, monitor).setPackSize(urgentPackMaxSize);
        // Urgent audio waits lagSound before its batch starts, 1000 on Safari's first loader.
        addLoadTask(LoadableResource.Preload.URGENT, LoadableResource.Type.AUDIO, resourceSet, monitor).setPackSize(urgentPackMaxSize).
                setStartLag(lags.lagSound);
        addLoadTask(LoadableResource.Preload.URGENT, LoadableResource.Type.OTHER, resourceSet, monitor).setPackSize(urgentPackMaxSize);

        // The wait sits before the urgent finish notice, so on Safari's first loader the scene is
        // reported ready 3000 after the urgent batches (imageGapDeffered 1000 times 3).
        if (lags.startDeferred > 0) {
            chainLoader.addTask(new WaitTask(lags.startDeferred));
        }
        chainLoader.addTask(new MonitorTask(monitor, LoadableResource.Preload.URGENT, LOAD_FINISH));
        chainLoader.addTask(new MonitorTask(monitor, LoadableResource.Preload.DEFERRED, LOAD_START));

        // No OTHER-type task is queued for the deferred phase; the deferred order here is audio,
        // images, video.
        addLoadTask(LoadableResource.Preload.DEFERRED, LoadableResource.Type.AUDIO, resourceSet, monitor).setPackSize(packMaxSize)
                .setStartLag(lags.lagSound);
        addLoadTask(LoadableResource.Preload.DEFERRED, LoadableResource.Type.IMAGE, resourceSet, monitor).setPackSize(packMaxSize).
                setPerItemLag(lags.imageGapDeffered);
        addLoadTask(LoadableResource.Preload.DEFERRED, LoadableResource.Type.VIDEO, resourceSet, monitor).setPackSize(packMaxSize);

        chainLoader.addTask(new MonitorTask(monitor, LoadableResource.Preload.DEFERRED, LOAD_FINISH));

        // Size measuring runs only on the first load of a scene, as the last task after the
        // deferred finish notice.
        if (!getScene().isInitialized()) {
            SizeMeter sizeMeter = new SizeMeter();
            if (sizeMeter.isActive()) {
                chainLoader.addTask(new SizeMeterTask(sizeMeter, resourceSet));
            }
        }

        // Everything above is only queued; nothing loads until this call starts the chain.
        startLoading();
    }

    @Override
    public void forceLoad(String groupId, SceneLoadHandler monitor) {
        if (getScene().isInitialized()) {
            // Only the group lag is cleared for an initialized scene; the other lags keep their
            // current values.
            lags.lagGroup = 0;
        }
        if (logger.hasLevel(Log.Level.INFO)) {
            logger.info("ForceLoad(" + getScene() + ") [" + groupId + "]" + (lags.isEmpty() ? "" : lags));
        }
        ResourceSet resources = new ResourceSet();
        resources.collectPreloadable(groupId, true);
        if (monitor != null) {
            monitor.onForce(this, resources.getAll(), groupId);
        }

        // Fixed indexes 0 to 4 put the forced start notice, the image, audio and video tasks and
        // the finish notice, in that order, at the front of the queue, ahead of any urgent or
        // deferred tasks still waiting.
        chainLoader.addTask(0, new MonitorTask(monitor, LoadableResource.Preload.FORCED, LOAD_START, groupId));

        // The per-item lag is set on the task that addTask returns; forced tasks use the urgent
        // pack size.
        chainLoader.addTask(1, new LoadResourcesTask(resources.get(LoadableResource.Type.IMAGE), monitor).setPackSize(urgentPackMaxSize).
                setPreloadMode(LoadableResource.Preload.FORCED)).setPerItemLag(lags.lagGroup);
        chainLoader.addTask(2, new LoadResourcesTask(resources.get(LoadableResource.Type.AUDIO), monitor).setPackSize(urgentPackMaxSize).
                setPreloadMode(LoadableResource.Preload.FORCED));
        chainLoader.addTask(3, new LoadResourcesTask(resources.get(LoadableResource.Type.VIDEO), monitor).setPackSize(urgentPackMaxSize).
                setPreloadMode(LoadableResource.Preload.FORCED));
        chainLoader.addTask(4, new MonitorTask(monitor, LoadableResource.Preload.FORCED, LOAD_FINISH, groupId));

        // If a load is already running, the inserted tasks are picked up from the queue's front
        // without a second start.
        if (!chainLoader.isLoading()) {
            startLoading();    //  continue loading (sequentially)
        }
    }

    @Override
    public void unload(Object group, LoadableResource.Unload mode) {
        if (logger.hasLevel(Log.Level.DEBUG)) {
            logger.debug(sceneId + " unload group:" + group + " lagGroup:" + lags.lagGroup);
        }
        // Images and videos come from the resources provider; audio pools are visited only when
        // audio is loadable.
        Resources.Provider rp = Resources.getProvider();

        // The mode argument is not passed on; each resource decides for itself through
        // unloadMode(group).
        unload(group, rp.getImages());
        unload(group, rp.getVideos());
        if (Audio.isLoadable()) {
            unload(group, Audio.getPools());
        }
    }

    private void unload(Object group, Collection<? extends LoadableResource> resources) {
        for (LoadableResource res : resources) {
            // A resource whose unload mode for this group is undefined is left loaded.
            LoadableResource.Unload unload = res.unloadMode(group);
            if (!unload.isUndefined()) {
                if (logger.hasLevel(Log.Level.DEBUG)) {
                    logger.debug("Unload: " + res);
                }
                res.unload(null);
            }
        }
    }

    private void startLoading() {
        // Starting twice only logs a warning, so callers may call this whether or not the chain is
        // idle.
        if (chainLoader.isLoading()) {
            logger.warn("Loading '" + sceneId + "' already in progress");
        } else {
            chainLoader.startLoading();
        }
    }

    public LoadResourcesTask addReloadTask(LoadableResource.Preload mode, List<? extends LoadableResource> resources, SceneLoadHandler monitor) {
        // Inserted at index 0 so the reload runs next, but loading is not started here; the caller
        // or a running chain must pick it up. No pack size is set, so the whole list is reloaded
        // in one pass.
        return chainLoader.addTask(0, new ReloadResourcesTask(resources, monitor).setPreloadMode(mode));
    }

    public LoadResourcesTask addReloadTask(LoadableResource.Preload mode, LoadableResource resource, SceneLoadHandler monitor) {
        return addReloadTask(mode, Collections.singletonList(resource), monitor);
    }

    private LoadResourcesTask addLoadTask(LoadableResource.Preload mode, LoadableResource.Type type, ResourceSet resSet, SceneLoadHandler monitor) {
        // The returned task is already queued, so the setters chained by load configure it in
        // place before the chain starts.
        List<LoadableResource> resources = resSet.get(mode, type);
        return chainLoader.addTask(new LoadResourcesTask(resources, monitor).setPreloadMode(mode));
    }

    /**
     * Unloads a pack of resources and then loads the same pack again, within one queue slot.
     */
    class ReloadResourcesTask extends LoadResourcesTask {

        public ReloadResourcesTask(List<? extends LoadableResource> resources, SceneLoadHandler monitor) {
            super(resources, monitor);
        }

        @Override
        public void start(final Runnable onEnd, final ChainLoader taskQueue) {
            // Splits packs like LoadResourcesTask, so with a pack size set the rest of the list is
            // re-queued as another reload task.
            final List<? extends LoadableResource> pack = selectItems(taskQueue);
            final ResourcesBatch batch = new ResourcesBatch.Unload() {
                @Override
                protected void onItemProcessed(LoadableResource item) {
                    ReloadResourcesTask.this.itemProcessed(item);
                }

                @Override
                protected void finish() {
                    // Loads the same pack that was just unloaded, with this task's settings.
                    new LoadResourcesTask(pack, getMonitor()).setPreloadMode(getPreloadMode()).setPerItemLag(getPerItemLag())
                            .setStartLag(getStartLag()).start(onEnd, taskQueue);
                }
            };
            // The unload batch uses the same per-item spacing and start delay as a load would.
            batch.setPerItemLag(getPerItemLag());
            if (getStartLag() > 0) {
                Project.runAfterInBackground(getStartLag(), new Runnable() {
                    @Override
                    public void run() {
                        batch.proceed(pack);
                    }
                });
            } else {
                batch.proceed(pack);
            }
        }
    }

    /**
     * Loads one list of resources as a queue step and reports each item to hasErrors and the
     * monitor; the queue advances only when the batch calls finish.
     */
    class LoadResourcesTask implements ChainLoader.LoaderTask {

        private List<? extends LoadableResource> resources;
        private SceneLoadHandler monitor;
        /**
         * Defaults to URGENT, which routes monitor progress to the urgent counters unless a mode
         * is set.
         */
        private LoadableResource.Preload preloadMode = LoadableResource.Preload.URGENT;
        private int packSize;
        private int perItemLag;
        private int startLag;

        public LoadResourcesTask(List<? extends LoadableResource> resources) {
            this.resources = resources;
        }

        public LoadResourcesTask(List<? extends LoadableResource> resources, SceneLoadHandler monitor) {
            this(resources);
            this.monitor = monitor;
        }

        public LoadResourcesTask setPackSize(int packSize) {
            this.packSize = packSize;
            return this;
        }

        public int getPackSize() {
            return packSize;
        }

        public LoadResourcesTask setPreloadMode(LoadableResource.Preload preloadMode) {
            this.preloadMode = preloadMode;
            return this;
        }

        public LoadableResource.Preload getPreloadMode() {
            return preloadMode;
        }

        public int getPerItemLag() {
            return perItemLag;
        }

        public LoadResourcesTask setPerItemLag(int perItemLag) {
            this.perItemLag = perItemLag;
            return this;
        }

        public int getStartLag() {
            return startLag;
        }

        public List<? extends LoadableResource> getResources() {
            return resources;
        }

        public SceneLoadHandler getMonitor() {
            return monitor;
        }

        public LoadResourcesTask setStartLag(int startLag) {
            this.startLag = startLag;
            return this;
        }

        /**
         * Runs for every item the batch processes, whether or not it failed, so the monitor's
         * counters include failures.
         */
        protected void itemProcessed(LoadableResource item) {
            if (item.hasException()) {
                hasErrors = true;
            }
            if (monitor != null) {
                monitor.onItemProcessed(PackSceneLoader.this, getPreloadMode(), item);
            }
        }

        @Override
        public void start(final Runnable onEnd, final ChainLoader taskQueue) {
            // Picking the pack first means a re-queued remainder is already in the queue before
            // this batch finishes.
            final List<? extends LoadableResource> pack = selectItems(taskQueue);
            final ResourcesBatch batch = new ResourcesBatch() {
                @Override
                protected void onItemProcessed(LoadableResource item) {
                    LoadResourcesTask.this.itemProcessed(item);
                }

                @Override
                protected void finish() {
                    // Handing control back to the chain here is what lets the next queued task
                    // start.
                    onEnd.run();
                }
            };
            batch.setPerItemLag(getPerItemLag());
            // With a start lag the batch is deferred to the background scheduler, and onEnd then
            // runs only after that delayed batch finishes.
            if (getStartLag() > 0) {
                Project.runAfterInBackground(getStartLag(), new Runnable() {
                    @Override
                    public void run() {
                        batch.proceed(pack);
                    }
                });
            } else {
                batch.proceed(pack);
            }
        }

        /**
         * Takes items from the front of the task's own list, which must support removal, and
         * re-queues the task when items remain. Example with 10 resources and pack size 4: the
         * first run takes 4 and re-queues with 6 left, the second takes 4 with 2 left, and the
         * third sees 4 not below 2 and loads the last 2 whole.
         */
        protected List<? extends LoadableResource> selectItems(ChainLoader taskQueue) {
            final int packSize = getPackSize();
            List pack;
            final List<? extends LoadableResource> resources = getResources();
            if (packSize != 0 && packSize < resources.size()) {
                pack = new ArrayList<>(packSize);
                for (int i = 0; i < packSize; i++) {
                    pack.add(resources.remove(0));
                }
                // the rest is loaded by this task again, later in the queue
                if (!resources.isEmpty()) {
                    taskQueue.addTask(this);
                }
            } else {
                // With no pack size, or a list no larger than it, the list itself is the pack and
                // the task is not re-queued.
                pack = resources;
            }
            return pack;
        }
    }

    /**
     * Queue step that forwards a start or finish notice for one preload mode to the monitor, with
     * optional group ids.
     */
    class MonitorTask implements ChainLoader.LoaderTask {

        private SceneLoadHandler monitor;
        private LoadableResource.Preload mode;
        private int action;
        private Object[] groups;

        public MonitorTask(SceneLoadHandler monitor, LoadableResource.Preload mode, int action, Object... groups) {
            this.monitor = monitor;
            this.mode = mode;
            this.action = action;
            this.groups = groups;
        }

        @Override
        public void start(Runnable onEnd, ChainLoader taskQueue) {
            if (monitor != null) {
                switch (action) {
                    case LOAD_START:
                        monitor.onLoadStart(PackSceneLoader.this, mode, groups);
                        break;

                    case LOAD_FINISH:
                        monitor.onLoadFinish(PackSceneLoader.this, mode, groups);
                        break;
                }
            }
            // Runs even with a null monitor or an unknown action, so a notice step never stalls
            // the chain.
            onEnd.run();
        }
    }

    static class SizeMeterTask implements ChainLoader.LoaderTask {

        private SizeMeter sizeMeter;
        private ResourceSet resources;

        public SizeMeterTask(SizeMeter sizeMeter, ResourceSet resources) {
            this.sizeMeter = sizeMeter;
            this.resources = resources;
        }

        /**
         * Gives the meter the total image count, then measures urgent images before deferred ones.
         */
        @Override
        public void start(Runnable onEnd, ChainLoader taskQueue) {
            sizeMeter.init(resources.sizeOf(LoadableResource.Type.IMAGE));
            sizeMeter.measureSize(resources.get(LoadableResource.Preload.URGENT, LoadableResource.Type.IMAGE), LoadableResource.Preload.URGENT);
            sizeMeter.measureSize(resources.get(LoadableResource.Preload.DEFERRED, LoadableResource.Type.IMAGE), LoadableResource.Preload.DEFERRED);
            onEnd.run();
        }
    }

    static class WaitTask implements ChainLoader.LoaderTask {

        private int duration;

        public WaitTask(int duration) {
            this.duration = duration;
        }

        @Override
        public void start(Runnable onEnd, ChainLoader taskQueue) {
            // A zero duration ends the step at once instead of scheduling a background callback.
            if (duration == 0) {
                onEnd.run();
            } else {
                Project.runAfterInBackground(duration, onEnd);
            }
        }
    }

    /**
     * Queue step that calls the plain LoadHandler's onStart or onFinish for the scene, depending
     * on startAction, then ends.
     */
    class HandlerActionTask implements ChainLoader.LoaderTask {

        private boolean startAction = true;
        private LoadHandler<Scene> handler;

        public HandlerActionTask(LoadHandler<Scene> handler, boolean startAction) {
            this.handler = handler;
            this.startAction = startAction;
        }

        @Override
        public void start(Runnable onEnd, ChainLoader taskQueue) {
            if (handler != null) {
                Scene scene = getScene();
                if (startAction) {
                    handler.onStart(scene);
                } else {
                    handler.onFinish(scene);
                }
            }
            onEnd.run();
        }
    }

    /**
     * Per-loader delays applied to load and forceLoad steps; all are zero unless the browser
     * reports Safari.
     */
    static class Lags {

        /**
         * Shared by all instances, so only the first Lags initialized on Safari gets the image,
         * sound and deferred-start delays; later ones get only lagGroup 500.
         */
        private static boolean initialized = false;

        private int imageGap;
        private int imageGapDeffered;
        private int lagGroup;
        private int lagSound;
        private int startDeferred;

        public void init() {
            reset();
            Container.Browser browser = Device.getBrowser();
            if (browser != null && browser.isSafari()) {
                lagGroup = 500;
                if (!initialized) {
                    imageGap = 300;
                    imageGapDeffered = 1000;
                    // Derived from the deferred image gap: 1000 times 3 gives 3000.
                    startDeferred = imageGapDeffered * 3;
                    lagSound = 1000;
                    initialized = true;
                }
            }
        }

        public void reset() {
            imageGap = 0;
            imageGapDeffered = 0;
            startDeferred = 0;
            lagSound = 0;
            lagGroup = 0;
        }

        /**
         * Used only to leave the lags out of log lines when all five are zero.
         */
        public boolean isEmpty() {
            return imageGap == 0 && imageGapDeffered == 0 && startDeferred == 0 && lagSound == 0 && lagGroup == 0;
        }

        @Override
        public String toString() {
            return "Lags {" + "imageGap=" + imageGap + ", imageGapDeffered=" + imageGapDeffered + ", startDeferred=" + startDeferred + ", lagSound=" + lagSound + ", lagGroup=" + lagGroup + '}';
        }
    }
}
