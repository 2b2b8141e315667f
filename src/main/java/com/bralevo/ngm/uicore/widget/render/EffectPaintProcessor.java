package com.bralevo.ngm.uicore.widget.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.graphic.effects.G2DEffect;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * PaintProcess that render's widget with specified effect.
 */
public class EffectPaintProcessor extends AbstractPaintProcessor {

    /**
     * Effect to paint widget with.
     */
    private G2DEffect effect;

    /**
     * Cache G2D context to render widget.
     */
    private G2D cache;

    /**
     * Cache G2D context type.
     * Default is auto.
     */
    private RenderMode ctxType = RenderMode.AUTO;


    /**
     * Get paint effect.
     * @return paint effect
     */
    public G2DEffect getEffect() {
        return effect;
    }

    /**
     * Set paint effect.
     * @param effect paint effect, null if cleared.
     */
    public void setEffect(G2DEffect effect) {
        this.effect = effect;
    }

    /**
     * Get cache G2D context
     * @param w cache width
     * @param h cache height
     * @return cache G2D context
     */
    protected G2D getCache(int w, int h) {
        // The cache is created once with the configured render mode and then only resized, so one
        // context is reused across paints. A size change resizes it rather than recreating it.
        if (cache == null) {
            cache = G2D.createCache(ctxType, w, h);
        } else {
            if (cache.width() != w || cache.height() != h) {
                cache.resize(w, h);
            }
        }
        return cache;
    }


    @Override
    public void setup(JMObject<JMNode> config) {
    }

    @Override
    public void paint(G2D g2d, Widget widget) {
        G2DEffect effect = getEffect();
        if (effect != null) {
            float w = widget.width();
            float h = widget.height();
            // Widget size is truncated to whole pixels for the cache, while the effect still gets
            // the fractional width and height as its source and target rectangles.
            G2D cache = getCache((int) w, (int) h);
            effect.applyEffect(g2d, cache,
                    0, 0, w, h,
                    0, 0, w, h);
        }
    }

}
