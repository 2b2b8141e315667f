/*
 * Scales drawn content: the two scale factors are kept here and turned into the inherited
 * transform, which TransformEffect multiplies into the destination while drawing.
 */
package com.bralevo.ngm.uicore.graphic.effects;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

public class ZoomEffect extends TransformEffect {

    public interface CFG extends TransformEffect.CFG {
        String SCALE = "scale";
    }

    /**
     * Both start at 1, so an unconfigured zoom draws unchanged.
     */
    private float sx = 1, sy = 1;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        if (cfg.contains(CFG.TRANSFORM)) {
            //TODO add matrix support
        }

        if (cfg.contains(CFG.SCALE)) {
            JMNode scfg = cfg.get(CFG.SCALE);
            // Only a plain value is read, giving a uniform scale; other node types are ignored.
            switch (scfg.nodeType()) {
                case VALUE:
                    setScale(JMHelper.asValue(scfg).asFloat());
                    break;
            }
        }
    }

    public void deltaScale(float delta) {
        deltaScale(delta, delta);
    }

    public void deltaScale(float dsx, float dsy) {
        // Adds to the current factors: scale 1 with delta 0.5 gives 1.5.
        setScale(getScaleX() + dsx, getScaleY() + dsy);
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float sx, float sy) {
        this.sx = sx;
        this.sy = sy;

        invalidate();
    }

    public float getScaleX() {
        return sx;
    }

    public float getScaleY() {
        return sy;
    }

    protected void invalidate() {
        // Resets to identity before scaling, so repeated calls do not compound.
        getTransform().setIdentity().scale(sx, sy);
    }
}
