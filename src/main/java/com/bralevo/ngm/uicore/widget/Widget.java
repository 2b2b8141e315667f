package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.tween.TweenAnimation;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.common.Cursor;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.common.properties.PointProperty;
import com.bralevo.ngm.uicore.events.EventBus;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.interaction.PressEvent;
import com.bralevo.ngm.uicore.events.interaction.ScrollEvent;
import com.bralevo.ngm.uicore.events.keyboard.KeyEvent;
import com.bralevo.ngm.uicore.events.manager.InteractionListener;
import com.bralevo.ngm.uicore.events.manager.gestures.ClickGestureRecognizer;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every visual element: a box at a layout position inside its parent, with its own
 * transform, opacity, visibility and size hints, painted through a {@link WidgetRenderer} and
 * receiving pointer interactions when it listens to them.
 * <p>
 * A point goes from widget space to parent space by the widget transform and then by the layout
 * offset (x, y).
 */
public class Widget implements InteractionListener, Configurable<JMObject<JMNode>> {

    public interface CFG {
        String ID = "id";
        String GROUP = "group";
        String TYPE = "type";
        String X = "x";
        String Y = "y";
        String WIDTH = "width";
        String HEIGHT = "height";
        String MIN_WIDTH = "min-width";
        String MIN_HEIGHT = "min-height";
        String PREF_WIDTH = "pref-width";
        String PREF_HEIGHT = "pref-height";
        String MAX_WIDTH = "max-width";
        String MAX_HEIGHT = "max-height";
        String VISIBLE = "visible";
        String DISABLED = "disabled";
        String OPACITY = "opacity";
        String MANAGED = "managed";
        String PROPAGATIVE = "propagative";
        String XFORM = "xform";
        String LAYOUT = "layout";
        String TWEEN = "tween-animation";
    }

    /**
     * Which bounds getGraphicBounds returns: ACTUAL is what the widget paints, LAYOUT its layout
     * box.
     */
    public enum GBType {
        ACTUAL, LAYOUT;

        /**
         * Whether bounds of this type include what the widget paints beyond its box.
         */
        public boolean isApplicable(Widget w) {
            return this == ACTUAL;
        }
    }

    /**
     * Size hint value meaning "computed from content".
     */
    public static final float USE_COMPUTED_SIZE = -1;

    /**
     * Size hint value meaning "same as the preferred size".
     */
    public static final float USE_PREF_SIZE = Float.NEGATIVE_INFINITY;

    public static boolean DEBUG_ENABLED = false;

    /**
     * Placeholder returned for the "!FAKE" type: a widget of no size that paints nothing.
     */
    public static final Widget FAKE = new Widget() {
        @Override
        public String toString() {
            return "Widget.FAKE";
        }
    };

    private String id;
    private String group;
    private ParentWidget parent;
    private float x, y;
    private float layoutX, layoutY;
    private float width, height;
    private float minWidth = USE_COMPUTED_SIZE, minHeight = USE_COMPUTED_SIZE;
    private float prefWidth = USE_COMPUTED_SIZE, prefHeight = USE_COMPUTED_SIZE;
    private float maxWidth = USE_COMPUTED_SIZE, maxHeight = USE_COMPUTED_SIZE;
    private boolean managed = true;
    private boolean propagative = true;
    private boolean focused;
    private boolean hovered;
    private boolean onStage;
    private Cursor cursor;

    private boolean _visible = true;
    private BooleanProperty visible;
    private boolean _disabled;
    private BooleanProperty disabled;
    private float _opacity = 1f;
    private Float aspectRatio;
    private FloatProperty opacity;

    private final Transform2D.Observable transform = new Transform2D.Observable() {
        @Override
        protected void invalidate(int operation) {
            invalidateCache();
        }
    };

    private PointProperty sizeProperty;
    private PointProperty layoutPosProperty;

    private final Map<Object, Object> properties = new HashMap<Object, Object>();
    private EventBus eventBus;
    private final WidgetRenderer renderer;
    private JMObject<JMNode> config;

    private Handler<Void> holdHandler;
    private int holdDelay;
    private com.bralevo.utils.timer.Timer.Handle holdTimer;
    private boolean holdFired;

