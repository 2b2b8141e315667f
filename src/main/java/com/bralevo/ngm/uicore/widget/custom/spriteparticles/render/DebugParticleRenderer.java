/*
 * Paints a particle by changing its texture node directly rather than the graphics context. The
 * node gets debug drawing switched on, a new position and clamped opacity, and a rebuilt
 * transform, and then it repaints. Each call overwrites the node's state, so the texture keeps
 * whatever the last painted particle set.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;
import com.bralevo.utils.MathUtils;

public class DebugParticleRenderer extends AbstractParticleRenderer {

    @Override
    public void setup(JMObject<JMNode> conf) {

    }

    @Override
    public void paint(G2D g2d, SpriteParticle spriteParticle) {
        SpriteParticle.Texture texture = spriteParticle.getTexture();
        // draw bounding box
        if (!texture.getRenderer().isDebug()) {
            texture.setDebug(true);
        }
        // move origin to particle position
        texture.relocate(spriteParticle.getCurrentX(), spriteParticle.getCurrentY());

        // change opacity
        texture.setOpacity(Math.max(0, Math.min(1, spriteParticle.getOpacity())));

        // scale
        final Transform2D transform = texture.transform();
        // Resetting to identity first keeps scale and rotation from piling up across paint calls.
        transform.setIdentity();

        transform.setScale(spriteParticle.getCurrentScale(), spriteParticle.getCurrentScale());

        // rotate
        float angle = MathUtils.toRadians(spriteParticle.getCurrentRotate());
        // The pivot is the texture centre; for a 40 by 20 texture it is (20, 10).
        transform.setRotation(angle, texture.width() / 2, texture.height() / 2);

        texture.repaint(g2d);
    }
}
