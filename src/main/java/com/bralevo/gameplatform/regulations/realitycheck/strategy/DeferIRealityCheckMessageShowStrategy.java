/*
 * Postpones a reality check dialog until a spin animation has stopped and the game is not busy,
 * then pauses the game and shows the dialog. process takes the request handler and messenger from
 * the current game context, stores the dialog id and text, and registers a callback for the
 * spin-animation-stopped request. If an animation ends while the game is busy, the callback does
 * nothing and waits for the next stop. Once the dialog is shown, the callback unregisters itself;
 * removeCallbacks also unregisters it and drops the shared instance.
 */
package com.bralevo.gameplatform.regulations.realitycheck.strategy;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.IPlatformRequestHandler;
import com.bralevo.gameplatform.context.ResponseCallback;
import com.bralevo.gameplatform.interfaces.IPlatformRequest;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.utils.Logger;

public class DeferIRealityCheckMessageShowStrategy implements IMessageShowStrategy {

    private final ComponentProvider componentProvider;
    private final Lobby lobby;
    /**
     * Shared instance created only by the first getInstance call, so later calls ignore their
     * arguments until removeCallbacks clears it.
     */
    private static DeferIRealityCheckMessageShowStrategy instance = null;
    private String message;
    private String dialogId;

    private IPlatformRequestHandler platformRequestHandler;
    private IMessenger messageSender;

    /**
     * Checks the busy state at each animation end rather than when the message arrives, so a busy
     * game delays the dialog to a later stop.
     */
    private final ResponseCallback animationEndedCallback = new ResponseCallback() {
        @Override
        public void onEvent(Object... args) {
            final boolean isGameNotBusy = componentProvider.getGameContext().getGameUiState().isGameNotBusy();
            Logger.d("RealityCheck", "onEventisGameNotBusy? " + isGameNotBusy);
            if (isGameNotBusy) {
                showMessage();
            }
        }
    };

    private DeferIRealityCheckMessageShowStrategy(ComponentProvider componentProvider, Lobby lobby) {
        this.componentProvider = componentProvider;
        this.lobby = lobby;
    }

    public static DeferIRealityCheckMessageShowStrategy getInstance(ComponentProvider componentProvider, Lobby lobby) {
        if (instance == null) {
            instance = new DeferIRealityCheckMessageShowStrategy(componentProvider, lobby);
        }
        return instance;
    }

    public void removeCallbacks() {
        if (platformRequestHandler != null) {
            platformRequestHandler.removeHandler(IPlatformRequest.SPIN_ANIMATION_STOPPED, animationEndedCallback);
        }
        instance = null;
    }

    private void showMessage() {
        // Unregistering first keeps later animation stops from showing the same dialog again.
        platformRequestHandler.removeHandler(IPlatformRequest.SPIN_ANIMATION_STOPPED, animationEndedCallback);
        // The pause request goes out before the dialog opens, so the game is paused while the
        // player reads it.
        messageSender.request("{\"classifier\" : \"PauseGameRequest\" ,\"paused\":true}", null);
        GameContext gameContext = componentProvider.getGameContext();
        lobby.getRealityCheckDialogs().showRealityCheckDialog(gameContext.getGameActivity(), dialogId, message);
    }

    @Override
    public void process(String id, String message) {
        GameContext gameContext = componentProvider.getGameContext();
        this.platformRequestHandler = gameContext.getGameMessengerProvider().getPlatformRequestHandler();
        this.messageSender = gameContext.getGameMessengerProvider().getMessenger();
        // A second call before the dialog shows overwrites the stored id and text, so only the
        // latest message is displayed.
        this.message = message;
        this.dialogId = id;
        this.platformRequestHandler.addHandler(IPlatformRequest.SPIN_ANIMATION_STOPPED, animationEndedCallback);
        Logger.d("RealityCheck", "processisGameNotBusy? " + message);
    }
}
