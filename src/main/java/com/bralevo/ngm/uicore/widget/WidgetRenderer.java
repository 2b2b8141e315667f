/*
 * Paints one widget either straight into the target context or from an offscreen image cache.
 * Configuration through setup or the setters picks the cache type, cache mode, render mode and the
 * pre- and post-processors, and each real change marks the cache invalid. repaint picks a path. NO
 * paints the widget, and for regions its children, live. ONE caches only the widget's own drawing
 * and paints the children live on top. BRANCH caches the widget together with all its descendants.
 * The cached paths refill the image only when it is invalid, and caching waits until enough direct
 * paints have passed since the last invalidation.
 */
package com.bralevo.ngm.uicore.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Bounds;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.graphic.paint.MarkerPainter;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.ui.Color;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.log.Logger;

import java.util.List;

import playn.core.Image;

public class WidgetRenderer {

    /**
     * Keys that setup reads from the widget's configuration object.
     */
    public static interface CFG {
        String CACHE = "cache";
        String CACHE_RENDER = "cache.render";
        String CACHE_MODE = "cache.mode";
        String PRE_PROCESSOR = "pre-processor";
        String POST_PROCESSOR = "post-processor";
    }

    /**
     * Offscreen context plus the bounds its image covers; the bounds are relative to the widget's
     * position and decide where the image is drawn back.
     */
    public static class Cache {
        private Bounds bounds;
        private G2D ctx;

        public Cache(G2D ctx) {
            this.ctx = ctx;
        }

        public G2D ctx() {
            return ctx;
        }

        public Image getImage() {
            return ctx().getImage();
        }

        public int width() {
            return ctx().width();
        }

        public int height() {
            return ctx().height();
        }

        /**
         * Resizes the existing context in place and returns this same Cache, so callers can keep
         * assigning the result.
         */
        public Cache resize(int width, int height) {
            ctx.resize(width, height);
            return this;
        }

        public Bounds getBounds() {
            return bounds;
        }

        public void setBounds(Bounds bounds) {
            this.bounds = bounds;
        }
    }

    /**
     * When nonzero, used as a one-pixel stroke colour to outline every ONE cache image as it is
     * filled.
     */
    public static int DEBUG_CACHE_ONE = 0;

    /**
     * When nonzero, used as a one-pixel stroke colour to outline every BRANCH cache image as it is
     * filled.
     */
    public static int DEBUG_CACHE_BRANCH = 0;

    /**
     * Pixel size above which creating or resizing a cache logs a warning in DEBUG mode.
     */
    static int LARGE_CACHE_CTX = 1024;

    private Widget me;

    private RenderCache.Type type = RenderCache.Type.NO;
    private RenderCache.Mode mode = RenderCache.Mode.PERSISTENT;
    private Cache cache;

    private RenderMode renderMode = RenderMode.CPU;

    private PaintDebug debug;
    private PaintProcessor preProcessor;
    private PaintProcessor postProcessor;

    /**
     * Fixed in the constructor; hasChildren relies on it, since only a Region has children to
     * paint.
     */
    private boolean isRegion;

    /**
     * Counts visible repaintDirect calls since the last invalidateCache, including the ones that
     * refill a cache.
     */
    private int noCacheTicks = 0;
    /**
     * repaint falls back to NO while noCacheTicks is below this. With lag 3, after an invalidation
     * the first three visible repaints go direct and the fourth uses the cache, because 3 < 3
     * fails.
     */
    private int cacheLag = 0;

    /**
     * Cleared only once a cache fill completes; any setter change sets it again.
     */
    boolean cacheInvalid = true;

    public WidgetRenderer(Widget me) {
        this.me = me;
        if (me instanceof Region) {
            isRegion = true;
        }
    }

    /**
     * Cache options are applied only while the G2D_CACHE config flag is active, and otherwise a
     * warning is logged. Processors are applied either way. An unknown type or mode string logs a
     * warning and keeps the current value; a missing key leaves the value unchanged.
     */
    public void setup(JMObject<JMNode> cfg) {

        if (Flag.G2D_CACHE.isConfigActive()) {

            if (cfg.contains(CFG.CACHE_RENDER)) {
                setCacheRender(RenderMode.parse(cfg.getString(CFG.CACHE_RENDER), RenderMode.CPU));
            }

            if (cfg.contains(CFG.CACHE)) {
                String cacheType = cfg.getString(CFG.CACHE, null);
                if (cacheType != null) {
                    RenderCache.Type type = RenderCache.Type.parse(cacheType, null);
                    if (type != null) {
                        setCacheType(type);
                    } else {
                        me.warn("Invalid cache type found '" + cacheType + "'");
                    }
                }
            }

            if (cfg.contains(CFG.CACHE_MODE)) {
                String cacheMode = cfg.getString(CFG.CACHE_MODE, null);
                if (cacheMode != null) {
                    RenderCache.Mode mode = RenderCache.Mode.parse(cacheMode, null);
                    if (mode != null) {
                        setCacheMode(mode);
                    } else {
                        me.warn("Invalid cache mode found '" + cacheMode + "'");
                    }
                }
            }

        } else {
            me.warn("Config cache is disabled, skip setup cache options");
        }

        if (cfg.contains(CFG.PRE_PROCESSOR)) {
            setPreProcessor(Widgets.createAndSetupPaintProcessor(JMM.toObject(cfg.get(CFG.PRE_PROCESSOR))));
        }

        if (cfg.contains(CFG.POST_PROCESSOR)) {
            setPostProcessor(Widgets.createAndSetupPaintProcessor(JMM.toObject(cfg.get(CFG.POST_PROCESSOR))));
        }
    }

