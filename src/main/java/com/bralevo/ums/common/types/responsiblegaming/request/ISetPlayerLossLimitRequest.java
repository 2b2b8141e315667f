/*
 * Loss limit request with session, day, week and month limits and an action, all passed as
 * strings.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets the player's loss limits.
 */
public interface ISetPlayerLossLimitRequest extends IBaseResponsibleGamingRequest {

    String getLossLimitSession();

    String getLossLimitDay();

    String getLossLimitWeek();

    String getLossLimitMonth();

    String getLossLimitAction();
}
