package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets the player's single bet limit.
 */
public interface ISetPlayerSingleBetLimitRequest extends IBaseResponsibleGamingRequest {

    String getSingleBetAmount();

    String getSingleBetPeriod();
}