    public Widget getWidget() {
        return me;
    }

    public boolean isRegion() {
        return isRegion;
    }

    public PaintDebug getDebug() {
        return debug;
    }

    public boolean isDebug() {
        return getDebug() != null;
    }

    /**
     * Each true call builds a fresh PaintDebug, so a repeated setDebug(true) still replaces the
     * instance and invalidates.
     */
    public void setDebug(boolean debug) {
        setDebug(debug ? new PaintDebug() : null);
    }

    public void setDebug(PaintDebug debug) {
        if (this.debug != debug) {
            this.debug = debug;
            me.invalidateCache();
        }
    }

    /**
     * A transparent colour turns debug off. Any other colour installs a new PaintDebug that
     * reports that fixed colour for every widget.
     */
    public void setDebug(final int color) {
        if (Color.isTransparent(color)) {
            setDebug((PaintDebug) null);
        } else {
            setDebug(new PaintDebug() {
                @Override
                public int getColor(Widget w) {
                    return color;
                }
            });
        }
    }

    public PaintProcessor getPreProcessor() {
        return preProcessor;
    }

    public void setPreProcessor(PaintProcessor preProcessor) {
        if (this.preProcessor != preProcessor) {
            this.preProcessor = preProcessor;
            invalidateCache();
        }
    }

    public PaintProcessor getPostProcessor() {
        return postProcessor;
    }

    public void setPostProcessor(PaintProcessor postProcessor) {
        if (this.postProcessor != postProcessor) {
            this.postProcessor = postProcessor;
            invalidateCache();
        }
    }

    public RenderCache.Type getCacheType() {
        return type;
    }

    public void setCacheType(RenderCache.Type type) {
        if (this.type != type) {
            this.type = type;
            invalidateCache();
        }
    }

    public RenderCache.Mode getCacheMode() {
        return mode;
    }

