package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;

/**
 * A sprite that leaves a fading trail: the previous frames are painted under the current one
 * with falling opacity ("trail" frames, 2 by default).
 */
public class AshSprite extends Sprite {

    private int trail = 2;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        trail = cfg.getInt("trail", trail);
    }

    @Override
    public void paintFrame(G2D g2d) {
        int current = getCurrentFrame();
        float alpha = g2d.getState().getOpacity();
        for (int i = trail; i > 0; i--) {
            int f = current - i;
            if (f >= 0) {
                g2d.save();
                g2d.getState().alpha(1f - i / (float) (trail + 1));
                g2d.drawSlice(getFrames().get(f), width(), height());
                g2d.restore();
            }
        }
        g2d.getState().setOpacity(alpha);
        super.paintFrame(g2d);
    }
}
