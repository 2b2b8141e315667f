/*
 * Adds the configured step to a particle's rotation on every update, ignoring elapsed time; the
 * renderers convert this rotation from degrees to radians.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;

public class RotateInfluencer extends Influencer {

    @Override
    public void update(float deltaTime, SpriteParticle spriteParticle) {
        float rotation = spriteParticle.getCurrentRotate();
        rotation += getStep();
        spriteParticle.setCurrentRotate(rotation);
    }
}
