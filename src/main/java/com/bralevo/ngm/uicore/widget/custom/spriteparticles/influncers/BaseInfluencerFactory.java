/*
 * Maps a type name, ignoring case, to a new influencer: transparency, resistance, scale or rotate.
 * Any other name, including null, yields null.
 */
package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

public class BaseInfluencerFactory extends InfluencerFactory {

    /**
     * Parser configs
     */
    protected interface CFG {
        String
                TRANSPARENCY = "transparency",
                RESISTANCE = "resistance",
                ROTATE = "rotate",
                SCALE = "scale";
    }

    @Override
    public Influencer create(String type) {
        // Each call builds a fresh instance, so influencers made here never share state.
        return CFG.TRANSPARENCY.equalsIgnoreCase(type) ? new TransparencyInfluencer()
                : CFG.RESISTANCE.equalsIgnoreCase(type) ? new ResistanceInfluencer()
                : CFG.SCALE.equalsIgnoreCase(type) ? new ScaleInfluencer()
                : CFG.ROTATE.equalsIgnoreCase(type) ? new RotateInfluencer()
                : null;
    }
}
