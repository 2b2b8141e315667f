package com.bralevo.ngm.games.common.table.card.model.player;

/**
 * A hand of a player, played with the bet on its bet place.
 */
public class PlayerHand extends Hand {

    protected final BjBetPlace betPlace;

    public PlayerHand(int id, BjBetPlace betPlace) {
        super(id);
        this.betPlace = betPlace;
    }

    public BjBetPlace getBetPlace() {
        return betPlace;
    }
}
