/*
 * Bet limit request with session, day, week and month limits and an action, all passed as strings.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets the player's bet limits.
 */
public interface ISetPlayerBetLimitRequest extends IBaseResponsibleGamingRequest {

    String getBetLimitSession();

    String getBetLimitDay();

    String getBetLimitWeek();

    String getBetLimitMonth();

    String getBetLimitAction();
}
