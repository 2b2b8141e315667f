/*
 * Drives every frame for the scenes held by a StageSceneManager, and holds the stage's size,
 * orientation, focus owner and force-update flags as static state. init must run first: it sets
 * the default manager if none was given and ties size to the display window size, and size in turn
 * sets orientation. update advances the logic of the current scene, the backstage and the
 * overlays. paint then applies layout and root animations, runs the before-paint hook, draws the
 * backstage into its own context, draws the current scene and overlays between ctx.start and
 * ctx.finish, and fires start and end paint events to any registered handlers.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.ngm.uicore.animation.Animator;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.events.stage.StagePaintEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.G2DRoot;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.stage.StageSceneManager;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ui.device.Orientation;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.binding.properties.Property;
import com.bralevo.utils.binding.properties.ReadOnlyProperty;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import playn.core.util.Clock;

/**
 * Controller of backstage of all screens that delivers rendering and updating Scenes.
 */
public final class Stage {

    private static Runnable beforePaintHook;

    /**
     * When already set, init shuts the stage down instead of setting it up again, so a following
     * init call does the setup.
     */
    private static boolean initialized;

    /**
     * Created lazily by getOrientation and rewritten by the size property whenever size is
     * invalidated.
     */
    static Property<Orientation> orientation;

    /**
     * Stays null until the first addPaintHandler call; the firePaintEvent flag keeps paint from
     * reaching it before then.
     */
    private static List<Handler<StagePaintEvent>> paintHandlers;
    /**
     * Set by requestPaint and cleared by paint just before the main pass; this class itself never
     * reads it.
     */
    public static boolean repaint;

    /**
     * The private constructor leaves stageID as the only instance, which serves as the source of
     * both paint events.
     */
    public final static class IDENTITY {

        private IDENTITY() {
        }
    }
    private final static IDENTITY stageID = new IDENTITY();
    /**
     * One event object for the start of a frame and one for the end, reused on every frame instead
     * of being allocated each time.
     */
    private final static StagePaintEvent startPaint = new StagePaintEvent(stageID, true);
    private final static StagePaintEvent endPaint = new StagePaintEvent(stageID, false);

    private final static Animator rootAnimator = new Animator();

    private Stage() {
    }

    /**
     * Set by stopRender and cleared by startRender; skipRender() also treats a G2D root that is
     * not ready as skipped.
     */
    private static boolean skipRender = false;

    private static Insets insets = Insets.EMPTY;

    private static StageSceneManager sceneManager;

    private static int updateCycle = 0;
    private static int paintCycle = 0;

    /**
     * Requests collect between frames; invalidateForceUpdate copies them into the current-frame
     * flags and clears them at the start of paint. For example, requestForceUpdate during update
     * makes both isForceUpdate and isForceRepaint true for the next paint, and false again on the
     * frame after unless requested again.
     */
    private static boolean
            forceRepaint = false,
            forceRepaintRequest = false,
            forceUpdate = false,
            forceUpdateRequest = false;

    /**
     * Built at class load, so it exists before init and is readable even while the stage is not
     * initialized.
     */
    static Point2DProperty size = createSizeProperty();

    /**
     * Removals wait here so that a handler can remove itself while firePaintEvent is looping over
     * paintHandlers by index.
     */
    private static Set<Handler> toRemove = new HashSet<Handler>();

    /**
     * Becomes true on the first added handler and false again once pending removals empty the
     * list.
     */
    private static boolean firePaintEvent = false;

    private static ObjectProperty<Widget> focusOwner = new ObjectProperty<Widget>() {
    };

    /**
     * Initialize root context for rendering all widgets and set visible scene on
     * stage. Shuts the stage down if it was already initialized.
     */
    static void init() {
        if (initialized) {
            shutdown();
        }
        else {
            if (sceneManager == null) {
                sceneManager = StageSceneManager.getDefault();
            }

            // Seeds size from the current window size, then the listener keeps it in step with
            // later window changes.
            size.setValue(Device.getDisplay().getWindowSize());
            Device.getDisplay().windowSizeProperty().addListener(new InvalidationListener<Property<IPoint2D>>() {
                @Override
                public void invalidated(Property<IPoint2D> observable) {
                    size.setValue(observable.getValue());
                }
            });

            initialized = true;
        }
    }

