package com.bralevo.gameplatform.regulations;

/**
 * Host of the game that a regulation can send back to the lobby.
 */
public interface RegulationListener {

    void exitToLobby();
}
