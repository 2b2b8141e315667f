/*
 * Lowers a particle's resistance by the configured step on every update, ignoring elapsed time, so
 * the change per second follows the update rate.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;

public class ResistanceInfluencer extends Influencer {

    @Override
    public void update(float deltaTime, SpriteParticle spriteParticle) {
        float resistance = spriteParticle.getResistance();
        resistance -= getStep();
        spriteParticle.setResistance(resistance);
    }
}
