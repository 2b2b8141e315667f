/*
 * Handles UK reality check dialogs for a running game. After activate, the connector's event
 * manager delivers reality check responses. These are shown at once when the game is not busy and
 * handed to a deferred strategy when it is busy. Reality check errors are always shown at once,
 * and dialog errors are reposted on the component event bus. The player's choice comes back
 * through the continue and stop methods, which report it to the server and send an unpause request
 * to the game. deactivate undoes activate, removing the same handler objects and clearing the
 * deferred strategy's callbacks.
 */
package com.bralevo.gameplatform.regulations.realitycheck;

import com.bralevo.casino.gateway.game.messages.DialogMessageErrorResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingErrorResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingRequest;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.regulations.realitycheck.strategy.DeferIRealityCheckMessageShowStrategy;
import com.bralevo.gameplatform.regulations.realitycheck.strategy.IMessageShowStrategy;
import com.bralevo.gameplatform.regulations.realitycheck.strategy.ImmediateShowStrategy;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.network.NCJsonSocketConnector;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

public class RealityCheck {

    private static final String TAG = RealityCheck.class.getSimpleName();

    private final ComponentProvider componentProvider;

    private final NCJsonSocketConnector connector;
    private final Lobby lobby;

    private final IMessenger messenger;

    public RealityCheck(ComponentProvider componentProvider, NCNetworkManager networkManager, Lobby lobby) {
        this.componentProvider = componentProvider;

        this.connector = networkManager.getConnector();
        this.lobby = lobby;

        // The messenger is resolved once here from the game context, so later clicks all use this
        // instance.
        this.messenger = componentProvider.getGameContext().getGameMessengerProvider().getMessenger();
    }

    public void activate() {
        connector.getEventManager().registerEventHandler(realityCheckResponseHandler, UKRealityCheckResponsibleGamingResponse.class);
        connector.getEventManager().registerEventHandler(realityCheckErrorResponseHandler, UKRealityCheckResponsibleGamingErrorResponse.class);
        connector.getEventManager().registerEventHandler(dialogMessageErrorResponseHandler, DialogMessageErrorResponse.class);
    }

    /**
     * Removal passes the same handler fields that activate registered, which is why the handlers
     * are held as instance fields rather than created anew on each call.
     */
    public void deactivate() {
        connector.getEventManager().removeEventHandler(realityCheckResponseHandler, UKRealityCheckResponsibleGamingResponse.class);
        connector.getEventManager().removeEventHandler(realityCheckErrorResponseHandler, UKRealityCheckResponsibleGamingErrorResponse.class);
        connector.getEventManager().removeEventHandler(dialogMessageErrorResponseHandler, DialogMessageErrorResponse.class);

        // Clears callbacks held by the deferred strategy obtained through the same getInstance
        // call that the busy path uses.
        DeferIRealityCheckMessageShowStrategy.getInstance(componentProvider, lobby).removeCallbacks();
    }

    IEventHandler<UKRealityCheckResponsibleGamingResponse> realityCheckResponseHandler = new IEventHandler<UKRealityCheckResponsibleGamingResponse>() {

        @Override public void onEvent(UKRealityCheckResponsibleGamingResponse responseMessage) {

            // Busy state is read for each message, so a response arriving while the game is busy
            // is deferred, while one arriving when it is not busy is shown immediately.
            boolean isGameNotBusy = componentProvider.getGameContext().getGameUiState().isGameNotBusy();

            IMessageShowStrategy showStrategy = isGameNotBusy ? ImmediateShowStrategy.newInstance(componentProvider, lobby) :
                    DeferIRealityCheckMessageShowStrategy.getInstance(componentProvider, lobby);

            Logger.d(TAG, "UKRealityCheckResponsibleGamingResponseisGameNotBusy? " + isGameNotBusy);

            showStrategy.process(responseMessage.getData().getDialogId(),
                    responseMessage.getData().getMessage());
        }
    };

    /**
     * Errors skip the busy check and always use the immediate strategy.
     */
    IEventHandler<UKRealityCheckResponsibleGamingErrorResponse> realityCheckErrorResponseHandler = new IEventHandler<UKRealityCheckResponsibleGamingErrorResponse>() {

        @Override public void onEvent(UKRealityCheckResponsibleGamingErrorResponse responseMessage) {
            ImmediateShowStrategy.newInstance(componentProvider, lobby)
                    .process(responseMessage.getData().getDialogId(),
                            responseMessage.getData().getMessage());
        }
    };

    /**
     * Forwarded unchanged to the event bus; this class does not show these dialogs itself.
     */
    IEventHandler<DialogMessageErrorResponse> dialogMessageErrorResponseHandler = new IEventHandler<DialogMessageErrorResponse>() {
        @Override public void onEvent(DialogMessageErrorResponse responseMessage) {
            componentProvider.getEventBus().post(responseMessage);
        }
    };

	/**
	 * Sends input reset for the dialog, then a PauseGameRequest with paused false to the game
	 * messenger, with no reply callback.
	 */
	public void realityCheckContinueClicked(String dialogId) {
        connector.write(createRequest(dialogId, "reset"));
        messenger.request("{\"classifier\" : \"PauseGameRequest\" ,\"paused\":false}", null);
    }

	/**
	 * Same as continue but with input stopgaming, and afterwards clears the game state through the
	 * game state controller with all three flags false.
	 */
	public void realityCheckStopClicked(String dialogId) {
        connector.write(createRequest(dialogId,"stopgaming"));
        messenger.request("{\"classifier\" : \"PauseGameRequest\" ,\"paused\":false}", null);
        componentProvider.getGameStateController().clearGameState(false, false, false);
    }

    /**
     * Builds a request carrying only the dialog id and the player's input word.
     */
    private UKRealityCheckResponsibleGamingRequest createRequest(String dialogId, String input) {
        final UKRealityCheckResponsibleGamingRequest request = new UKRealityCheckResponsibleGamingRequest();
        request.setDialogId(dialogId);
        request.setInput(input);
        return request;
    }

}
