package com.bralevo.ngm.games.common.table.card.model.config.item.payout;

/**
 * A payout rate as written in the config: a ratio "3:2" or a plain number "1.5", both giving 1.5
 * times the bet.
 */
public class Payout {

    protected final String text;
    protected final float value;

    public Payout(String text) {
        this.text = text;
        int colon = text.indexOf(':');
        value = colon < 0
                ? Float.parseFloat(text.trim())
                : Float.parseFloat(text.substring(0, colon).trim()) / Float.parseFloat(text.substring(colon + 1).trim());
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
