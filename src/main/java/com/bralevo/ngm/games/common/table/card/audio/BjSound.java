/*
 * Holds the blackjack table's sounds, each registered by id through the inherited register, and
 * plays one with an optional callback. playScore picks the sound for a hand's score, and play
 * starts it and schedules the callback. The callback is timed from the sound's duration through
 * Project.runAfter, not from a playback event.
 */
package com.bralevo.ngm.games.common.table.card.audio;

import com.bralevo.ngm.games.common.table.audio.TableSound;
import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Project;

public class BjSound extends TableSound {

    public static final String VOICE_POOL = "voice";

    public static final Sound PLACE_YOUR_BETS = register("place_your_bets");

    public static final Sound CARD_SLIDE_ON_TABLE = register("card_slide_on_table");
    public static final Sound CARD_FLIP = register("card_flip");
    public static final Sound CARD_DEAL = register("card_deal");

    public static final Sound BLACKJACK = register("blackjack");

    public static final Sound YOU_WIN = register("you_win");
    public static final Sound WIN_SOUND = register("win_sound");
    public static final Sound WIN_SIDE_BET = register("win_side_bet");
    public static final Sound INSURANCE = register("insurance");
    public static final Sound PUSH = register("push");
    public static final Sound BUST = register("bust");

    public static final Sound AMBIENT = register("ambient");

    public static void playScore(Score score, Runnable endHandler) {
        play(
                getScoreSound(score),
                endHandler
        );
    }

    private static Sound getScoreSound(Score score) {
        // A blackjack gets its own clip; any other score uses a clip whose id is the point total,
        // so a 17 resolves to id "17".
        return score.isBlackjack()
                ? BLACKJACK
                : getSound(String.valueOf(score.getPoints()));
    }

    public static void play(Sound sound, Runnable endHandler) {
        sound.play();

        // A null handler only plays the sound; otherwise the handler runs once the sound's
        // duration has passed.
        if (endHandler != null) {
            Project.runAfter(
                    sound.getDuration(),
                    endHandler
            );
        }
    }

    /**
     * Return registered or newly created sound if not found.
     *
     * @param id sound id.
     *
     * @return sound instance.
     */
    public static Sound getSound(String id) {
        // A lookup miss registers the id, so later calls for the same id get the same instance
        // back from the registry.
        Sound sound = getRegistered().get(id);
        if (sound == null) {
            sound = register(id);
        }
        return sound;
    }

}
