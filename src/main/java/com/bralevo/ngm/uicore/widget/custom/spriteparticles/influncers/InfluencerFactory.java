package com.bralevo.ngm.uicore.widget.custom.spriteparticles.influncers;

/**
 * Maps a config name to a new Influencer instance; implementations may return null for unknown
 * names.
 */
public abstract class InfluencerFactory {

    /**
     * Returns instance of {@link Influencer} based on specified name.
     *
     * @param influencerName name of new {@link Influencer}.
     */
    public abstract Influencer create(String influencerName);
}
