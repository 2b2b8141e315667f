/*
 * Shows a reality check dialog at once: process asks the game messenger to pause the game and then
 * opens the dialog on the current game activity with the given id and text. Unlike the deferred
 * strategy, it keeps no state between calls, and newInstance returns a new object each time.
 */
package com.bralevo.gameplatform.regulations.realitycheck.strategy;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.context.GameContext;

/**
 * Shows reality check messages immediately.
 */
public class ImmediateShowStrategy implements IMessageShowStrategy {

    private final ComponentProvider componentProvider;
    private final Lobby lobby;

    private ImmediateShowStrategy(ComponentProvider componentProvider, Lobby lobby) {
        this.componentProvider = componentProvider;
        this.lobby = lobby;
    }

    public static ImmediateShowStrategy newInstance(ComponentProvider componentProvider, Lobby lobby) {
        return new ImmediateShowStrategy(componentProvider, lobby);
    }

    @Override
    public void process(String id, String message) {
        componentProvider.getGameContext().
                getGameMessengerProvider().getMessenger().
                request("{\"classifier\" : \"PauseGameRequest\" ,\"paused\":true}", null);
        GameContext gameContext = componentProvider.getGameContext();
        lobby.getRealityCheckDialogs().showRealityCheckDialog(gameContext.getGameActivity(), id, message);
    }
}
