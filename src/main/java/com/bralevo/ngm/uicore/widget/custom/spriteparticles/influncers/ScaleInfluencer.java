/*
 * Grows a particle's scale by step times elapsed time over 50. With step 0.01 and deltaTime 50,
 * scale rises by 0.01.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

import com.bralevo.ngm.uicore.widget.custom.spriteparticles.SpriteParticle;

public class ScaleInfluencer extends Influencer {

    @Override
    public void update(float deltaTime, SpriteParticle spriteParticle) {
        float currentScale = spriteParticle.getCurrentScale();
        currentScale += (getStep() * deltaTime / 50);
        spriteParticle.setCurrentScale(currentScale);
    }
}