    private String tweenAnimationId;
    private Animation tweenAnimation;

    private final List<IPoint2D> points = new ArrayList<IPoint2D>();
    private IPoint2D lastPoint;

    public Widget() {
        renderer = new WidgetRenderer(this);
        if (DEBUG_ENABLED) {
            renderer.setDebug(false);
        }
    }

    // ---------------------------------------------------------------- config

    @Override
    public void setup(JMObject<JMNode> cfg) {
        config = cfg;
        if (cfg.contains(CFG.ID)) {
            setId(cfg.getString(CFG.ID));
        }
        if (cfg.contains(CFG.GROUP)) {
            group = cfg.getString(CFG.GROUP);
        }
        if (cfg.contains(CFG.X) || cfg.contains(CFG.Y)) {
            setLayoutPos(cfg.getFloat(CFG.X, layoutX), cfg.getFloat(CFG.Y, layoutY));
        }
        if (cfg.contains(CFG.WIDTH) || cfg.contains(CFG.HEIGHT)) {
            float w = cfg.getFloat(CFG.WIDTH, USE_COMPUTED_SIZE);
            float h = cfg.getFloat(CFG.HEIGHT, USE_COMPUTED_SIZE);
            setPrefSize(w, h);
            resize(w < 0 ? width : w, h < 0 ? height : h);
        }
        if (cfg.contains(CFG.MIN_WIDTH)) setMinWidth(cfg.getFloat(CFG.MIN_WIDTH, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.MIN_HEIGHT)) setMinHeight(cfg.getFloat(CFG.MIN_HEIGHT, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.PREF_WIDTH)) setPrefWidth(cfg.getFloat(CFG.PREF_WIDTH, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.PREF_HEIGHT)) setPrefHeight(cfg.getFloat(CFG.PREF_HEIGHT, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.MAX_WIDTH)) setMaxWidth(cfg.getFloat(CFG.MAX_WIDTH, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.MAX_HEIGHT)) setMaxHeight(cfg.getFloat(CFG.MAX_HEIGHT, USE_COMPUTED_SIZE));
        if (cfg.contains(CFG.VISIBLE)) setVisible(cfg.getBoolean(CFG.VISIBLE, Boolean.TRUE));
        if (cfg.contains(CFG.DISABLED)) setDisabled(cfg.getBoolean(CFG.DISABLED, Boolean.FALSE));
        if (cfg.contains(CFG.OPACITY)) setOpacity(cfg.getFloat(CFG.OPACITY, 1f));
        if (cfg.contains(CFG.MANAGED)) setManaged(cfg.getBoolean(CFG.MANAGED, Boolean.TRUE));
        if (cfg.contains(CFG.PROPAGATIVE)) setPropagative(cfg.getBoolean(CFG.PROPAGATIVE, Boolean.TRUE));
        if (cfg.contains(CFG.XFORM)) transform.setup(cfg.get(CFG.XFORM));
        if (cfg.contains(CFG.TWEEN)) tweenAnimationId = cfg.getString(CFG.TWEEN);
        Widgets.setConstraints(this, cfg);
        renderer.setup(cfg);
    }

    public JMObject<JMNode> getConfig() {
        JMObject<JMNode> cfg = new JMBasicObject<JMNode>();
        if (id != null) cfg.put(CFG.ID, id);
        cfg.put(CFG.X, x);
        cfg.put(CFG.Y, y);
        cfg.put(CFG.WIDTH, width);
        cfg.put(CFG.HEIGHT, height);
        return cfg;
    }

    /**
     * The config this widget was set up from, or null.
     */
    public JMObject<JMNode> getSetupConfig() {
        return config;
    }

    /**
     * Releases the widget: it leaves the stage and drops its handlers.
     */
    public void destroy() {
        stopTweenAnimation();
        setOnStage(false);
        if (eventBus != null) {
            eventBus.clear();
        }
        Stage.releaseFocus(this);
    }

    // ---------------------------------------------------------------- identity and tree

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The group a list lookup ("@name") finds this widget by, beside its id; null for none.
     */
    public String getLookupGroup() {
        return group;
    }

    public ParentWidget getParent() {
        return parent;
    }

