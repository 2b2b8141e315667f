/*
 * Receives SceneLoader callbacks and turns them into progress and finish notices: onStart and
 * onForce record totals, onItemProcessed counts each item per preload mode, and onLoadStart and
 * onLoadFinish forward to a wrapped LoadHandler, a Progress, a Handler and this class's own
 * overridable onStart, onProgress and onFinish. Only the urgent and forced phases reach those
 * outlets; deferred items are only counted and logged. Items with an exception in the urgent or
 * forced phase are kept for getFailed.
 */
package com.bralevo.ngm.uicore.stage.loading;

import com.bralevo.ngm.uicore.common.LoadHandler;
import com.bralevo.ngm.uicore.common.Progress;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.resources.LoadableResource;
import com.bralevo.ngm.uicore.resources.ResourceSet;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.collections.IdentityArrayList;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SceneLoadHandler implements LoadHandler<Scene> {

    protected static Log logger = Logger.getLogger(SceneLoadHandler.class);

    /**
     * Shows the scene on the stage once its urgent or forced phase finishes.
     */
    public static final SceneLoadHandler SHOW = new SceneLoadHandler() {
        @Override
        public void onFinish(Scene scene) {
            Stage.show(scene);
        }
    };

    /**
     * Adds the scene as a stage overlay once its urgent or forced phase finishes.
     */
    public static final SceneLoadHandler OVERLAY = new SceneLoadHandler() {
        @Override
        public void onFinish(Scene scene) {
            Stage.addOverlay(scene);
        }
    };

    private LoadHandler<Scene> handler;

    private Progress progress;
    private Handler<Scene> onFinish;

    /**
     * Loaded and total counters for the urgent, deferred and forced phases, matched by the switch
     * in onItemProcessed.
     */
    private int uLoaded;
    private int uTotal;
    private int dLoaded;
    private int dTotal;
    private int fLoaded;
    private int fTotal;

    /**
     * Created on the first failure and compared by identity, so the same resource object can
     * appear more than once if it fails repeatedly.
     */
    private Collection<LoadableResource> failed;

    public SceneLoadHandler() {
    }

    public SceneLoadHandler(LoadHandler<Scene> handler) {
        this.handler = handler;
    }

    @Deprecated
    public SceneLoadHandler(Progress progress) {
        this.progress = progress;
    }

    @Deprecated
    public SceneLoadHandler(Handler<Scene> onFinish) {
        this.onFinish = onFinish;
    }

    @Deprecated
    protected SceneLoadHandler(Handler<Scene> onFinish, Progress progress) {
        this.onFinish = onFinish;
        this.progress = progress;
    }

    @Override
    public void onStart(Scene scene) {
    }

    @Override
    public void onProgress(Scene scene, float done, float total) {
    }

    @Override
    public void onFinish(Scene scene) {
    }

    public Collection<LoadableResource> getFailed() {
        // Returns an empty list instead of null when nothing has failed.
        return failed == null ? Collections.<LoadableResource>emptyList() : failed;
    }

    public boolean hasFailed() {
        return !getFailed().isEmpty();
    }

    public void onStart(SceneLoader loader, ResourceSet resources) {
        // Totals are taken from the whole set before any item loads, so progress can be reported
        // as a fraction from the first item.
        uTotal = resources.sizeOf(LoadableResource.Preload.URGENT);
        dTotal = resources.sizeOf(LoadableResource.Preload.DEFERRED);
    }

    public void onForce(SceneLoader loader, List<LoadableResource> resources, Object... groups) {
        // The forced total is the number of resources in the group across all types.
        fTotal = resources.size();
    }

    public void onLoadStart(SceneLoader loader, LoadableResource.Preload mode, Object... groups) {
        if (logger.hasLevel(Log.Level.DEBUG)) {
            logger.debug(mode + " Load start " + loader.getScene() + logGroups(groups));
        }
        // The deferred start passes here with only a debug log.
        if (mode.isUrgent() || mode.isForced()) {
            Scene scene = loader.getScene();
            if (handler != null) {
                handler.onStart(scene);
            }
            onStart(scene);
        }
    }

    private String logGroups(Object[] groups) {
        return (groups == null || groups.length == 0 ? "" : Arrays.toString(groups));
    }

    public void onLoadFinish(SceneLoader loader, LoadableResource.Preload mode, Object... groups) {
        if (logger.hasLevel(Log.Level.DEBUG)) {
            logger.debug(mode + " Load finish " + loader.getScene() + logGroups(groups));
        }
        if (mode.isUrgent() || mode.isForced()) {
            Scene scene = loader.getScene();

            // Finish outlets run in a fixed order: the Handler, then the wrapped LoadHandler, then
            // this class's own onFinish.
            if (onFinish != null) {
                onFinish.handle(scene);
            }
            if (handler != null) {
                handler.onFinish(scene);
            }
            onFinish(loader.getScene());
        }
    }

    public void onItemProcessed(SceneLoader loader, LoadableResource.Preload mode, LoadableResource item) {
        Scene scene = loader.getScene();
        switch (mode) {
            case URGENT:
                // The counter is raised before reporting, so with 4 urgent items the third reports
                // 3 of 4.
                uLoaded++;
                if (logger.hasLevel(Log.Level.DEBUG)) {
                    logProgress(scene, mode, item, uLoaded, uTotal);
                }
                if (progress != null) {
                    progress.update(uLoaded, uTotal);
                }
                if (handler != null) {
                    handler.onProgress(scene, uLoaded, uTotal);
                }
                onProgress(scene, uLoaded, uTotal);
                // Failed items still count toward progress; they are only added to the failed list
                // as well.
                if (item.hasException()) {
                    if (failed == null) {
                        failed = new IdentityArrayList<>();
                    }
                    failed.add(item);
                }
                break;

            case DEFERRED:
                // Deferred items update only the counter and the debug log, never progress or
                // failures.
                dLoaded++;
                if (logger.hasLevel(Log.Level.DEBUG)) {
                    logProgress(scene, mode, item, dLoaded, dTotal);
                }
                break;
            case FORCED:
                fLoaded++;
                if (logger.hasLevel(Log.Level.DEBUG)) {
                    logProgress(scene, mode, item, fLoaded, fTotal);
                }
                if (progress != null) {
                    progress.update(fLoaded, fTotal);
                }
                if (handler != null) {
                    handler.onProgress(scene, fLoaded, fTotal);
                }
                onProgress(scene, fLoaded, fTotal);
                if (item.hasException()) {
                    if (failed == null) {
                        failed = new IdentityArrayList<>();
                    }
                    failed.add(item);
                }
                break;
        }
    }

    private void logProgress(Scene scene, LoadableResource.Preload mode, LoadableResource item, int done, int total) {
        logger.debug(mode + " Progress: " + scene + " " + done + "/" + total + " +" + item);
    }

}
