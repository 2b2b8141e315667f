package com.bralevo.ngm.games.common.table.card.model.player;

import com.bralevo.ngm.games.common.table.ui.widget.Card;

/**
 * A card as the server deals it, read from the server's suit and rank labels.
 */
public class CardModel extends Card {

    public CardModel(com.bralevo.casino.common.types.game.response.Card serverCard) {
        super(Rank.fromLabel(serverCard.getRank()), Suit.fromLabel(serverCard.getSuit()));
    }
}
