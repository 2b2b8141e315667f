package com.bralevo.ngm.games.common.table.ui.widget;

import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

/**
 * A playing card on the table: its face ("card_" + suit + rank, e.g. "card_hA") or, while it is
 * not turned over, its back ("card_back").
 */
public class ImageCard extends ImageRegion {

    protected Card card;

    public ImageCard() {
        setSlice(Resources.slice("card_back"), true);
    }

    public ImageCard(Card card) {
        setCard(card);
    }

    /** Turns the card face up as the given card; null turns it face down. */
    public void setCard(Card card) {
        this.card = card;
        setSlice(Resources.slice(card != null ? "card_" + card : "card_back"), true);
    }

    /** The rank, null while the card is face down. */
    public Card.Rank getRank() {
        return card != null ? card.getRank() : null;
    }
}
