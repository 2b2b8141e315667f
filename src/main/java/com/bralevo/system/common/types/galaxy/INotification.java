package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * Marker for notifications the UMS pushes to the client.
 */
public interface INotification extends Serializable {
}
