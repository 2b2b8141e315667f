package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ui.device.Orientation;

import java.util.List;

public interface IChipsPanel {

    /**
     * Sets the chip values and the selected index (-1 for the panel's default), and returns this
     * panel so calls can be chained.
     */
    IChipsPanel init(List<Integer> values, int selectedIndex);

    void show();

    void hide();

    void selectChip(int index);

    Orientation getOrientation();

    /**
     * Select chip value by index
     *
     * @param index     index of chip value to select
     * @param playSound pass <code>true</code> to play the chip selection sound
     */
    void selectChip(int index, boolean playSound);

    ChipData getSelectedChipData();

    Chip getSelectedChipCopy();
    
    void reset();
}