    private static Point2DProperty createSizeProperty() {
        return new Point2DProperty() {
            @Override
            protected void invalidate() {
                IPoint2D s = getValue();
                // Orientation is updated before listeners are notified, so size listeners already
                // see the new orientation. For example, 800x600 gives LANDSCAPE, 600x800 gives
                // PORTRAIT, and a square 500x500 gives LANDSCAPE because the test is x >= y.
                getOrientation().setValue(s.x() >= s.y() ? Orientation.LANDSCAPE : Orientation.PORTRAIT);
                super.invalidate();
            }
        };
    }

    private static ObjectProperty<Orientation> createOrientationProperty() {
        // Reads the display directly, so it works even before the size property holds a value.
        IPoint2D s = Device.getDisplay().getWindowSize();
        return new ObjectProperty<Orientation>(s.x() >= s.y() ? Orientation.LANDSCAPE : Orientation.PORTRAIT);
    }

    /**
     * Clean all data.
     */
    static void shutdown() {
        // Relies on sceneManager having been set by init; a new size property and a new
        // orientation property take the place of the old ones.
        sceneManager.clear();
        rootAnimator.reset();
        updateCycle = 0;
        paintCycle = 0;

        size = createSizeProperty();
        orientation = createOrientationProperty();

        G2D.reset();
        initialized = false;
    }

    /**
     * @return insets
     */
    public static Insets getInsets() {
        return insets;
    }

    /**
     * Sets insets.
     *
     * @param insets
     */
    public static void setInsets(Insets insets) {
        Stage.insets = insets;
    }

    /**
     * Forces repaint on next paint cycle.
     */
    public static void requestForceRepaint() {
        forceRepaintRequest = true;
    }

    /**
     * Forces update and repaint on next cycle.
     */
    public static void requestForceUpdate() {
        forceUpdateRequest = true;
        forceRepaintRequest = true;
    }

    /**
     * @return force update flag for current repaint cycle.
     */
    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * @return force repaint flag for current repaint cycle.
     */
    public static boolean isForceRepaint() {
        return forceRepaint;
    }

    private static void invalidateForceUpdate() {
        // Each request flag is consumed exactly once, so a request lasts for one paint cycle only.
        forceUpdate = forceUpdateRequest;
        forceUpdateRequest = false;

        forceRepaint = forceRepaintRequest;
        forceRepaintRequest = false;
    }


    /**
     * Sets custom scene manager; allowed only before the stage is initialized.
     *
     * @param manager
     */
    public static void setSceneManager(StageSceneManager manager) {
        // Changing the manager after init would leave the scenes already shown with the old one,
        // so it is allowed only before init.
        if (initialized) {
            throw new IllegalStateException("SceneManager can't be changed");
        }

        sceneManager = manager;
    }

    /**
     * Adds overlay scene.
     *
     * @param scene overlay scene
     */
    public static void addOverlay(Scene scene) {
        sceneManager.addOverlay(scene);
    }

    /**
     * Removes overlay scene.
     *
     * @param scene
     */
    public static void removeOverlay(Scene scene) {
        sceneManager.removeOverlay(scene);
    }

    public static void setBackstage(Scene scene) {
        sceneManager.showBackstage(scene);
    }

    /**
     * @return unmodifiable collection of current overlays.
     */
    public static List<Scene> getOverlays() {
        return Collections.unmodifiableList(sceneManager.getOverlays());
    }

    public static Scene getBackstage() {
        return sceneManager.getBackstage();
    }

    /**
     * Get current visible scene.
     * @return now showing scene
     */
    public static Scene getCurrentScene() {
        return sceneManager.getCurrentScene();
    }

    /**
     * Shows scene on demand.
     *
     * @param scene
     */
    public static void show(Scene scene) {
        // Rendering is restarted only when the manager reports that the scene was actually shown.
        if (sceneManager.showScene(scene)) {
            startRender();
        }
    }

    /**
     * Detach current scene.
     */
    public static void clear() {
        sceneManager.removeCurrent();
    }