    public void setCacheMode(RenderCache.Mode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            invalidateCache();
        }
    }

    public RenderMode getCacheRender() {
        return renderMode;
    }

    /**
     * Dropping the cache forces the next fill to create a context in the new render mode instead
     * of resizing the old one.
     */
    public void setCacheRender(RenderMode renderMode) {
        if (this.renderMode != renderMode) {
            this.renderMode = renderMode;
            cache = null;
            invalidateCache();
        }
    }

    public void setNoCache() {
        setCacheType(RenderCache.Type.NO);
    }

    /**
     * Each of the two setters invalidates only if its own value actually changed.
     */
    public void setCacheOne(RenderMode renderMode) {
        setCacheType(RenderCache.Type.ONE);
        setCacheRender(renderMode);
    }

    public void setCacheOne() {
        setCacheOne(RenderMode.CPU);
    }

    public void setCacheBranch(RenderMode renderMode) {
        setCacheType(RenderCache.Type.BRANCH);
        setCacheRender(renderMode);
    }

    public void setCacheBranch() {
        setCacheBranch(RenderMode.CPU);
    }

    public int getNoCacheTicks() {
        return noCacheTicks;
    }

    public void setNoCacheTicks(int noCacheTicks) {
        this.noCacheTicks = noCacheTicks;
    }

    public int getCacheLag() {
        return cacheLag;
    }

    public void setCacheLag(int cacheLag) {
        this.cacheLag = cacheLag;
    }

    /**
     * Resetting the tick count restarts the cache lag, so the widget paints directly again for
     * cacheLag frames.
     */
    public void invalidateCache() {
        noCacheTicks = 0;
        cacheInvalid = true;
    }

    /**
     * A cache fill happens when it was invalidated, when the stage forces a repaint, or when the
     * hook reports true.
     */
    protected final boolean isCacheInvalid() {
        return cacheInvalid || Stage.isForceRepaint() || isWidgetCacheInvalid();
    }

    /**
     * By default a transient cache mode refills on every paint, making it a per-frame offscreen
     * buffer.
     */
    protected boolean isWidgetCacheInvalid() {
        return mode.isTransient();
    }

    /**
     * Reuses the cache when its size already matches, creates one when there is none, and resizes
     * it otherwise. The warning fires only on creation or resize. For example, 1500x200 warns
     * because the width exceeds 1024.
     */
    protected Cache cacheG2D(int width, int height) {

        boolean canWarn = false;

        if (cache == null) {
            cache = createCache(width, height);
            canWarn = true;

        } else if (cache.width() != width || cache.height() != height) {
            cache = cache.resize(width, height);
            canWarn = true;
        }

        if (canWarn && Flag.DEBUG.isActive() && (width > LARGE_CACHE_CTX || height > LARGE_CACHE_CTX)) {
            Logger.warn("Too large cache context created [" + width + "x" + height + "] for " + me);
        }

        return cache;
    }

    protected Cache createCache(int width, int height) {
        return new Cache(G2D.createCache(getCacheRender(), width, height));
    }

    /**
     * Resets the debug state once at the top level before it is handed down the tree.
     */
    public void repaint(G2D g2d) {
        PaintDebug dbg = getDebug();
        if (dbg != null) {
            dbg.reset();
        }
        repaint(g2d, dbg);
    }

    /**
     * The configured type is downgraded to NO when the runtime G2D_CACHE flag is off or the cache
     * lag has not yet been reached.
     */
    protected void repaint(G2D ctx, PaintDebug debug) {

        RenderCache.Type ct = getCacheType();

        if (!Flag.G2D_CACHE.isActive()) {
            ct = RenderCache.Type.NO;
        }

        if (noCacheTicks < getCacheLag()) {
            ct = RenderCache.Type.NO;
        }

        switch (ct) {
            case NO:
                repaintDirect(ctx, 0, 0, true, debug, true);
                break;
            case ONE:
                repaintOne(ctx, debug);
                break;
            case BRANCH:
                repaintBranch(ctx, debug);
                break;
        }
    }

    /**
     * Steps run in order: save, translate, apply the widget transform and opacity, pre-processor,
     * beforePaint, the paint itself, children, afterPaint, post-processor, restore. When debug is
     * set, debug.paint replaces the widget's own paint.
     */
    protected void repaintDirect(G2D ctx, float ox, float oy, boolean applyOpacity, PaintDebug debug, boolean withChildren) {

        Widget me = this.me;

        if (me.isGraphicVisible()) {

            noCacheTicks++;

            boolean stats = Stats.isActive();

            if (stats) {
                Stats.paintStart(me);
            }

            G2DState state = ctx.save();

            // ox and oy are zero for live painting; cache fills pass offsets that move the bounds'
            // minimum corner to the image origin.
            state.transform().translate(me.x() + ox, me.y() + oy);
            me.applyTransform(ctx);

            // Cache fills pass false so the image is drawn at full opacity, and paintCached
            // applies the widget opacity when it draws the image, so opacity is not applied twice.
            if (applyOpacity) {
                state.alpha(me.getOpacity());
            } else {
                state.setOpacity(1);
            }

            if (preProcessor != null) {
                preProcessor.paint(ctx, me);
            }

            me.beforePaint(ctx);

            boolean paintChildren;

            // ONE passes withChildren false, so its image holds only the widget itself.
            if (withChildren && hasChildren()) {
                paintChildren = true;
            } else {
                paintChildren = false;
            }

            if (debug != null) {
                debug.paint(ctx, me);
                if (paintChildren) {
                    debug.levelDown();
                    paintChildren(ctx, me, debug);
                    debug.levelUp();
                }
            } else {
                me.paint(ctx);
                if (paintChildren) {
                    paintChildren(ctx, me, null);
                }
            }

            me.afterPaint(ctx);

            if (postProcessor != null) {
                postProcessor.paint(ctx, me);
            }

            ctx.restore();

            if (stats) {
                Stats.paintStop(me);
            }
        }
    }

    /**
     * Refills the image from transformed actual bounds, rounding the size up. Example: a bounds
     * minX of -5 with x 100 gives ox -95, so the translation is 100-95=5 and -5 lands on pixel 0.
     */
    protected void repaintOne(G2D ctx, PaintDebug debug) {

        if (me.isGraphicVisible()) {

            if (isCacheInvalid()) {

                Bounds b = me.getGraphicBounds(Widget.GBType.ACTUAL);
                b.transform(me.transform());
                int w = MathUtils.iceil(b.width());
                int h = MathUtils.iceil(b.height());

                // Empty bounds skip the whole paint, children included; stats have not started
                // yet, so nothing needs stopping.
                if (w <= 0 || h <= 0) {
                    return;
                }

                cache = cacheG2D(w, h);
                cache.setBounds(b);

                G2D cacheG2D = cache.ctx();

                // start/finish bracket the offscreen drawing, and save/restore keep the fill's
                // state changes out of the reused context.
                cacheG2D.start();
                cacheG2D.save();

                float ox = -b.minX() - me.x();
                float oy = -b.minY() - me.y();

                repaintDirect(cacheG2D, ox, oy, false, debug, false);

                cacheG2D.restore();

                if (DEBUG_CACHE_ONE != 0) {
                    cacheG2D.getState().setStroke(DEBUG_CACHE_ONE, 1);
                    cacheG2D.strokeRect(0, 0, w - 1, h - 1);
                }

                cacheG2D.finish();

                cacheInvalid = false;
            }

            boolean stats = Stats.isActive();

            if (stats) {
                Stats.paintStart(me);
            }

            // Children are painted after paintCached, which has already applied the widget's
            // transform and opacity, so the live children match what direct painting would
            // produce.
            ctx.save();
            ctx.getTransform().translate(me.x(), me.y());
            paintCached(ctx, me, cache);

            if (hasChildren()) {
                if (debug != null) {
                    debug.levelDown();
                    paintChildren(ctx, me, debug);
                    debug.levelUp();
                } else {
                    paintChildren(ctx, me, null);
                }
            }

            ctx.restore();

            if (stats) {
                Stats.paintStop(me);
            }
        }
    }

    /**
     * Caches the whole subtree, so children are not painted live here. Stats start before the
     * validity check, so the early return for empty bounds has to stop them itself.
     */
    protected void repaintBranch(G2D ctx, PaintDebug debug) {

        Widget me = this.me;

        if (me.isGraphicVisible()) {

            boolean stats = Stats.isActive();

            if (stats) {
                Stats.paintStart(me);
            }

            if (isCacheInvalid()) {

                Bounds b = me.getGraphicBounds(Widget.GBType.ACTUAL);
                b.transform(me.transform());
                int w = MathUtils.iceil(b.width());
                int h = MathUtils.iceil(b.height());

                if (w <= 0 || h <= 0) {
                    if (stats) {
                        Stats.paintStop(me);
                    }
                    return;
                }

                cache = cacheG2D(w, h);
                cache.setBounds(b);

                G2D cacheG2D = cache.ctx();

                cacheG2D.start();
                cacheG2D.save();

                float ox = -b.minX() - me.x();
                float oy = -b.minY() - me.y();

                repaintDirect(cacheG2D, ox, oy, false, debug, true);

                cacheG2D.restore();

                if (DEBUG_CACHE_BRANCH != 0) {
                    cacheG2D.getState().setStroke(DEBUG_CACHE_BRANCH, 1);
                    cacheG2D.strokeRect(0, 0, w - 1, h - 1);
                }

                // In dev mode a cross marks every cached branch image so cached areas stand out.
                if (Flag.DEV.isShowCached()) {
                    MarkerPainter.cross(cacheG2D, 0, 0, w - 1, h - 1, 0xCCFFFF00, 1);
                }

                cacheG2D.finish();

                cacheInvalid = false;
            }

            ctx.save();
            ctx.getTransform().translate(me.x(), me.y());
            paintCached(ctx, me, cache);
            ctx.restore();

            if (stats) {
                Stats.paintStop(me);
            }
        }
    }

    private boolean hasChildren() {
        return isRegion();
    }

    /**
     * Draws the cache image at the bounds' minimum corner, undoing the origin shift used when the
     * image was filled. The image already holds the widget's transform, so the transform is
     * applied only after it is drawn, for the children painted live. Nothing is drawn while the
     * image is null.
     */
    private void paintCached(G2D ctx, Widget widget, Cache cache) {

        Image img = cache.getImage();

        if (img != null) {

            ctx.getState().alpha(widget.getOpacity());

            Bounds b = cache.getBounds();
            ctx.drawImage(img, b.minX(), b.minY());

            widget.applyTransform(ctx);
        }
    }

    /**
     * Uses PaintDebug.STUB when no debug is given. A propagative debug is passed to every child,
     * otherwise each child uses its own. The parent's current opacity is restored before each
     * child so every sibling starts from the same value.
     */
    private void paintChildren(G2D ctx, Widget parent, PaintDebug dbg) {

        float alpha = ctx.getState().getOpacity();
        PaintDebug debug;

        if (dbg == null) {
            debug = PaintDebug.STUB;
        } else {
            debug = dbg;
        }

        boolean dbgPropagate = debug.isPropagative();

        Region me = (Region)parent;

        List<? extends Widget> children = me.getChildren();

        // Locks the child list for the whole loop; the size is read once inside the lock.
        synchronized (children) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Widget child = children.get(i);
                ctx.getState().setOpacity(alpha);
                child.getRenderer().repaint(ctx, dbgPropagate ? debug : child.getDebug());
            }
        }
    }

}
