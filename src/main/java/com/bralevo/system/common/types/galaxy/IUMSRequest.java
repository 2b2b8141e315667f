package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * Marker for requests sent to the UMS through the gateway.
 */
public interface IUMSRequest extends Serializable {
}
