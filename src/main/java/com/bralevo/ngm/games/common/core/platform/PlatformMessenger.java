package com.bralevo.ngm.games.common.core.platform;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common.core.platform.events.GoldenChipsUpdateEvent;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talks to the hosting platform: every request is a JSON text with a "classifier" sent to the
 * "parent". Without a messenger (the game runs alone) the requests are dropped and the platform's
 * answers are taken as consent.
 */
public class PlatformMessenger {

    protected static final String PARENT = "parent";

    private static final Pattern PLAYER_CAN_BET = Pattern.compile("\"playerCanBet\"\\s*:\\s*(true|false)");

    private final IRemoteMessenger<String> messenger;
    protected String windowId;
    protected String currencySign;

    public PlatformMessenger(IRemoteMessenger<String> messenger) {
        this.messenger = messenger;
        // a bet the balance does not cover is the platform's to tell the player
        Events.addHandler(InsufficientBalanceEvent.class, new Handler<InsufficientBalanceEvent>() {
            @Override
            public void handle(InsufficientBalanceEvent event) {
                sendInsufficientBalanceRequest(event.getBet());
            }
        });
    }

    /** The window id of the game session, kept for the platform. */
    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    protected void sendRequest(String target, String request, IMessageCallback<String> callback) {
        if (messenger != null) {
            messenger.sendRequest(target, request, callback);
        }
    }

    /**
     * Asks the platform whether the balance may change by difference cents (negative for a bet).
     * The handler gets the platform's "playerCanBet"; without a platform the change is accepted.
     */
    public void changeBalance(long difference, final Handler<Boolean> handler) {
        if (messenger == null) {
            handler.handle(true);
            return;
        }
        sendRequest(PARENT, "{\"classifier\":\"ChangeBalanceRequest\", \"balanceChangeInCents\":" + difference + "}", new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                Matcher matcher = PLAYER_CAN_BET.matcher(response != null ? response : "");
                handler.handle(matcher.find() && Boolean.parseBoolean(matcher.group(1)));
            }
        });
    }

    /**
     * Asks the platform for its regulations, whose currency format names the player's currency sign
     * ("sybmol").
     */
    public void requestCurrencySign() {
        sendRequest(PARENT, "{\"classifier\":\"IGetRegulationsRequest\"}", new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> format = JMM.parse(response).get("currencyFormat");
                currencySign = format != null ? format.getString("sybmol") : null;
            }
        });
    }

    /** The player's currency sign as the platform told it, null until asked. */
    public String getCurrencySign() {
        return currencySign;
    }

    public void sendGameErrorNotification(boolean isFatal) {
        sendRequest(PARENT, "{\"classifier\":\"GameErrorNotification\", \"isFatal\":" + isFatal + "}", null);
    }

    public void sendInsufficientBalanceRequest(long bet) {
        sendRequest(PARENT, "{\"classifier\":\"IInsufficientBalanceRequest\", \"bet\": " + bet + "}", null);
    }

    /** While the game is busy with a round, the platform keeps the server's balance from it. */
    public void sendGameBusyRequest(boolean busy) {
        sendRequest(PARENT, "{\"classifier\":\"IGameBusyRequest\", \"isBusy\":" + busy + "}", null);
    }

    public void sendSetUiElementsStateRequest(boolean menuButtonVisible, boolean menuButtonEnabled) {
        sendRequest(PARENT, "{\"classifier\":\"ISetUiElementsStateRequest\", \"menuButtonVisibility\":" + menuButtonVisible
                + ", \"enableMenuButton\":" + menuButtonEnabled + "}", null);
    }

    /** Tells the platform the orientations the game is played in: the platform turns the device to them. */
    public void sendPlatformSupportedOrientationRequest(boolean landscape, boolean portrait) {
        sendRequest(PARENT, "{\"classifier\":\"ISetPlatformSupportedOrientationRequest\", \"landscape\":" + landscape
                + ", \"portrait\":" + portrait + "}", null);
    }

    public void sendActiveSceneRequest(String sceneName) {
        sendRequest(PARENT, "{\"classifier\":\"ISetActiveSceneRequest\", \"sceneName\":\"" + sceneName + "\"}", null);
    }

    public void sendInfoMessageRequest(String message, IMessageCallback<String> callback) {
        sendRequest(PARENT, "{\"classifier\":\"IInfoMessageRequest\", \"message\":\"" + message.replace("\"", "\\\"") + "\"}", callback);
    }

    /**
     * Tells the platform how many golden chips of each value (in cents) the player has left. The
     * platform keys the values in money units, 100 cents giving "1.0".
     */
    public void setGoldenChips(Map<Integer, Integer> goldenChips) {
        StringBuilder chips = new StringBuilder();
        for (Map.Entry<Integer, Integer> entry : goldenChips.entrySet()) {
            if (chips.length() > 0) {
                chips.append(", ");
            }
            chips.append('"').append(entry.getKey() / 100.0).append("\":").append(entry.getValue());
        }
        sendRequest(PARENT, "{\"classifier\":\"GoldenChipNotification\", \"availableChips\":{" + chips + "}}", null);
    }

    /**
     * Requests the player's golden chips; the platform answers with a golden chips notification,
     * whose chips are handed to the handler once.
     */
    public void getGoldenChips(final Handler<Map<Integer, Integer>> handler) {
        final HandlerRegistration[] registration = new HandlerRegistration[1];
        registration[0] = Events.addHandler(GoldenChipsUpdateEvent.class, new Handler<GoldenChipsUpdateEvent>() {
            @Override
            public void handle(GoldenChipsUpdateEvent event) {
                registration[0].removeHandler();
                handler.handle(event.getGoldenChips());
            }
        });
        sendRequest(PARENT, "{\"classifier\":\"GoldenChipRequest\"}", null);
    }
}
