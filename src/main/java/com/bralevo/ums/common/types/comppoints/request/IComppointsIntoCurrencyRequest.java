/*
 * An IUMSRequest with a secret key, a remote IP and a local time, all as strings.
 */
package com.bralevo.ums.common.types.comppoints.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

/**
 * Turns comp points into money.
 */
public interface IComppointsIntoCurrencyRequest extends IUMSRequest {

    String getSecretKey();

    String getRemoteIp();

    String getLocaltime();
}
