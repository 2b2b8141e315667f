package com.bralevo.ngm.uicore.graphic.fill.gradients;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.UnitPoint;
import com.bralevo.ngm.uicore.graphic.fill.FillStyle;

import playn.core.Canvas;
import playn.core.Surface;

/**
 * Base gradient fill paint.
 * <p>Gets proper outputs on <code>Canvas</code> target only.</p>
 */
public abstract class Gradient extends FillStyle {

    private ColorStops stops;

    /**
     * Last gradient built, valid only for cWidth by cHeight.
     */
    private playn.core.Gradient cache;

    private float cWidth;

    private float cHeight;

    /**
     * Default constructor.
     */
    public Gradient() {
        this(new ColorStops());
    }

    /**
     * Creates fill paint with provided color stops.
     */
    public Gradient(ColorStops colors) {
        setColorStops(colors);
    }

    /**
     * Creates fill paint with provided color stops.
     */
    public Gradient(String colors) {
        setColorStops(colors);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        if (cfg.contains(CFG.COLORS)) {
            // Mutates the existing stops in place rather than replacing them, so a shared
            // ColorStops instance sees the new colors.
            getColorStops().set(cfg.getString(CFG.COLORS));
        }
        // Subclass setups call this first and may change geometry (from/to, center/radius), so
        // the cache is dropped on every setup.
        cache = null;
    }

    /**
     * Convert string definition to <code>UnitPoint</code>
     *
     * @param str <code>String</code> definition
     * @return <code>UnitPoint</code> value
     */
    protected UnitPoint parsePos(String str) {
        Pos pf = Pos.parse(str, null);
        // Named positions become unit values of their horizontal and vertical parts; anything Pos
        // cannot parse is handed to UnitPoint as a raw definition.
        return pf != null ? new UnitPoint(pf.getHpos().asUnitValue(), pf.getVpos().asUnitValue()) : new UnitPoint(str);
    }

    @Override
    public void applyTo(Canvas ctx, float width, float height) {
        // Repeated calls with the same size reuse one gradient instance.
        ctx.setFillGradient(getCache(width, height));
    }

    @Override
    public void applyTo(Surface ctx) {
        // Gradients are not applied to Surface
    }

    /**
     * @return current set of color stops.
     */
    public ColorStops getColorStops() {
        return stops;
    }

    /**
     * Replaces existing color stops with provided ones.
     *
     * @param stops the new set of color stops.
     * @return current gradient instance.
     */
    public Gradient setColorStops(String stops) {
        return setColorStops(new ColorStops(stops));
    }

    /**
     * Replaces existing color stops with provided ones.
     *
     * @param stops the new set of color stops.
     * @return current gradient instance.
     */
    public Gradient setColorStops(ColorStops stops) {
        // The instance is kept as given, not copied, so later changes by the caller affect this
        // gradient; null is accepted here and only surfaces when a cache is built.
        this.stops = stops;
        cache = null;
        return this;
    }

    /**
     * Returns gradient cache, which is created with respect to specified width and height.
     * Cache is created if necessary
     */
    private playn.core.Gradient getCache(float width, float height) {
        // The cache is rebuilt whenever size changes, since gradient geometry depends on width and
        // height; the stops are not part of the check, so mutating them outside setColorStops or
        // setup keeps the old gradient until the size changes.
        if (cache == null || cWidth != width || cHeight != height) {
            cache = createCache(getColorStops(), width, height);
            cWidth = width;
            cHeight = height;
        }
        return cache;
    }

    /**
     * Creates cache with respect to specified width and height.
     */
    protected abstract playn.core.Gradient createCache(ColorStops stops, float width, float height);

    /**
     * Markup constants.
     */
    public interface CFG {

        String COLORS = "colors";

    }
}
