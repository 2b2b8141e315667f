package com.bralevo.casino.common.types.game.requests;

import java.io.Serializable;

/**
 * A request to the game server, sent for one game window.
 */
public interface IGameRequest extends Serializable {

    String getWindowId();
}
