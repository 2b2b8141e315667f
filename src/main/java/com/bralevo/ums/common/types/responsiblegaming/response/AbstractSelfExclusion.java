/*
 * Mutable holder for a player's self-exclusion settings: per-product sections, bet and deposit
 * switches, periods, end types, email notifications, a cross-product flag and a timezone. It has
 * no constructor that sets anything, so every field stays null until its setter runs. Nothing here
 * checks values or links one field to another. The toString reads each value through its getter
 * and joins them into one line.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Concrete class despite the name, so it can be instantiated directly as well as subclassed; it
 * implements IInfo.
 */
public class AbstractSelfExclusion implements IInfo {
	/**
	 * Integer rather than int, so an absent value stays null instead of defaulting to zero; the
	 * same holds for the other Integer fields.
	 */
	private Integer selfexclusionallowed;
	private String player;
	private Products products;
	private Disablebets disablebets;
	private Poker poker;
	private Casino casino;
	private Sportsbook sportsbook;
	private Bingo bingo;
	/**
	 * The type here comes from ordinary name lookup, so any System type declared in this package
	 * takes precedence over java.lang.System throughout this class.
	 */
	private System system;
	/**
	 * Periods are kept as one String; this class never splits, parses or validates it.
	 */
	private String periods;
	private Integer disabledeposits;
	private Integer disablepromoemail;
	private Integer panicbuttoninterval;

	private Endtypes endtypes;
	private Emailnotifications emailnotifications;
	private Integer crossproduct;
	/**
	 * Kept as a plain String; no time zone conversion or check happens here.
	 */
	private String timezone;

	public Integer getSelfexclusionallowed() {
		return selfexclusionallowed;
	}

	public String getPlayer() {
		return player;
	}

	public Products getProducts() {
		return products;
	}

	public Disablebets getDisablebets() {
		return disablebets;
	}

	public Poker getPoker() {
		return poker;
	}

	public Casino getCasino() {
		return casino;
	}

	public Sportsbook getSportsbook() {
		return sportsbook;
	}

	public System getSystem() {
		return system;
	}

	public String getPeriods() {
		return periods;
	}

	public Integer getDisabledeposits() {
		return disabledeposits;
	}

	public Integer getDisablepromoemail() {
		return disablepromoemail;
	}

	public Integer getPanicbuttoninterval() {
		return panicbuttoninterval;
	}

	public Endtypes getEndtypes() {
		return endtypes;
	}

	public Emailnotifications getEmailnotifications() {
		return emailnotifications;
	}

	public Integer getCrossproduct() {
		return crossproduct;
	}

	public String getTimezone() {
		return timezone;
	}

	/**
	 * Each setter stores the given value or reference as is, with no null check and no defensive
	 * copy, so later changes to a passed-in section object show through the getters.
	 */
	public void setSelfexclusionallowed(Integer selfexclusionallowed) {
		this.selfexclusionallowed = selfexclusionallowed;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setProducts(Products products) {
		this.products = products;
	}

	public void setDisablebets(Disablebets disablebets) {
		this.disablebets = disablebets;
	}

	public void setPoker(Poker poker) {
		this.poker = poker;
	}

	public void setCasino(Casino casino) {
		this.casino = casino;
	}

	public void setSportsbook(Sportsbook sportsbook) {
		this.sportsbook = sportsbook;
	}

	public void setSystem(System system) {
		this.system = system;
	}

	public void setPeriods(String periods) {
		this.periods = periods;
	}

	public void setDisabledeposits(Integer disabledeposits) {
		this.disabledeposits = disabledeposits;
	}

	public void setDisablepromoemail(Integer disablepromoemail) {
		this.disablepromoemail = disablepromoemail;
	}

	public void setPanicbuttoninterval(Integer panicbuttoninterval) {
		this.panicbuttoninterval = panicbuttoninterval;
	}

	public void setEndtypes(Endtypes endtypes) {
		this.endtypes = endtypes;
	}

	public void setEmailnotifications(Emailnotifications emailnotifications) {
		this.emailnotifications = emailnotifications;
	}

	public void setCrossproduct(Integer crossproduct) {
		this.crossproduct = crossproduct;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * The bingo accessors are placed apart from the others but behave the same way.
	 */
	public Bingo getBingo() {
		return bingo;
	}

	public void setBingo(Bingo bingo) {
		this.bingo = bingo;
	}

	@Override
	public String toString() {
		// Built from the getters rather than the fields, so a subclass that overrides a getter
		// changes this output. Nested sections print through their own toString, and unset ones
		// print as null, for example "player=null".
		return "AbstractSelfExclusion ["
				+ "selfexclusionallowed=" + getSelfexclusionallowed()
				+ ", player=" + getPlayer() + ", products=" + getProducts()
				+ ", disablebets=" + getDisablebets() + ", poker()="
				+ getPoker() + ", casino=" + getCasino() + ", sportsbook="
				+ getSportsbook() + ", bingo=" + getBingo() + ", system="
				+ getSystem() + ", periods=" + getPeriods()
				+ ", disabledeposits=" + getDisabledeposits()
				+ ", disablepromoemail=" + getDisablepromoemail()
				+ ", panicbuttoninterval=" + getPanicbuttoninterval()
				+ ", endtypes=" + getEndtypes() + ", emailnotifications=" + getEmailnotifications()
				+ ", crossproduct=" + getCrossproduct()
				+ ", timezone=" + getTimezone() + "]";
	}

}
