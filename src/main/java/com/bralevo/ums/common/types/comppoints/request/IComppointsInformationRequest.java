package com.bralevo.ums.common.types.comppoints.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Asks for the player's comp points.
 */
public interface IComppointsInformationRequest extends IUMSRequest {

    String getSecretKey();

    String getRemoteIp();

    String getLocaltime();
}
