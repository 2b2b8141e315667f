package com.bralevo.ngm.games.common.table.card.ui.widget.chip;

import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GoldenChipsPanel;
import com.bralevo.utils.binding.properties.BooleanProperty;

/**
 * The chips panel of the card games: the roulette's scrolling panel of regular and golden chips,
 * with left-handed mode taken from the card game's settings ("left_hand").
 */
public class BjGoldenChipsPanel extends GoldenChipsPanel {

    @Override
    protected boolean isLeftHand() {
        if (BjGame.settings() == null) {
            return false;
        }
        BooleanProperty leftHand = BjGame.settings().getProperty("left_hand");
        return leftHand != null && leftHand.get();
    }
}