    /**
     * Remove backstage scene.
     */
    public static void clearBackstage() {
        setBackstage(null);
    }

    /**
     * Detach all overlays.
     */
    public static void clearOverlays() {
        // Each overlay is detached first, then the manager's own list is cleared; getOverlays
        // would return an unmodifiable wrapper instead.
        for (Scene overlay : sceneManager.getOverlays()) {
            overlay.removeFromStage();
        }
        sceneManager.getOverlays().clear();
    }

    /**
     * Get overlay's visual order.
     *
     * @param scene
     * @return 0 or more z order of overlay and -1 if overlay missing
     */
    public static int indexOf(Scene scene) {
        return sceneManager.indexOf(scene);
    }

    private static Property<Orientation> getOrientation() {
        if (orientation == null) {
            orientation = createOrientationProperty();
        }

        return orientation;
    }

    public static ReadOnlyProperty<Orientation> orientationProperty() {
        return getOrientation();
    }

    public static ReadOnlyProperty<IPoint2D> sizeProperty() {
        return size;
    }

    /**
     * @return stage width
     */
    public static int width() {
        // The stored size is truncated to an int, so a width of 1023.9 reports 1023.
        return (int) size.x();
    }

    /**
     * @return stage height
     */
    public static int height() {
        return (int) size.y();
    }

    /**
     * Sets size of stage.
     *
     * @param width
     * @param height
     */
    public static void setSize(int width, int height) {
        // This only asks the display to resize; width, height and orientation change later, when
        // the display's window size property notifies the listener that init added.
        Device.getDisplay().requestWindowResize(width, height);
    }

    public static void setSize(IPoint2D size) {
        setSize((int) size.x(), (int) size.y());
    }

    /**
     * Adds hook before stage will paint collection of attached scenes.
     * Calling stop render breaks this.
     *
     * @param hook the task should be executed
     */
    public static void setBeforePainHook(Runnable hook) {
        beforePaintHook = hook;
    }


    /**
     * Handler will be invoked before and after stage paints.
     *
     * @param handler paint event handler, not null
     */
    public static void addPaintHandler(Handler<StagePaintEvent> handler) {
        if (handler == null) {
            throw new IllegalArgumentException("Paint handler can't be null");
        }

        if (paintHandlers == null) {
            paintHandlers = new ArrayList<Handler<StagePaintEvent>>();
        }

        // A handler added twice is stored twice and gets each event twice.
        paintHandlers.add(handler);
        firePaintEvent = true;
    }

    /**
     * Removes handler from collection on the next paint event.
     */
    public static void removePaintHandler(Handler<StagePaintEvent> handler) {
        if (paintHandlers != null) {
            toRemove.add(handler);
        }
    }

    private static void firePaintEvent(StagePaintEvent event) {
        // Pending removals are applied before dispatch, and the flag is recomputed so that paint
        // stops calling this once no handlers remain.
        if (!toRemove.isEmpty()) {
            paintHandlers.removeAll(toRemove);
            toRemove.clear();
            firePaintEvent = !paintHandlers.isEmpty();
        }

        // The count is taken once, so handlers added while dispatching are first called on the
        // next event.
        int size = paintHandlers.size();
        for (int i = 0; i < size; i++) {
            paintHandlers.get(i).handle(event);
        }
    }

    /**
     * Stops rendering.
     */
    public static void stopRender() {
        skipRender = true;
        sceneManager.freezeAll();
    }

    public static void startRender() {
        // Acts whenever rendering is skipped, whether by stopRender or by a G2D root that is not
        // ready, and forces a full repaint after defrosting.
        if (skipRender()) {
            skipRender = false;
            sceneManager.defrostAll();
            requestForceRepaint();
        }
    }

    protected static boolean skipRender() {
        return skipRender || !G2D.root().isReady();
    }

    /**
     * @return cycle of incremental updating
     */
    public static int getUpdateCycle() {
        return updateCycle;
    }

    /**
     * @return cycle of incremental painting
     */
    public static int getPaintCycle() {
        return paintCycle;
    }

