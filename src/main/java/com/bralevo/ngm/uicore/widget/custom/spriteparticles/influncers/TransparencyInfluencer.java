/*
 * Fades a particle by lowering opacity by step times deltaTime over 50. Opacity can fall below
 * zero, and the renderers clamp it to the range 0 to 1.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;

public class TransparencyInfluencer extends Influencer {

    @Override
    public void update(float deltaTime, SpriteParticle spriteParticle) {
        float opacity = spriteParticle.getOpacity();
        opacity -= (getStep() * deltaTime / 50);
        spriteParticle.setOpacity(opacity);
    }
}