    void setParent(ParentWidget parent) {
        this.parent = parent;
        setOnStage(parent != null && parent.isOnStage());
    }

    public void removeFromParent() {
        if (parent != null) {
            parent.removeChildren(this);
        }
    }

    /**
     * The scene whose root holds this widget, or null.
     */
    public Scene getScene() {
        return parent == null ? null : parent.getScene();
    }

    /**
     * Widgets that store per-widget data for their parent's layout (constraints) keep it here.
     */
    public Map<Object, Object> getProperties() {
        return properties;
    }

    public boolean hasProperties() {
        return !properties.isEmpty();
    }

    public boolean isLeaf() {
        return true;
    }

    public boolean isOnStage() {
        return onStage;
    }

    /**
     * Called when the widget joins or leaves a scene shown on the stage; listening widgets register
     * with the event manager only while on stage.
     */
    void setOnStage(boolean value) {
        if (onStage != value) {
            onStage = value;
            if (listenInteractions()) {
                if (value) {
                    Events.registerListener(this);
                } else {
                    Events.unregisterListener(this);
                    if (!points.isEmpty()) {
                        onInteractionCancel();
                    }
                }
            }
            validateRegistrations();
            if (value) {
                onAddedToStage();
            } else {
                onRemovedFromStage();
            }
        }
    }

    /**
     * Called when the widget's visibility or stage presence changes; subclasses keep listeners of
     * outside objects registered only while they are needed.
     */
    protected void validateRegistrations() {
    }

    protected void onAddedToStage() {
    }

    protected void onRemovedFromStage() {
    }

    /**
     * Path of child indices from the stage down to this widget, led by the scene's stage index;
     * later paths paint over earlier ones.
     */
    public int[] paintOrder() {
        int depth = 0;
        for (Widget w = this; w.parent != null; w = w.parent) {
            depth++;
        }
        int[] path = new int[depth + 1];
        Widget w = this;
        for (int i = depth; i > 0; i--) {
            path[i] = w.parent.getChildren().indexOf(w);
            w = w.parent;
        }
        Scene scene = w instanceof ParentWidget ? ((ParentWidget) w).getScene() : null;
        path[0] = scene == null ? -1 : Stage.indexOf(scene);
        return path;
    }

    // ---------------------------------------------------------------- geometry

    public float x() {
        return x;
    }

    public float y() {
        return y;
    }