    /**
     * Updating of logical model.
     *
     * @param clock
     */
    public static void update(Clock clock) {

        // Runs in the same order every time: current scene, backstage, then overlays in list
        // order, whatever the pause or render state.
        Scene current = sceneManager.getCurrentScene();
        Scene backstage = sceneManager.getBackstage();
        List<Scene> overlays = sceneManager.getOverlays();

        if (current != null) {
            current.update(clock);
        }

        if (backstage != null) {
            backstage.update(clock);
        }

        for (int i = 0, size = overlays.size(); i < size; i++) {
            overlays.get(i).update(clock);
        }

        updateCycle++;
    }

    public static void requestPaint() {
        repaint = true;
    }

    /**
     * Painting of logical model.
     *
     * @param clock
     */
    public static void paint(Clock clock) {
        if (!skipRender()) {
            // Swapping the flags first keeps isForceUpdate and isForceRepaint fixed for the whole
            // frame.
            invalidateForceUpdate();

            if (Stats.isActive()) {
                Stats.startFrameCount();
            }

            if (firePaintEvent) {
                firePaintEvent(startPaint);
            }

            G2DRoot ctx = G2D.root();

            Scene current = sceneManager.getCurrentScene();

            // While paused, layout and animations are skipped but the scenes are still painted.
            if (!Project.isPaused()) {
                if (current != null) {
                    if (isForceUpdate()) {
                        current.forceUpdate();
                    }
                    current.applyLayout();
                }
                for (Scene overlay : sceneManager.getOverlays()) {
                    overlay.applyLayout();
                }
                animator().paint(clock);
            }

            // the current scene may have been changed by animations
            if (current != sceneManager.getCurrentScene()) {
                // The new current scene is laid out even when paused, so that it is never painted
                // without layout.
                current = sceneManager.getCurrentScene();
                if (current != null) {
                    current.applyLayout();
                }
            }
            if (beforePaintHook != null) {
                beforePaintHook.run();
            }

            // The backstage is painted into its own context before ctx.start, so it is kept apart
            // from the main pass.
            Scene backstage = sceneManager.getBackstage();
            List<Scene> overlays = sceneManager.getOverlays();
            if (backstage != null) {
                backstage.paint(ctx.backstage(), clock);
            }

            repaint = false;

            ctx.start();

            if (current != null) {
                current.paint(ctx, clock);
            }

            // Overlays are painted after the current scene, in list order.
            for (int i = 0, overlaysSize = overlays.size(); i < overlaysSize; i++) {
                overlays.get(i).paint(ctx, clock);
            }

            ctx.finish();

            paintCycle++;

            if (firePaintEvent) {
                firePaintEvent(endPaint);
            }

            // The root context is flushed again only when it reports that it needs a repaint after
            // finish.
            if (ctx.needRepaint()) {
                ctx.paint();
            }
        }
    }

    public static ReadOnlyProperty<Widget> focusOwnerProperty() {
        return focusOwner;
    }

    public static Widget getFocusOwner() {
        return focusOwner.getValue();
    }

    public static void requestFocus(Widget focusable) {
        // Passing the widget that already has focus does nothing, so its focused state is not
        // toggled off and on.
        if (getFocusOwner() != focusable) {
            setFocusOwner(focusable);
        }
    }

    public static void releaseFocus(Widget focusable) {
        // Only the current owner can release focus; a call from any other widget is ignored.
        if (getFocusOwner() == focusable) {
            setFocusOwner(null);
        }
    }

    private static void setFocusOwner(Widget focusable) {
        Widget prev = getFocusOwner();
        // The previous owner loses focus before the new one gains it, and the property changes
        // last, so its listeners see the widget flags already updated.
        if (prev != null) {
            prev._setFocused(false);
        }
        if (focusable != null) {
            focusable._setFocused(true);
        }
        focusOwner.setValue(focusable);
    }

    public static IPoint2D resolution() {
        return size.getValue();
    }

    public static Orientation orientation() {
        return getOrientation().getValue();
    }

    public static void setFullScreen(boolean fullscreen) {
        Device.getDisplay().setFullScreen(fullscreen);
    }

    public static boolean isFullScreen() {
        return Device.getDisplay().isFullScreen();
    }

    public static Animator animator() {
        return rootAnimator;
    }
}
