/*
 * Adds a "Repeat" button to a cheat section; each press sends the section's current cheats to the
 * round processor ten times over as one list.
 */
package com.bralevo.ngm.games.common4.slot.ui.debug;

import com.bralevo.ngm.games.common4.core.ui.debug.CheatSection;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.utils.concurrent.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Repeat" button of the cheats section: the cheats typed are played again for ten rounds.
 */
public class RepeatCheat {

    protected static final int REPEATS = 10;

    public void init(final CheatSection cheats) {
        cheats.addButton("Repeat", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The cheats are read at each press, not at init, so the list reflects what is
                // typed at that moment; example: cheats [a, b] give 20 entries a, b, a, b and so
                // on, and no cheats give an empty list that is still passed on.
                List<String> repeated = new ArrayList<>();
                List<String> typed = cheats.getCheats();
                for (int i = 0; i < REPEATS; i++) {
                    repeated.addAll(typed);
                }
                SlotGame.roundProcessor().addCheat(repeated);
            }
        });
    }
}
