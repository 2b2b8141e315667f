/*
 * A roulette chip whose images come from resources under the "golden_chips." prefix and which
 * shows an amount label. The label is the "text" child of a "golden_chip_amount" widget that the
 * constructor adds as a child, and setAmount keeps the field and the label text in step. The
 * static getSlice is what RouletteChipStack uses to draw golden chips by value.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.Region;

public class RouletteGoldenChip extends RouletteChip {

    public static final String CHIP_PREFIX = "golden_chips.";

    public static Slice getSlice(long chipValue) {
        return Resources.slice(CHIP_PREFIX + chipValue);
    }

    protected final Region amountContainer = (Region) Widgets.createAndSetupWidget("golden_chip_amount");
    protected final Label amountLabel = (Label) amountContainer.lookup("text");

    protected int amount;

    public RouletteGoldenChip(int chipValue, boolean selected, int amount) {
        super(chipValue, selected);
        // Field initialisers run after the superclass constructor, so the amount container can
        // only be attached here.
        addChildren(amountContainer);
        setAmount(amount);
    }

    public RouletteGoldenChip(int chipValue, int amount) {
        this(chipValue, false, amount);
    }

    public void setAmount(int amount) {
        this.amount = amount;
        amountLabel.setText(String.valueOf(amount));
    }

    /**
     * Sends inherited image lookups to the golden prefix.
     */
    @Override
    protected Slice getSlice(String name) {
        return Resources.slice(CHIP_PREFIX + name);
    }
}
