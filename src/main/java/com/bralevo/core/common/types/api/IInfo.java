package com.bralevo.core.common.types.api;

import java.io.Serializable;

/**
 * Payload carried by a data response message.
 */
public interface IInfo extends Serializable {
}