    /**
     * Position the widget was given (by config or setX/setY); layouts that place children by their
     * own position start from it, while x() is where the widget is now.
     */
    public float getLayoutX() {
        return layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    /**
     * Paints this widget above its siblings.
     */
    public void bringToFront() {
        if (parent != null) {
            parent.bringChildToFront(this);
        }
    }

    /**
     * Paints this widget below its siblings.
     */
    public void sendToBack() {
        if (parent != null) {
            parent.sendChildToBack(this);
        }
    }

    public void setLayoutPos(IPoint2D p) {
        setLayoutPos(p.x(), p.y());
    }

    public void setLayoutPos(float x, float y) {
        layoutX = x;
        layoutY = y;
        relocate(x, y);
        requestParentLayout();
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public IPoint2D size() {
        return new Point2D(width, height);
    }

    public void setX(float x) {
        setLayoutPos(x, layoutY);
    }

    public void setY(float y) {
        setLayoutPos(layoutX, y);
    }

    public void relocate(float x, float y) {
        if (this.x != x || this.y != y) {
            this.x = x;
            this.y = y;
            if (layoutPosProperty != null) {
                layoutPosProperty.sync(x, y);
            }
            invalidateParentCache();
        }
    }

    public void resize(float width, float height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            if (sizeProperty != null) {
                sizeProperty.sync(width, height);
            }
            onResize();
            invalidateCache();
            requestLayout();
        }
    }

    public void resizeRelocate(float x, float y, float width, float height) {
        relocate(x, y);
        resize(width, height);
    }

    /**
     * Called after the size has changed.
     */
    protected void onResize() {
    }

    public void setSize(float width, float height) {
        setPrefSize(width, height);
        resize(width, height);
    }

    public Transform2D transform() {
        return transform;
    }

    /**
     * The widget's size as an observable point, updated on every resize.
     */
    public PointProperty sizeProperty() {
        if (sizeProperty == null) {
            sizeProperty = new PointProperty(width, height) {
                @Override
                protected void apply(float w, float h) {
                    setSize(w, h);
                }
            };
        }
        return sizeProperty;
    }

    /**
     * The widget's position in its parent as an observable point, updated on every move.
     */
    public PointProperty layoutPosProperty() {
        if (layoutPosProperty == null) {
            layoutPosProperty = new PointProperty(x, y) {
                @Override
                protected void apply(float px, float py) {
                    setLayoutPos(px, py);
                }
            };
        }
        return layoutPosProperty;
    }

    public void setTransform(Transform2D t) {
        transform.set(t);
    }

    public void setTranslationX(float tx) {
        transform.setTx(tx);
    }

    public void setTranslationY(float ty) {
        transform.setTy(ty);
    }

    /**
     * Transform from this widget's space to stage space.
     */
    public Transform2D topTransform() {
        Transform2D t = new Transform2D();
        for (Widget w = this; w != null; w = w.parent) {
            Transform2D local = new Transform2D().translate(w.x, w.y).concatenate(w.transform);
            t.preConcatenate(local);
        }
        return t;
    }

    public void applyTransform(G2D ctx) {
        if (!transform.isIdentity()) {
            ctx.getTransform().multiply(transform);
        }
    }

    public IPoint2D localToParent(IPoint2D p) {
        IPoint2D r = transform.transform(p, new Point2D());
        return r.set(r.x() + x, r.y() + y);
    }

    public IPoint2D parentToLocal(IPoint2D p) {
        return transform.inverseTransform(p.x() - x, p.y() - y, new Point2D());
    }

    public IPoint2D localToScene(IPoint2D p) {
        IPoint2D r = p;
        for (Widget w = this; w != null; w = w.parent) {
            r = w.localToParent(r);
        }
        return r;
    }

    public IPoint2D localToScene(Point2DProperty p) {
        return localToScene(p.getValue());
    }

    public IPoint2D localToScene(PointProperty p) {
        return localToScene((IPoint2D) p.getValue());
    }

    public IPoint2D localToScene(float px, float py) {
        return localToScene(new Point2D(px, py));
    }

    /**
     * Converts a point of this widget into the coordinates of another widget of the same scene,
     * writing it into out (which is returned).
     */
    public Point2D localToWidget(Widget target, float x, float y, Point2D out) {
        IPoint2D p = target.sceneToLocal(localToScene(x, y));
        out.set(p.x(), p.y());
        return out;
    }

    public IPoint2D sceneToLocal(IPoint2D p) {
        return parent == null ? parentToLocal(p) : parentToLocal(parent.sceneToLocal(p));
    }

    public IPoint2D sceneToLocal(float px, float py) {
        return sceneToLocal(new Point2D(px, py));
    }

    /**
     * Bounds of the layout box in this widget's own space.
     */
    public Bounds getLayoutBounds() {
        return new Bounds(0, 0, width, height);
    }

    /**
     * Bounds of what the widget paints, in its own space.
     */
    public Bounds getGraphicBounds(GBType type) {
        return new Bounds(0, 0, width, height);
    }

    /**
     * True when the stage point lies in the widget's box.
     */
    public boolean hitTest(float sx, float sy) {
        if (!isGraphicVisible()) {
            return false;
        }
        IPoint2D p = sceneToLocal(sx, sy);
        return p.x() >= 0 && p.y() >= 0 && p.x() < width && p.y() < height;
    }

    public boolean hitTest(IPoint2D p) {
        return hitTest(p.x(), p.y());
    }

    // ---------------------------------------------------------------- size hints

    public Bias getContentBias() {
        return null;
    }

    public boolean isResizable() {
        return true;
    }

    public float getBaselineOffset() {
        return height;
    }

    public float minWidth(float height) {
        return minWidth == USE_PREF_SIZE ? prefWidth(height) : minWidth >= 0 ? minWidth : computeMinWidth(height);
    }

    public float minHeight(float width) {
        return minHeight == USE_PREF_SIZE ? prefHeight(width) : minHeight >= 0 ? minHeight : computeMinHeight(width);
    }

    public float prefWidth(float height) {
        return prefWidth >= 0 ? prefWidth : computePrefWidth(height);
    }

    public float prefHeight(float width) {
        return prefHeight >= 0 ? prefHeight : computePrefHeight(width);
    }

    public float maxWidth(float height) {
        return maxWidth == USE_PREF_SIZE ? prefWidth(height) : maxWidth >= 0 ? maxWidth : computeMaxWidth(height);
    }

    public float maxHeight(float width) {
        return maxHeight == USE_PREF_SIZE ? prefHeight(width) : maxHeight >= 0 ? maxHeight : computeMaxHeight(width);
    }

    protected float computeMinWidth(float height) {
        return 0;
    }

    protected float computeMinHeight(float width) {
        return 0;
    }

    /**
     * Without content a widget prefers its current size.
     */
    protected float computePrefWidth(float height) {
        return width;
    }

    protected float computePrefHeight(float width) {
        return height;
    }

    protected float computeMaxWidth(float height) {
        return Float.MAX_VALUE;
    }

    protected float computeMaxHeight(float width) {
        return Float.MAX_VALUE;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public float getPrefWidth() {
        return prefWidth;
    }

    public float getPrefHeight() {
        return prefHeight;
    }

    public void setMinWidth(float v) {
        minWidth = v;
        requestParentLayout();
    }

    public void setMinHeight(float v) {
        minHeight = v;
        requestParentLayout();
    }

    public void setPrefWidth(float v) {
        prefWidth = v;
        requestParentLayout();
    }

    public void setPrefHeight(float v) {
        prefHeight = v;
        requestParentLayout();
    }

    public void setMaxWidth(float v) {
        maxWidth = v;
        requestParentLayout();
    }

    public void setMaxHeight(float v) {
        maxHeight = v;
        requestParentLayout();
    }

    /**
     * Width to height ratio the widget keeps, or null when it has none: the fixed one, else the
     * one its content gives.
     */
    public Float getAspectRatio() {
        return aspectRatio != null ? aspectRatio : computeAspectRatio();
    }

    /**
     * Fixes the width to height ratio; a negative ratio returns to the computed one.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio < 0 ? null : Float.valueOf(aspectRatio);
        requestParentLayout();
    }

    /**
     * The ratio the content asks for (an image's, for example); none by default.
     */
    public Float computeAspectRatio() {
        return null;
    }

    /**
     * Resizes the widget to its preferred size.
     */
    public void autosize() {
        resize(prefWidth(-1), prefHeight(-1));
    }

    public void setMinSize(IPoint2D size) {
        setMinSize(size.x(), size.y());
    }

    public void setMinSize(float w, float h) {
        setMinWidth(w);
        setMinHeight(h);
    }

    public void setPrefSize(IPoint2D size) {
        setPrefSize(size.x(), size.y());
    }

    public void setPrefSize(float w, float h) {
        setPrefWidth(w);
        setPrefHeight(h);
    }

    public void setMaxSize(float w, float h) {
        setMaxWidth(w);
        setMaxHeight(h);
    }

    /**
     * Fixes the widget's size: minimum, preferred and maximum sizes all become this size, and the
     * widget takes it at once.
     */
    public void setUniformSize(float w, float h) {
        setMinSize(w, h);
        setMaxSize(w, h);
        setSize(w, h);
    }

    public void setUniformSize(IPoint2D size) {
        setUniformSize(size.x(), size.y());
    }

    public boolean isManaged() {
        return managed;
    }

    /**
     * An unmanaged widget is left where it is by its parent's layout.
     */
    public void setManaged(boolean managed) {
        if (this.managed != managed) {
            this.managed = managed;
            requestParentLayout();
        }
    }

    public boolean isSnapToPixel() {
        return true;
    }

    /**
     * The position rounded to whole pixels when the widget snaps to pixels.
     */
    protected float snapPos(float value) {
        return isSnapToPixel() ? Math.round(value) : value;
    }

    /**
     * Asks the parent to lay out its children again on the next frame.
     */
    public void requestLayout() {
        requestParentLayout();
    }

    protected void requestParentLayout() {
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * Lays out this widget's content; plain widgets have none.
     */
    public void layout() {
    }

    // ---------------------------------------------------------------- visibility, opacity, state

    public BooleanProperty visibleProperty() {
        if (visible == null) {
            visible = new BooleanProperty(_visible) {
                @Override
                protected void invalidate() {
                    _visible = getValue();
                    onVisibleChange();
                    super.invalidate();
                }
            };
        }
        return visible;
    }

    public boolean isVisible() {
        return _visible;
    }

    public void setVisible(boolean value) {
        if (visible == null) {
            if (_visible != value) {
                _visible = value;
                onVisibleChange();
            }
        } else {
            visible.setValue(value);
        }
    }

    protected void onVisibleChange() {
        validateRegistrations();
        invalidateParentCache();
        requestParentLayout();
        if (!_visible && !points.isEmpty()) {
            onInteractionCancel();
        }
    }

    /**
     * Visible itself, or, with tree, through all its ancestors too.
     */
    public boolean isVisible(boolean tree) {
        return tree ? isTreeVisible() : isVisible();
    }

    public boolean isDisabled(boolean tree) {
        return tree ? isTreeDisabled() : isDisabled();
    }

    /**
     * Visible and enabled through all its ancestors, so it can take interactions.
     */
    public boolean isInteractiveAndVisible() {
        return isTreeVisible() && !isTreeDisabled();
    }

    /**
     * Visible and not fully transparent.
     */
    public boolean isGraphicVisible() {
        return _visible && _opacity > 0;
    }

    /**
     * Visible itself and through all its ancestors.
     */
    public boolean isTreeVisible() {
        for (Widget w = this; w != null; w = w.parent) {
            if (!w.isGraphicVisible()) {
                return false;
            }
        }
        return true;
    }

    public FloatProperty opacityProperty() {
        if (opacity == null) {
            opacity = new FloatProperty(_opacity) {
                @Override
                protected void invalidate() {
                    _opacity = getValue();
                    invalidateParentCache();
                    super.invalidate();
                }
            };
        }
        return opacity;
    }

    public float getOpacity() {
        return _opacity;
    }

    public void setOpacity(float value) {
        if (opacity == null) {
            if (_opacity != value) {
                _opacity = value;
                invalidateParentCache();
            }
        } else {
            opacity.setValue(value);
        }
    }

    public BooleanProperty disabledProperty() {
        if (disabled == null) {
            disabled = new BooleanProperty(_disabled) {
                @Override
                protected void invalidate() {
                    _disabled = getValue();
                    onDisabledChange();
                    super.invalidate();
                }
            };
        }
        return disabled;
    }

    public boolean isDisabled() {
        return _disabled;
    }

    public boolean isEnabled() {
        return !isTreeDisabled();
    }

    /**
     * Disabled itself or through one of its ancestors.
     */
    public boolean isTreeDisabled() {
        for (Widget w = this; w != null; w = w.parent) {
            if (w._disabled) {
                return true;
            }
        }
        return false;
    }

    public void setDisabled(boolean value) {
        if (disabled == null) {
            if (_disabled != value) {
                _disabled = value;
                onDisabledChange();
            }
        } else {
            disabled.setValue(value);
        }
    }

    protected void onDisabledChange() {
        invalidateCache();
        if (_disabled && !points.isEmpty()) {
            onInteractionCancel();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    // ---------------------------------------------------------------- focus

    public boolean isFocusable() {
        return false;
    }

    public boolean isFocused() {
        return focused;
    }

    public void requestFocus() {
        if (isFocusable()) {
            Stage.requestFocus(this);
        }
    }

    /**
     * Set by the stage when the focus owner changes.
     */
    public void _setFocused(boolean value) {
        if (focused != value) {
            focused = value;
            onFocusChange();
        }
    }

    public void onFocusChange() {
    }

    // ---------------------------------------------------------------- painting

    public WidgetRenderer getRenderer() {
        return renderer;
    }

    public PaintDebug getDebug() {
        return renderer.getDebug();
    }

    public boolean isDebug() {
        return renderer.isDebug();
    }

    /**
     * Outlines the widget's box when painting.
     */
    public void setDebug(boolean debug) {
        renderer.setDebug(debug);
    }

    /**
     * Paints the widget's own content in its own space; children are painted by the renderer.
     */
    public void paint(G2D g2d) {
    }

    /**
     * Paints the widget with its children through its renderer.
     */
    public void repaint(G2D ctx) {
        renderer.repaint(ctx);
    }

    public void beforePaint(G2D g2d) {
    }

    public void afterPaint(G2D g2d) {
    }

    public void invalidateCache() {
        invalidateCache(RenderCache.InvalidateMode.BOTTOM_UP);
    }

    /**
     * Invalidates this widget's cache and those of its ancestors, whose caches hold its pixels.
     */
    public void invalidateCache(RenderCache.InvalidateMode mode) {
        if (renderer == null) {
            // called by the transform while this widget is still being constructed
            return;
        }
        renderer.invalidateCache();
        invalidateParentCache();
        Stage.requestPaint();
    }

    protected void invalidateParentCache() {
        for (ParentWidget p = parent; p != null; p = p.getParent()) {
            p.getRenderer().invalidateCache();
        }
        Stage.requestPaint();
    }

    public void update(float dt) {
    }

    // ---------------------------------------------------------------- events

    /**
     * Adds a handler for events of the given class fired on this widget.
     */
    public <E> HandlerRegistration addEventHandler(Class<E> type, Handler<? super E> handler) {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        boolean wasListening = listenInteractions();
        HandlerRegistration reg = eventBus.addHandler(type, handler);
        if (!wasListening && onStage && listenInteractions()) {
            Events.registerListener(this);
        }
        return reg;
    }

    public HandlerRegistration setOnClick(Handler<ClickEvent> handler) {
        return addEventHandler(ClickEvent.class, handler);
    }

    public HandlerRegistration setOnHover(Handler<HoverEvent> handler) {
        return addEventHandler(HoverEvent.class, handler);
    }

    public HandlerRegistration setOnScroll(Handler<ScrollEvent> handler) {
        return addEventHandler(ScrollEvent.class, handler);
    }

    public boolean hasEventHandlers(Class<?> type) {
        return eventBus != null && eventBus.hasHandlers(type);
    }

    public void fireEvent(Object event) {
        if (eventBus != null) {
            eventBus.fire(event);
        }
    }

    /**
     * Widgets with pointer handlers, or that override this, get interactions from the event
     * manager.
     */
    protected boolean listenInteractions() {
        return eventBus != null || holdHandler != null;
    }

    /**
     * Sets the handler called when the pointer stays pressed on this widget for holdDelay
     * milliseconds; a press that became a hold does not click. Null removes it.
     */
    public void setHoldHandler(Handler<Void> handler, int holdDelay) {
        boolean wasListening = listenInteractions();
        this.holdHandler = handler;
        this.holdDelay = holdDelay;
        if (handler == null) {
            cancelHold();
        } else if (!wasListening && onStage && listenInteractions()) {
            Events.registerListener(this);
        }
    }

    private void startHold() {
        cancelHold();
        holdFired = false;
        final Handler<Void> handler = holdHandler;
        if (handler == null) {
            return;
        }
        holdTimer = Project.runAfter(Math.max(0, holdDelay), new Runnable() {
            @Override
            public void run() {
                holdTimer = null;
                if (!points.isEmpty() && holdHandler == handler) {
                    holdFired = true;
                    handler.handle(null);
                }
            }
        });
    }

    private void cancelHold() {
        if (holdTimer != null) {
            holdTimer.cancel();
            holdTimer = null;
        }
    }

    public void setPropagative(boolean propagative) {
        this.propagative = propagative;
    }

    @Override
    public boolean isPropagative() {
        return propagative;
    }

    @Override
    public boolean isInteractionTrackable() {
        return hasEventHandlers(HoverEvent.class);
    }

    @Override
    public boolean isKeyboardTrackable() {
        return isFocused();
    }

    @Override
    public boolean isImpatient() {
        return false;
    }

    @Override
    public boolean hitTest(InteractionEvent event) {
        return onStage && isTreeVisible() && !isTreeDisabled() && hitTest(event.x(), event.y());
    }

    public boolean isHovered() {
        return hovered;
    }

    /**
     * Moves the hover state and tells hover handlers when it changes.
     */
    public void requestHover(HoverEvent.Type type) {
        boolean enter = type == HoverEvent.Type.ENTER;
        if (hovered != enter) {
            hovered = enter;
            IPoint2D p = lastPoint == null ? Point2D.ZERO : lastPoint;
            fireEvent(new HoverEvent(this, type, 0, Pointer.MOUSE, p.x(), p.y()));
        }
    }

    @Override
    public void onInteractionTrack(Pointer pointer, double time, float x, float y, boolean started) {
        lastPoint = new Point2D(x, y);
        boolean hit = hitTest(x, y);
        if (hit != hovered) {
            onInteractionHover(hit ? HoverEvent.Type.ENTER : HoverEvent.Type.EXIT, pointer, time, x, y, started);
        }
    }

    public void onInteractionHover(HoverEvent.Type type, Pointer pointer, double time, float x, float y, boolean interactionStarted) {
        hovered = type == HoverEvent.Type.ENTER;
        fireEvent(new HoverEvent(this, type, time, pointer, x, y));
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        points.clear();
        points.add(event.point());
        lastPoint = event.point();
        startHold();
        IPoint2D p = sceneToLocal(event.point());
        fireEvent(new PressEvent(this, event.time(), event.pointer(), p.x(), p.y()));
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        if (points.isEmpty()) {
            return;
        }
        IPoint2D prev = lastPoint;
        points.add(event.point());
        lastPoint = event.point();
        if (holdTimer != null && !hitTest(event.x(), event.y())) {
            // leaving the widget is not holding it
            cancelHold();
        }
        if (hasEventHandlers(DragEvent.class)) {
            IPoint2D p = sceneToLocal(event.point());
            fireEvent(new DragEvent(this, event.time(), event.pointer(), p.x(), p.y(),
                    event.x() - prev.x(), event.y() - prev.y()));
        }
    }

    /**
     * Ends the interaction; when the points make a click on this widget, click handlers get it
     * unless the widget is disabled.
     */
    @Override
    public void onInteractionEnd(InteractionEvent event) {
        if (points.isEmpty()) {
            return;
        }
        points.add(event.point());
        lastPoint = event.point();
        List<IPoint2D> path = new ArrayList<IPoint2D>(points);
        points.clear();
        cancelHold();
        if (holdFired) {
            holdFired = false;
            return;
        }
        if (!isTreeDisabled()) {
            InteractionEvent click = ClickGestureRecognizer.getInstance().execute(this, path);
            if (click != null) {
                onClick((ClickEvent) click);
            }
        }
    }

    protected void onClick(ClickEvent event) {
        fireEvent(event);
    }

    @Override
    public void onInteractionCancel() {
        points.clear();
        cancelHold();
    }

    @Override
    public void onInteractionKey(KeyEvent event) {
    }

    @Override
    public void onInteractionCustomEvent(InteractionEvent event) {
        fireEvent(event);
    }

    /**
     * True between the start and the end (or cancel) of an interaction on this widget.
     */
    public boolean isPressed() {
        return !points.isEmpty();
    }

    // ---------------------------------------------------------------- tween animation

    /**
     * Starts the widget's own tween animation (the animation resource named by
     * "tween-animation"), looping it while it runs.
     */
    public void startTweenAnimation() {
        if (tweenAnimationId == null || tweenAnimation != null) {
            return;
        }
        final TweenAnimation tween = Resources.getAnimation(tweenAnimationId);
        if (tween == null) {
            warn("Tween animation not found: " + tweenAnimationId);
            return;
        }
        tweenAnimation = new Animation.Repeat(tween.createAnimation(this));
        Stage.animator().add(tweenAnimation);
    }

    public void stopTweenAnimation() {
        if (tweenAnimation != null) {
            tweenAnimation.stop();
            tweenAnimation = null;
        }
    }

    // ---------------------------------------------------------------- logging

    public void warn(String msg) {
        Logger.warn("[" + this + "] " + msg);
    }

    protected String toStringParams() {
        return (id == null ? "" : "id='" + id + "', ") + "x=" + x + ", y=" + y + ", w=" + width + ", h=" + height;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + toStringParams() + "}";
    }
}
