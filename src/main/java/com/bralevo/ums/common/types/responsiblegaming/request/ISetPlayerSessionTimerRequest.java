/*
 * Session timer request with a boxed Integer duration, which can be null, plus action and
 * activation period strings.
 */
package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Sets the player's session timer.
 */
public interface ISetPlayerSessionTimerRequest extends IBaseResponsibleGamingRequest {

    Integer getSessionDuration();

    String getSessionDurationAction();

    String getSessionActivationPeriod();
}
