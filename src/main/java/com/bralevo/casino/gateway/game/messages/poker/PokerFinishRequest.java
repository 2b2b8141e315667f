/*
 * Carries the card holds for a poker finish request, tagged with the CasinoPokerFinishRequest
 * message id.
 */
package com.bralevo.casino.gateway.game.messages.poker;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.common.types.game.poker.requests.IPokerFinishRequest;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;

import java.util.List;

public class PokerFinishRequest extends AbstractGameRequest implements IPokerFinishRequest {
	private static final long serialVersionUID = -267039597339019010L;
	/**
	 * Resolved once when the class loads and used by every instance.
	 */
	public static final int ID = MessagesEnumCasino.CasinoPokerFinishRequest.getId();

	/**
	 * Stays null until setCardHolds runs; the setter stores the given list reference and the
	 * getter returns that same reference.
	 */
	private List<Integer> cardHolds = null;

	public PokerFinishRequest() {
		super(ID);
	}

	@Override
	public List<Integer> getCardHolds() {
		return cardHolds;
	}

	public void setCardHolds(List<Integer> cards) {
		this.cardHolds = cards;
	}

	@Override
	public String toString() {
		return "PokerFinishRequest [cardHolds=" + cardHolds + ", " + super.toString() + "]";
	}

}
