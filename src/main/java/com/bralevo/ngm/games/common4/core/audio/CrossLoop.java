/*
 * Play and loop both start with the first sound, and each completion callback starts the other one
 * while looping is true. Stop clears the flag before stopping the current sound, so its completion
 * does not start the next.
 */
package com.bralevo.ngm.games.common4.core.audio;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundHandler;
import com.bralevo.ngm.uicore.project.Audio;

/**
 * Two sounds ("first", "second") looping in turn: when one ends the other starts, so the loop
 * does not repeat the same piece over and over.
 */
public class CrossLoop extends Sound {

    protected String firstId;
    protected String secondId;
    protected boolean looping;
    protected Sound current;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        firstId = cfg.getString("first", firstId);
        secondId = cfg.getString("second", secondId);
    }

    @Override
    public void play(SoundHandler<Sound> handler) {
        // The given handler is ignored; playing always loops.
        loop();
    }

    @Override
    public void loop() {
        looping = true;
        playNext(firstId);
    }

    protected void playNext(final String id) {
        // The sound now playing is kept so stop can end whichever of the two is running.
        current = Audio.getSound(id);
        if (current == null) {
            // A missing sound ends the alternation quietly.
            return;
        }
        current.play(new SoundHandler<Sound>() {
            @Override
            public void onComplete(Sound sound) {
                if (looping) {
                    // The next id is chosen by comparing with firstId, so when both ids are equal
                    // the same sound just repeats.
                    playNext(id.equals(firstId) ? secondId : firstId);
                }
            }
        });
    }

    @Override
    public void stop() {
        looping = false;
        if (current != null) {
            current.stop();
        }
    }

    @Override
    public int getDuration() {
        Sound first = Audio.getSound(firstId);
        Sound second = Audio.getSound(secondId);
        // One full cycle is both durations added, with a missing sound counting as 0.
        return (first != null ? first.getDuration() : 0) + (second != null ? second.getDuration() : 0);
    }
}
