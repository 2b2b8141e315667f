package com.bralevo.core.common.types.api;

import java.io.Serializable;

/**
 * Plain data part of a message payload.
 */
public interface IData extends Serializable {
}
