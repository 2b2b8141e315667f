/*
 * Button that plays a sound on each action. The constructor installs the action handler, and setup
 * later supplies the sound id that the handler reads.
 */
package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.widget.controls.Button;
import com.bralevo.utils.concurrent.Handler;

/**
 * A button playing its "sound" when pressed.
 */
public class MusicalButton extends Button {

    protected String soundId;

    public MusicalButton() {
        setOnAction(new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The id is read at press time, not when the handler is installed, so setup
                // running after the constructor still takes effect; a missing or unknown id plays
                // nothing.
                Sound sound = soundId != null ? Audio.getSound(soundId) : null;
                if (sound != null) {
                    sound.play();
                }
            }
        });
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        soundId = cfg.getString("sound", soundId);
    }
}
