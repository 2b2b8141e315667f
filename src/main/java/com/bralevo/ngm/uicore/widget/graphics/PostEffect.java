/*
 * Renders its children into an offscreen G2D sized to the pane's rounded-up bounds, then lets the
 * effect draw that image at the pane's position in the target context. With no effect or an empty
 * size it paints like a plain pane.
 */
package com.bralevo.ngm.uicore.widget.graphics;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.graphic.effects.G2DEffect;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.parents.Pane;

/**
 * A pane whose children are drawn through an effect ("effect", a G2D effect config): they are
 * painted into an offscreen context and the effect copies that onto the screen.
 */
public class PostEffect extends Pane {

    private G2DEffect effect;
    private G2D cache;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("effect")) {
            effect = G2D.createAndSetupEffect(JMM.<JMNode>toObject(cfg.get("effect")));
        }
    }

    public G2DEffect getEffect() {
        return effect;
    }

    public void setEffect(G2DEffect effect) {
        this.effect = effect;
        invalidateCache();
    }

    @Override
    public void repaint(G2D ctx) {
        int w = (int) Math.ceil(width()), h = (int) Math.ceil(height());
        if (effect == null || w <= 0 || h <= 0) {
            super.repaint(ctx);
            return;
        }
        // The cache is created once and resized only when the rounded size changes, e.g. a 100.2
        // by 50 pane needs 101 by 50.
        if (cache == null) {
            cache = G2D.createCache(RenderMode.AUTO, w, h);
        } else if (cache.width() != w || cache.height() != h) {
            cache = cache.resize(w, h);
        }
        cache.start();
        cache.clear();
        cache.save();
        // super.repaint draws at the pane's x,y; shifting by minus those puts the pane's corner at
        // the cache origin.
        cache.getTransform().translate(-x(), -y());
        super.repaint(cache);
        cache.restore();
        cache.finish();
        ctx.save();
        // Moves back to the pane's position so the effect's 0,0 target lands where the pane sits.
        ctx.getTransform().translate(x(), y());
        effect.applyEffect(cache, ctx, 0, 0, w, h, 0, 0, w, h);
        ctx.restore();
    }
}
