/*
 * Contract for drawing one particle onto a graphics context from its texture and current values.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.render;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;

public interface ParticleRenderer {

    void paint(G2D g2d, SpriteParticle spriteParticle);
}
