package com.bralevo.ngm.uicore.graphic.effects;

import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.G2D;

public class TransformEffect extends G2DEffect {

    public interface CFG extends G2DEffect.CFG {
        String TRANSFORM = "transform";
    }
    private Transform2D transform = new Transform2D();

    protected Transform2D getTransform() {
        return transform;
    }

    @Override
    public void applyEffectCPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // Multiplies into the destination's own transform for this draw only; the saved state
        // is restored after it.
        dst.save();
        dst.getTransform().multiply(getTransform());
        dst.drawImage(src.getImage(), dx, dy, dw, dh, sx, sy, sw, sh);
        dst.restore();
    }
}
