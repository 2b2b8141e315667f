package com.bralevo.ums.common.types.responsiblegaming.request;

/**
 * Asks for the player's limits.
 */
public interface IGetPlayerLimitsInfoRequest extends IBaseResponsibleGamingRequest {
}
