package com.bralevo.ngm.games.common4.core.net;

/**
 * Sets up the offline server with the responses of a game.
 */
public interface IOfflineConfigurator {

    OfflineServer configureServer(OfflineServer offlineServer);
}
