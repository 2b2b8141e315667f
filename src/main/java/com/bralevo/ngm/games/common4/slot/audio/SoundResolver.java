/*
 * Picks each reel's stop sound from the stopped display and the anticipation, and picks win sounds
 * by range. calcReelStopSounds must run for a spin before getReelStopSound is asked. It fills a
 * map from reel index to sound id, and getReelStopSound reads that map, falling back to
 * "reel_stop".
 */
package com.bralevo.ngm.games.common4.slot.audio;

import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.engine.Display;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;

import java.util.HashMap;
import java.util.Map;

/**
 * Reel stops sound "reel_stop"; a reel showing a feature symbol sounds "feature_symbol_N", N
 * being the number of feature symbols stopped so far, and an anticipated reel "anticipation_stop".
 * Wins sound "win_R" for their range R.
 */
public class SoundResolver implements ISoundResolver {

    protected final Map<Integer, String> reelStopSounds = new HashMap<>();

    @Override
    public void calcReelStopSounds(Display display, IAnticipation anticipation) {
        // Cleared so that ids from the previous spin never carry over to reels that show nothing
        // special this time.
        reelStopSounds.clear();
        int featureSymbols = 0;
        for (int x = 0; x < display.getWidth(); x++) {
            int found = 0;
            for (int y = 0; y < display.getHeight(); y++) {
                if (isFeatureSymbol(SlotGame.config().getPayoutId(display.getSymbol(x, y)))) {
                    found++;
                }
            }
            // The count runs on across reels: with one feature symbol on reel 1 and two on reel 3,
            // reel 1 gets "feature_symbol_1" and reel 3 gets "feature_symbol_3".
            featureSymbols += found;
            // A feature symbol takes precedence over anticipation; reels with neither stay out of
            // the map and get the plain stop sound.
            if (found > 0) {
                reelStopSounds.put(x, "feature_symbol_" + featureSymbols);
            } else if (anticipation != null && anticipation.getAnticipatedReels().contains(x)) {
                reelStopSounds.put(x, "anticipation_stop");
            }
        }
    }

    protected boolean isFeatureSymbol(int symbol) {
        for (Feature feature : SlotGame.config().getFeatures().values()) {
            if (feature.getSymbol() != null && feature.getSymbol() == symbol) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Sound getReelStopSound(int reel) {
        String id = reelStopSounds.get(reel);
        // A reel with no id and an id that Audio does not resolve both fall back to "reel_stop".
        Sound sound = id != null ? Audio.getSound(id) : null;
        return sound != null ? sound : Audio.getSound("reel_stop");
    }

    @Override
    public Sound getWinSound(int winRange) {
        return Audio.getSound("win_" + winRange);
    }
}
