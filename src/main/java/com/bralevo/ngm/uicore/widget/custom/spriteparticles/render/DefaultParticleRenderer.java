/*
 * Paints a particle's texture frame inside a saved graphics state. That state's alpha holds the
 * clamped opacity, and its transform holds the particle's position, scale and rotation. Restoring
 * the state afterwards keeps these settings out of later drawing.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.render;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;
import com.bralevo.utils.MathUtils;

public class DefaultParticleRenderer extends AbstractParticleRenderer {


    @Override
    public void setup(JMObject<JMNode> conf) {

    }

    @Override
    public void paint(G2D g2d, SpriteParticle spriteParticle) {
        SpriteParticle.Texture texture = spriteParticle.getTexture();
        G2DState state = g2d.save();

        // change opacity
        state.alpha(Math.max(0, Math.min(1, spriteParticle.getOpacity())));

        // The changes go onto the saved state's transform, so restore drops them again.
        final Transform2D transform = state.transform();

        //move
        transform.translate(spriteParticle.getCurrentX(), spriteParticle.getCurrentY());
        //scale
        transform.scale(spriteParticle.getCurrentScale(), spriteParticle.getCurrentScale());
        //rotate
        float angle = MathUtils.toRadians(spriteParticle.getCurrentRotate());
        // The rotation pivot is the texture centre in texture coordinates; for a 40 by 20 texture
        // it is (20, 10).
        transform.rotate(angle, texture.width() / 2, texture.height() / 2);


        texture.paintFrame(g2d);

        g2d.restore();
    }
}
