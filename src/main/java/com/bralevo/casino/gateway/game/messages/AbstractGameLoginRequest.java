/*
 * Holds the game name, technology and four bet limits that a game login request carries on top of
 * the shared AbstractGameRequest data, and exposes them through the IGameLoginRequest getters. A
 * subclass passes its message id to the constructor, and callers then fill each field through its
 * setter.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.requests.IGameLoginRequest;

public abstract class AbstractGameLoginRequest extends AbstractGameRequest implements IGameLoginRequest {
	private static final long serialVersionUID = -1321973141760581401L;

	private String gameShortName;
	private String gameTechnology;

	/**
	 * The four limits stay 0 until their setters run, so a request sent without them reports zero
	 * limits.
	 */
	private long minBet;
	private long maxBet;
	private long minPosBet;
	private long maxPosBet;

	/**
	 * The id is passed straight to AbstractGameRequest, so each concrete subclass picks its own
	 * message id.
	 */
	public AbstractGameLoginRequest(Integer id) {
		super(id);
	}

	@Override
	public String getGameShortName() {
		return gameShortName;
	}

	@Override
	public long getMinBet() {
		return minBet;
	}

	@Override
	public long getMaxBet() {
		return maxBet;
	}

	@Override
	public long getMinPosBet() {
		return minPosBet;
	}

	@Override
	public long getMaxPosBet() {
		return maxPosBet;
	}

	@Override
	public String getGameTechnology() {
		return gameTechnology;
	}

	public void setGameTechnology(String gameTechnology) {
		this.gameTechnology = gameTechnology;
	}

	public void setGameShortName(String gameShortName) {
		this.gameShortName = gameShortName;
	}

	public void setMinBet(long minBet) {
		this.minBet = minBet;
	}

	public void setMaxBet(long maxBet) {
		this.maxBet = maxBet;
	}

	public void setMinPosBet(long minPosBet) {
		this.minPosBet = minPosBet;
	}

	public void setMaxPosBet(long maxPosBet) {
		this.maxPosBet = maxPosBet;
	}

	@Override
	public String toString() {
		// The base request's text is nested after the local fields.
		return "AbstractGameLoginRequest [gameShortName=" + gameShortName + ", minBet=" + minBet + ", gameTechnology="
				+ gameTechnology + ", maxBet=" + maxBet + ", minPosBet=" + minPosBet + ", maxPosBet=" + maxPosBet + ", "
				+ super.toString() + "]";
	}

}
