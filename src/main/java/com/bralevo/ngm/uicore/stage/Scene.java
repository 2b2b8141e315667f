package com.bralevo.ngm.uicore.stage;

import com.bralevo.ngm.uicore.widget.Widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.animation.Animator;
import com.bralevo.ngm.uicore.events.stage.SceneEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.loading.PackSceneLoader;
import com.bralevo.ngm.uicore.stage.loading.SceneLoadHandler;
import com.bralevo.ngm.uicore.stage.loading.SceneLoader;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.RenderCache;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.List;

import playn.core.util.Clock;

/**
 * One screen of the game: a root panel that fills the stage, an optional bound {@link View} of
 * its widgets, and its own animator that runs while the scene is on the stage.
 * <p>
 * A scene is initialized ({@link #init()}) once, before it is first loaded or shown; onShow and
 * onHide follow each time it enters or leaves the stage.
 */
public class Scene<V extends View> {

    protected static final Log logger = Logger.getLogger(Scene.class);

    private String id;
    private V view;
    private final AnchorPanel root = new AnchorPanel();
    private final Animator animator = new Animator();
    private SceneLoader loader;
    private JMObject<JMNode> config;
    private boolean initialized;
    private boolean onStage;
    private boolean frozen;
    private int windowId = -1;

    public Scene() {
        root.setScene(this);
        root.setId("root");
    }

    /**
     * Builds the root widgets from the scene config (a widget config of the root panel).
     */
    public void setup(JMObject<JMNode> cfg) {
        config = cfg;
        root.setup(cfg);
    }

    public JMObject<JMNode> getConfig() {
        return config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWindowId() {
        return windowId;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    public AnchorPanel root() {
        return root;
    }

    /**
     * The first widget of the scene with the given id, or null.
     */
    public <T extends Widget> T lookup(String id) {
        return root.lookup(id);
    }

    /**
     * Every widget of the scene with the given id ("@name" finds the widgets with id or group "name").
     */
    public <T extends Widget> List<T> lookupAll(String id) {
        return root.lookupAll(id);
    }

    public V view() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public Animator sceneAnimator() {
        return animator;
    }

    // ---------------------------------------------------------------- lifecycle

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs {@link #init()} the first time only.
     */
    public final void initialize() {
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    /**
     * Builds the scene's content; runs once, before the first load or show.
     */
    public void init() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public boolean isOnStage() {
        return onStage;
    }

    /**
     * True while the scene is on the stage.
     */
    public boolean isActive() {
        return onStage;
    }

    /**
     * Called by the stage when the scene becomes visible: its widgets start taking interactions.
     */
    public void addToStage() {
        initialize();
        if (!onStage) {
            onStage = true;
            root.setOnStageRoot(true);
            animator.resume();
            onShow();
            Events.fire(new SceneEvent(this, SceneEvent.State.SHOW));
        }
    }

    /**
     * Called by the stage when the scene leaves it.
     */
    public void removeFromStage() {
        if (onStage) {
            onStage = false;
            root.setOnStageRoot(false);
            onHide();
            Events.fire(new SceneEvent(this, SceneEvent.State.HIDE));
        }
    }

    public void show() {
        Stage.show(this);
    }

    public void destroy() {
        removeFromStage();
        animator.clear();
        root.destroy();
    }

    /**
     * Stops the scene's animations while rendering is off.
     */
    public void freeze() {
        frozen = true;
        animator.pause();
    }

    public void defrost() {
        frozen = false;
        animator.resume();
    }

    // ---------------------------------------------------------------- loading

    public SceneLoader getLoader() {
        if (loader == null) {
            loader = createLoader();
        }
        return loader;
    }

    protected SceneLoader createLoader() {
        return new PackSceneLoader(this);
    }

    /**
     * Loads the scene's resources; the handler decides what happens when they are ready (for
     * example {@link SceneLoadHandler#SHOW}).
     */
    public void load(SceneLoadHandler handler) {
        initialize();
        getLoader().load(handler);
    }

    // ---------------------------------------------------------------- frame

    public void update(Clock clock) {
        root.update(clock.dt());
    }

    /**
     * Makes the root fill the stage and lays out what changed.
     */
    public void applyLayout() {
        root.resizeRelocate(0, 0, Stage.width(), Stage.height());
        root.layout();
    }

    /**
     * Makes every widget repaint and lay out again.
     */
    public void forceUpdate() {
        root.invalidateCache(RenderCache.InvalidateMode.TOP_DOWN);
        root.requestLayout();
    }

    public void paint(G2D ctx, Clock clock) {
        if (!frozen) {
            animator.paint(clock);
        }
        root.getRenderer().repaint(ctx);
        paint(ctx);
    }

    /**
     * Paints over the scene's widgets.
     */
    public void paint(G2D g2d) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (id == null ? "" : "[" + id + "]");
    }
}
