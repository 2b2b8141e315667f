package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets when the player is reminded of the game limits.
 */
public interface ISetPlayerRemainderRequest extends IBaseResponsibleGamingRequest {

    boolean getRemindGameLimitsOnLogin();

    boolean getRemindGameLimitsDuringSession();

    boolean getRemindGameLimitsDuringSessionRecur();
}
