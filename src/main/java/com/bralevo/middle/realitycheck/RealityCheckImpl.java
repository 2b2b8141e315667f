/*
 * Connects server-sent reality-check messages to on-screen dialogs and sends the player's choice
 * back to the server. activate subscribes to three message types on the network manager, but only
 * when a network exists and the regulation config enables the lobby reality check. A response or
 * error response shows a dialog with its dialog id and message, and a dialog error hides it. The
 * button handlers build a request carrying the dialog id and an input word; the stop path also
 * logs out and returns to the main screen. Handlers exist only after an enabling activate, and
 * deactivate drops them all.
 */
package com.bralevo.middle.realitycheck;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bralevo.casino.gateway.game.messages.DialogMessageErrorResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingErrorResponse;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingRequest;
import com.bralevo.casino.gateway.game.messages.UKRealityCheckResponsibleGamingResponse;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.network.NCNetworkManager;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class RealityCheckImpl implements RealityCheck {

    private final MiddleLayer middleLayer;
    private final Repository repository;
    private final Network network;
    private final RealityCheckDialogs realityCheckDialogs;
    private final Lobby lobby;
    /**
     * Holds all three handler subscriptions so one unsubscribe drops them together; null before
     * the first enabling activate and after deactivate.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Set only by an enabling activate and read by the dialog callback and the stop handler;
     * deactivate resets it to null.
     */
    private Activity activity;

    public RealityCheckImpl(@NonNull MiddleLayer middleLayer, @NonNull Lobby lobby) {
        this.middleLayer = middleLayer;
        repository = middleLayer.getRepository();
        network = middleLayer.getNetwork();
        realityCheckDialogs = lobby.getRealityCheckDialogs();
        this.lobby = lobby;
    }

    @Override
    public void activate(@NonNull final Activity activity) {
        // When any condition fails nothing is registered, and the subscriptions and activity from
        // an earlier activate stay as they were.
        if (network != null && repository.getRegulationConfig() != null && repository.getRegulationConfig().isRealityCheckInLobbyEnabled()) {
            this.activity = activity;
            // A second activate, for example with a new activity, drops the old handlers first so
            // each message type is handled once.
            if (compositeSubscription != null) {
                compositeSubscription.unsubscribe();
            }

            final NCNetworkManager networkManager = network.getNetworkManager();
            compositeSubscription = new CompositeSubscription();
            compositeSubscription.add(networkManager.registerEventHandler(UKRealityCheckResponsibleGamingResponse.class)
                    .subscribe(new Action1<UKRealityCheckResponsibleGamingResponse>() {
                        @Override
                        public void call(UKRealityCheckResponsibleGamingResponse responseMessage) {
                            // Both the response and the error response lead to the same dialog,
                            // keyed by the dialog id the server sent.
                            handleEvent(responseMessage.getData().getDialogId(), responseMessage.getData().getMessage());
                        }
                    }));

            compositeSubscription.add(networkManager.registerEventHandler(UKRealityCheckResponsibleGamingErrorResponse.class)
                    .subscribe(new Action1<UKRealityCheckResponsibleGamingErrorResponse>() {
                        @Override
                        public void call(UKRealityCheckResponsibleGamingErrorResponse responseMessage) {
                            handleEvent(responseMessage.getData().getDialogId(), responseMessage.getData().getMessage());
                        }
                    }));

            compositeSubscription.add(networkManager.registerEventHandler(DialogMessageErrorResponse.class)
                    .subscribe(new Action1<DialogMessageErrorResponse>() {
                        @Override
                        public void call(DialogMessageErrorResponse responseMessage) {
                            // Hides using the activity captured when this handler was registered,
                            // not the current field.
                            realityCheckDialogs.hideDialog(activity);
                        }
                    }));
        }
    }

    @Override
    public void deactivate() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            // Nulling lets the next activate start from an empty set and keeps a second deactivate
            // from unsubscribing again.
            compositeSubscription = null;
        }
        activity = null;
    }

    @Override
    public void realityCheckContinueClicked(String dialogId) {
        // Continue sends the input "reset"; the send is subscribed with no callbacks, so its
        // result and any error are ignored.
        final UKRealityCheckResponsibleGamingRequest request = createRequest(dialogId, "reset");
        network.getNetworkManager().sendMessage(request).subscribe();
    }

    @Override
    public void realityCheckStopClicked(String dialogId) {
        final UKRealityCheckResponsibleGamingRequest request = createRequest(dialogId, "stopgaming");
        network.getNetworkManager().sendMessage(request).subscribe();
        // Logout and navigation run right away and do not wait for the stop request to be sent.
        middleLayer.getUserService().logout();
        lobby.showMainScreen(activity);
    }

    @NonNull
    private UKRealityCheckResponsibleGamingRequest createRequest(String dialogId, String input) {
        final UKRealityCheckResponsibleGamingRequest request = new UKRealityCheckResponsibleGamingRequest();
        request.setDialogId(dialogId);
        request.setInput(input);
        return request;
    }

    /**
     * Shows the dialog on whatever activity the field holds when the message arrives.
     */
    private void handleEvent(String dialogId, String message) {
        realityCheckDialogs.showRealityCheckDialog(activity, dialogId, message);
    }
}
