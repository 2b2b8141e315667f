package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.uicore.widget.layouts.Layout;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A widget with children, painted after it in list order (the last child is on top), placed by
 * its {@link Layout}. Without a layout children stay where they are put.
 */
public class ParentWidget extends Widget {

    public interface CFG extends Widget.CFG {
        String CHILDREN = "children";
        String ASPECT_RATIO = "aspect-ratio";
    }

    private final List<Widget> children = Collections.synchronizedList(new ArrayList<Widget>());
    private final List<Widget> readOnly = Collections.unmodifiableList(children);
    private Layout layout;
    private boolean needsLayout = true;
    private boolean inLayout;
    private Scene scene;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains(CFG.ASPECT_RATIO)) {
            setAspectRatio(cfg.getFloat(CFG.ASPECT_RATIO, -1f));
        }
        if (cfg.contains(CFG.LAYOUT)) {
            JMNode lc = cfg.get(CFG.LAYOUT);
            Layout l;
            JMObject<JMNode> lcfg = null;
            if (JMHelper.isObject(lc)) {
                lcfg = JMM.toObject(lc);
                l = Widgets.createLayout(lcfg.getString(Layout.CFG.TYPE));
            } else {
                l = Widgets.createLayout(JMHelper.asValue(lc).asText());
            }
            if (l != null) {
                if (lcfg != null) {
                    l.setup(lcfg, this);
                }
                setLayout(l);
            }
        } else if (getLayout() != null) {
            // A panel's own layout (hbox, vbox, vport...) takes its settings from the widget's
            // config: {"type": "hbox", "spacing": 10}.
            getLayout().setup(cfg, this);
        }
        if (cfg.contains(CFG.CHILDREN)) {
            setupChildren(JMM.toArray(cfg.get(CFG.CHILDREN)));
        }
    }

    /**
     * Creates the children from their configs: an object is a widget config, a text is a key of a
     * config under "#ui/" (see {@link Widgets#createAndSetupWidget(String)}).
     */
    protected void setupChildren(JMArray<JMNode> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JMNode n = list.get(i);
            Widget child;
            JMObject<JMNode> ccfg = null;
            if (JMHelper.isObject(n)) {
                ccfg = JMM.toObject(n);
                child = Widgets.createAndSetupWidget(ccfg);
            } else {
                child = Widgets.createAndSetupWidget(JMHelper.asValue(n).asText());
                if (child != null) {
                    ccfg = child.getSetupConfig();
                }
            }
            if (child != null) {
                addChildren(child);
            }
        }
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    // ---------------------------------------------------------------- children

    /**
     * The children in paint order; the list itself cannot be changed, use add/removeChildren.
     */
    public List<? extends Widget> getChildren() {
        return readOnly;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public List<Widget> getManagedChildren() {
        List<Widget> managed = new ArrayList<Widget>(children.size());
        synchronized (children) {
            for (Widget w : children) {
                if (w.isManaged() && w.isVisible()) {
                    managed.add(w);
                }
            }
        }
        return managed;
    }

    public void addChildren(Widget... widgets) {
        addChildren(Arrays.asList(widgets));
    }

    /**
     * Appends the widgets on top of the current children; a widget that has another parent is
     * moved from it.
     */
    public void addChildren(Collection<? extends Widget> widgets) {
        for (Widget w : widgets) {
            if (w == null || w == Widget.FAKE) {
                continue;
            }
            if (w.getParent() != null) {
                w.getParent().removeChildren(w);
            }
            children.add(w);
            w.setParent(this);
        }
        onChildrenChanged();
    }

    /**
     * Inserts the widgets at the given index, in order.
     */
    public void addChildren(int index, Widget... widgets) {
        for (int i = 0; i < widgets.length; i++) {
            addChild(index + i, widgets[i]);
        }
    }

    public void addChild(int index, Widget w) {
        if (w.getParent() != null) {
            w.getParent().removeChildren(w);
        }
        children.add(index, w);
        w.setParent(this);
        onChildrenChanged();
    }

    /**
     * Moves a child to the end of the list, so it is painted on top of its siblings.
     */
    public void bringChildToFront(Widget w) {
        boolean moved;
        synchronized (children) {
            moved = children.indexOf(w) >= 0 && children.get(children.size() - 1) != w && children.remove(w);
            if (moved) {
                children.add(w);
            }
        }
        if (moved) {
            invalidateCache();
        }
    }

    /**
     * Moves a child to the start of the list, so it is painted below its siblings.
     */
    public void sendChildToBack(Widget w) {
        boolean moved;
        synchronized (children) {
            moved = !children.isEmpty() && children.get(0) != w && children.remove(w);
            if (moved) {
                children.add(0, w);
            }
        }
        if (moved) {
            invalidateCache();
        }
    }

    public void removeChildren(Widget... widgets) {
        removeChildren(Arrays.asList(widgets));
    }

    public void removeChildren(Collection<? extends Widget> widgets) {
        boolean changed = false;
        for (Widget w : widgets) {
            if (children.remove(w)) {
                w.setParent(null);
                changed = true;
            }
        }
        if (changed) {
            onChildrenChanged();
        }
    }

    /**
     * Removes every child.
     */
    public void removeChildren() {
        List<Widget> all;
        synchronized (children) {
            all = new ArrayList<Widget>(children);
        }
        removeChildren(all);
    }

    protected void onChildrenChanged() {
        requestLayout();
        invalidateCache();
    }

    /**
     * The first widget with the given id in this subtree, searched breadth first, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Widget> T lookup(String id) {
        if (id == null) {
            return null;
        }
        List<ParentWidget> level = new ArrayList<ParentWidget>();
        level.add(this);
        while (!level.isEmpty()) {
            List<ParentWidget> next = new ArrayList<ParentWidget>();
            for (ParentWidget p : level) {
                for (Widget w : p.snapshot()) {
                    if (idMatches(id, w)) {
                        return (T) w;
                    }
                    if (w instanceof ParentWidget) {
                        next.add((ParentWidget) w);
                    }
                }
            }
            level = next;
        }
        return null;
    }

    /**
     * Every widget with the given id in this subtree, parents before children.
     */
    @SuppressWarnings("unchecked")
    public <T extends Widget> List<T> lookupAll(String id) {
        List<T> result = new ArrayList<T>();
        for (Widget w : snapshot()) {
            if (idMatches(id, w)) {
                result.add((T) w);
            }
            if (w instanceof ParentWidget) {
                result.addAll(((ParentWidget) w).<T>lookupAll(id));
            }
        }
        return result;
    }

    /**
     * Whether a widget answers a lookup: the same id, or for a lookup written "@name" (the
     * form list lookups use) the id "name" or the group "name".
     */
    static boolean idMatches(String lookup, Widget w) {
        if (lookup.equals(w.getId())) {
            return true;
        }
        return lookup.startsWith("@") && (lookup.substring(1).equals(w.getId())
                || lookup.substring(1).equals(w.getLookupGroup()));
    }

    private List<Widget> snapshot() {
        synchronized (children) {
            return new ArrayList<Widget>(children);
        }
    }

    @Override
    void setOnStage(boolean value) {
        super.setOnStage(value);
        for (Widget w : snapshot()) {
            w.setOnStage(value);
        }
    }

    /**
     * Puts a scene root and its subtree on or off the stage.
     */
    public void setOnStageRoot(boolean value) {
        setOnStage(value);
    }

    @Override
    public Scene getScene() {
        return scene != null ? scene : super.getScene();
    }

    /**
     * Set on the root widget of a scene.
     */
    public void setScene(Scene scene) {
        this.scene = scene;
    }

    @Override
    public void destroy() {
        for (Widget w : snapshot()) {
            w.destroy();
        }
        super.destroy();
    }

    @Override
    public void invalidateCache(RenderCache.InvalidateMode mode) {
        super.invalidateCache(mode);
        if (mode == RenderCache.InvalidateMode.TOP_DOWN) {
            for (Widget w : snapshot()) {
                w.invalidateCache(mode);
            }
        }
    }

    @Override
    public void update(float dt) {
        for (Widget w : snapshot()) {
            w.update(dt);
        }
    }

    // ---------------------------------------------------------------- layout

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        requestLayout();
    }

    /**
     * Padding between the widget's box and its content.
     */
    public Insets getInsets() {
        return Insets.EMPTY;
    }

    @Override
    public void requestLayout() {
        if (!inLayout) {
            needsLayout = true;
            super.requestLayout();
        }
    }

    /**
     * Lays out the children when a layout was requested, then lets every child lay out its own.
     */
    @Override
    public void layout() {
        if (needsLayout) {
            inLayout = true;
            try {
                layoutChildren();
            } finally {
                inLayout = false;
                needsLayout = false;
            }
        }
        for (Widget w : snapshot()) {
            w.layout();
        }
    }

    protected void layoutChildren() {
        if (layout != null) {
            layout.layoutChildren(this);
        }
    }

    /**
     * Lays out the children that are parents right away (and theirs, recursively), so their sizes
     * and positions are final before this widget measures them.
     */
    protected void layoutNestedParents() {
        for (Widget w : snapshot()) {
            if (w instanceof ParentWidget) {
                w.layout();
            }
        }
    }

    @Override
    protected void onResize() {
        super.onResize();
        needsLayout = true;
    }

    @Override
    public Bias getContentBias() {
        return layout != null && layout.overrideBias() ? layout.getContentBias(this) : super.getContentBias();
    }

    @Override
    protected float computeMinWidth(float height) {
        return layout != null ? layout.computeMinWidth(this, height) : super.computeMinWidth(height);
    }

    @Override
    protected float computeMinHeight(float width) {
        return layout != null ? layout.computeMinHeight(this, width) : super.computeMinHeight(width);
    }

    @Override
    protected float computePrefWidth(float height) {
        return layout != null ? layout.computePrefWidth(this, height) : super.computePrefWidth(height);
    }

    @Override
    protected float computePrefHeight(float width) {
        return layout != null ? layout.computePrefHeight(this, width) : super.computePrefHeight(width);
    }

    @Override
    protected float computeMaxWidth(float height) {
        return layout != null ? layout.computeMaxWidth(this, height) : super.computeMaxWidth(height);
    }

    @Override
    protected float computeMaxHeight(float width) {
        return layout != null ? layout.computeMaxHeight(this, width) : super.computeMaxHeight(width);
    }

    /**
     * Logs a message of a helper object (a layout, a processor) in the name of this widget.
     */
    public void logExternal(Object source, Log.Level level, String msg) {
        String text = "[" + this + " / " + source.getClass().getSimpleName() + "] " + msg;
        switch (level) {
            case ERROR:
                Logger.error(text);
                break;
            case WARN:
                Logger.warn(text);
                break;
            case INFO:
                Logger.info(text);
                break;
            default:
                Logger.debug(text);
                break;
        }
    }
}
