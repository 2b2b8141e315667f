/*
 * Builds each platform request as a JSON text by hand, sends it to the "parent" target through an
 * optional IRemoteMessenger, and reads the platform's JSON answers with JMHelper. Notifications go
 * through send, which passes no callback. Questions pass a callback that parses the answer and
 * turns it into an event, a handler or callback call, or a change to the game context. An answer
 * that cannot be parsed counts as absent, so the two yes-or-no questions then get false, and their
 * booleans reach the handler through handleLater on the game's thread.
 */
package com.bralevo.ngm.games.common4.core.platform;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.InsufficientBalanceEvent;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.platform.data.MainHandData;
import com.bralevo.ngm.games.common4.core.platform.data.UserData;
import com.bralevo.ngm.games.common4.core.platform.events.RegulationEvent;
import com.bralevo.ngm.games.common4.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

/**
 * Talks to the hosting platform: every request is a JSON text with a "classifier" sent to the
 * "parent", and answers come back as JSON texts. Without a messenger (the game runs alone) the
 * requests are dropped and the platform's answers are taken as consent.
 */
public class PlatformMessenger {

    /**
     * The target of every request this class sends.
     */
    protected static final String PARENT = "parent";

    /**
     * Null when the game runs without a platform; sendRequest then drops every request.
     */
    private final IRemoteMessenger<String> messenger;
    protected String windowId;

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

    public void sendInsufficientBalanceRequest(long bet) {
        // For a bet of 250 cents the text is {"classifier":"IInsufficientBalanceRequest", "bet":
        // 250}.
        send("IInsufficientBalanceRequest", "\"bet\": " + bet);
    }

    protected void sendRequest(String target, String request, IMessageCallback<String> callback) {
        // With no messenger the request is dropped and no callback runs; autoPlayStartRequest,
        // changeBalance, getUserData and getGameConfiguration check for that case first and answer
        // by themselves.
        if (messenger != null) {
            messenger.sendRequest(target, request, callback);
        }
    }

    protected void send(String classifier, String fields) {
        // A null callback means no answer is awaited.
        sendRequest(PARENT, request(classifier, fields), null);
    }

    protected String request(String classifier, String fields) {
        // fields holds JSON members written as text, without braces, and is not escaped here,
        // which is what quote is for; empty fields give only the classifier, e.g.
        // request("IGameBusyRequest", "\"isBusy\":true") is {"classifier":"IGameBusyRequest",
        // "isBusy":true}.
        return "{\"classifier\":\"" + classifier + "\"" + (fields.isEmpty() ? "" : ", " + fields) + "}";
    }

    protected static String quote(String text) {
        StringBuilder out = new StringBuilder();
        // The text JMHelper writes is placed after a field name as that field's value, so free
        // text such as a scene name or an info message can go into fields.
        JMHelper.writeString(text, out);
        return out.toString();
    }

    /** The answer of the platform as an object, null when it is not JSON. */
    protected JMObject<JMNode> parse(String response) {
        try {
            // A null response gives null without any parsing.
            return response != null ? JMHelper.parseObject(response) : null;
        } catch (RuntimeException e) {
            Logger.error("[PlatformMessenger] Cannot parse platform response: " + response);
            return null;
        }
    }

    /** The handler runs on the game's thread after the current work. */
    protected <T> void handleLater(final Handler<T> handler, final T result) {
        // Results known at once, such as the consent given without a platform, go through here
        // too, so the handler never runs inside the caller's own call.
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                handler.handle(result);
            }
        });
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    /** Once the platform can be talked to, the game takes the player's balance from it. */
    public void messengerReady() {
        sendRequest(PARENT, request("IGetBalanceRequest", ""), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                // An answer without "amount", or one that cannot be parsed, leaves the game's
                // balance as it is.
                if (answer != null && answer.contains("amount")) {
                    Events.fire(new SetGameBalanceEvent(answer.getLong("amount")));
                }
            }
        });
    }

    public void sendGameErrorNotification(boolean isFatal) {
        send("GameErrorNotification", "\"isFatal\":" + isFatal);
    }

    public void sendServerTimeoutNotification() {
        send("OGWTimeoutNotification", "");
    }

    public void sendGameLoggedInRequest(boolean loggedIn) {
        send("IGameLoggedInRequest", "\"loggedIn\":" + loggedIn);
    }

    public void sendGameBusyRequest(boolean busy) {
        send("IGameBusyRequest", "\"isBusy\":" + busy);
    }

    /** Either value may be null, which leaves that element as it is. */
    public void sendSetUiElementsStateRequest(Boolean menuButtonVisible, Boolean menuButtonEnabled) {
        // For (null, true) only "enableMenuButton":true is written, with no leading comma; for
        // (null, null) the request carries just the classifier.
        StringBuilder fields = new StringBuilder();
        if (menuButtonVisible != null) {
            fields.append("\"menuButtonVisibility\":").append(menuButtonVisible);
        }
        if (menuButtonEnabled != null) {
            if (fields.length() > 0) {
                fields.append(", ");
            }
            fields.append("\"enableMenuButton\":").append(menuButtonEnabled);
        }
        send("ISetUiElementsStateRequest", fields.toString());
    }

    public void sendSetUiElementsStateRequest(boolean menuButtonVisible, boolean menuButtonEnabled, boolean bottomPanelVisible,
            boolean closeButtonVisible) {
        // This form always sends all four elements.
        send("ISetUiElementsStateRequest", "\"menuButtonVisibility\":" + menuButtonVisible + ", \"enableMenuButton\":" + menuButtonEnabled
                + ", \"bottomPanelVisibility\":" + bottomPanelVisible + ", \"closeGamePageButtonVisibility\":" + closeButtonVisible);
    }

    public void showCloseButton(boolean visible) {
        // Only the close button's element is sent; the other elements are not in this message.
        send("ISetUiElementsStateRequest", "\"closeGamePageButtonVisibility\":" + visible);
    }

    public void sendSetSettingsStateRequest(boolean settingsEnabled, boolean helpEnabled, boolean fsbActive) {
        send("ISetSettingsHelpStateRequest", "\"settings\":" + settingsEnabled + ", \"help\":" + helpEnabled + ", \"fsbActive\":" + fsbActive);
    }

    public void sendPlatformSupportedOrientationRequest(boolean landscape, boolean portrait) {
        send("ISetPlatformSupportedOrientationRequest", "\"landscape\":" + landscape + ", \"portrait\":" + portrait);
    }

    public void sendActiveSceneRequest(String sceneName) {
        send("ISetActiveSceneRequest", "\"sceneName\":" + quote(sceneName));
    }

    public void sendLoadingProgress(float percent) {
        // The float is written as Java prints it, so a progress of 50 goes out as 50.0.
        send("IProgressRequest", "\"progress\":" + percent);
    }

    public void sendInfoMessageRequest(String message, IMessageCallback<String> callback) {
        // The caller's callback gets the platform's answer text unparsed.
        sendRequest(PARENT, request("IInfoMessageRequest", "\"message\":" + quote(message)), callback);
    }

    public void sendStartFSBRequest(boolean started) {
        send("GameStartFSBRequest", "\"started\":" + started);
    }

    public void sendStopFSBRequest(int remainingRoundCount) {
        send("GameStopFSBRequest", "\"remainingRoundCount\":" + remainingRoundCount);
    }

    public void animationFinished() {
        send("SpinAnimationStopped", "");
    }

    public void autoPlayStopped() {
        send("AutoPlayStoppedNotification", "");
    }

    public void jackpotWon(long winCents) {
        send("JackpotWonNotification", "\"winCents\":" + winCents);
    }

    /**
     * Asks the platform whether autoplay may start with the given bet per spin; without a platform
     * it may.
     */
    public void autoPlayStartRequest(long totalBetPerSpinCents, final Handler<Boolean> handler) {
        // Without a platform the answer is yes, delivered later through handleLater like a real
        // answer.
        if (messenger == null) {
            handleLater(handler, true);
            return;
        }
        sendRequest(PARENT, request("AutoPlayStartRequest", "\"totalBetPerSpinCents\":" + totalBetPerSpinCents), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                // An unparsable answer, or one without "allow", counts as a refusal.
                handleLater(handler, answer != null && answer.getBoolean("allow", false));
            }
        });
    }

    /**
     * Asks the platform whether the balance may change by difference cents (negative for a bet),
     * which it counts against its limits; without a platform it may. The handler may be null.
     */
    public void changeBalance(long difference, final Handler<Boolean> handler) {
        // A null handler means nobody waits for the answer, so the request goes out without a
        // callback even when a platform is there; with no platform send drops it and a handler, if
        // given, gets consent later.
        if (messenger == null || handler == null) {
            send("ChangeBalanceRequest", "\"balanceChangeInCents\":" + difference);
            if (handler != null) {
                handleLater(handler, true);
            }
            return;
        }
        sendRequest(PARENT, request("ChangeBalanceRequest", "\"balanceChangeInCents\":" + difference), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                // The platform's consent is its "playerCanBet" field; when it is missing or the
                // answer is unparsable the change is refused. A bet of 100 cents is asked for as
                // -100.
                handleLater(handler, answer != null && answer.getBoolean("playerCanBet", false));
            }
        });
    }

    /** Asks the platform for the hand the player plays with. */
    public void sendMainHandLayoutRequest(final Callback<MainHandData> callback) {
        sendRequest(PARENT, request("GameCanSwitchMainHandLayoutRequest", ""), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                if (answer != null && answer.contains("isLeft")) {
                    // isLeft comes as a text, and only "true", in any case, means the left hand.
                    callback.onSuccess(new MainHandData(Boolean.parseBoolean(answer.getString("isLeft"))));
                } else {
                    // An unparsable answer or one without isLeft goes to onFailure, with the raw
                    // response in the exception's message.
                    callback.onFailure(new IllegalStateException("No main hand data in " + response));
                }
            }
        });
    }

    /** Asks the platform who is logged in. */
    public void getUserData(final Callback<UserData> callback) {
        if (messenger == null) {
            // Without a platform the failure is reported at once, within this call, not on a later
            // turn.
            callback.onFailure(new IllegalStateException("No platform"));
            return;
        }
        sendRequest(PARENT, request("IUserDataRequest", ""), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                if (answer != null) {
                    // Any parsed answer counts as success, whatever fields it has.
                    callback.onSuccess(new UserData(answer.getString("userName"), answer.getString("mode"), answer.getString("language")));
                } else {
                    callback.onFailure(new IllegalStateException("No user data in " + response));
                }
            }
        });
    }

    /** Asks the platform for settings overriding the game's configuration; null when there are none. */
    public void getGameConfiguration(final Handler<JMObject<JMNode>> handler) {
        if (messenger == null) {
            // Without a platform the handler is called at once with null, within this call.
            handler.handle(null);
            return;
        }
        sendRequest(PARENT, request("GameConfigRequest", ""), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                // Only the answer's "config" object is handed on; an unparsable answer gives null.
                handler.handle(answer != null ? answer.<JMObject<JMNode>>get("config") : null);
            }
        });
    }

    /** Asks the platform for the regulations; they are stored in the game context and announced. */
    public void sendRegulationsRequest() {
        sendRequest(PARENT, request("IGetRegulationsRequest", ""), new IMessageCallback<String>() {
            @Override
            public void done(String response) {
                JMObject<JMNode> answer = parse(response);
                Regulations regulations = GameContext.regulations();
                if (answer != null && regulations != null) {
                    // Each flag the answer lacks keeps its current value, since that value is the
                    // default passed to getBoolean.
                    regulations.setSpinStopDisabled(answer.getBoolean("spinStopDisabled", regulations.isSpinStopDisabled()));
                    regulations.setDelayedStopAllowed(answer.getBoolean("delayedStopAllowed", regulations.isDelayedStopAllowed()));
                    regulations.setShowConfirmAutoplayDialog(answer.getBoolean("confirmDialog", regulations.isShowConfirmAutoplayDialog()));
                }
                MoneyFormat format = GameContext.moneyFormat();
                // The regulations and the money format are updated separately, so either may be
                // missing from the game context without blocking the other.
                if (answer != null && format != null) {
                    readMoneyFormat(answer, format);
                }
                // RegulationEvent fires after every answer, parsed or not, so listeners hear back
                // even when nothing changed.
                Events.fire(new RegulationEvent());
            }
        });
    }

    /**
     * The currency code ("currency") and the currency format of the regulations answer; the
     * platform names the currency sign "sybmol".
     */
    protected void readMoneyFormat(JMObject<JMNode> answer, MoneyFormat format) {
        // Each setting is written only when its key is in the answer, so a partial answer changes
        // only those parts of the format.
        if (answer.contains("currency")) {
            format.setCurrencyCode(answer.getString("currency"));
        }
        JMObject<JMNode> currencyFormat = answer.get("currencyFormat");
        if (currencyFormat != null) {
            if (currencyFormat.contains("sybmol")) {
                format.setCurrencySign(currencyFormat.getString("sybmol"));
            }
            if (currencyFormat.contains("decimalSeparator")) {
                format.setDecimalSeparator(currencyFormat.getString("decimalSeparator"));
            }
            if (currencyFormat.contains("groupSeparator")) {
                format.setGroupSeparator(currencyFormat.getString("groupSeparator"));
            }
            if (currencyFormat.contains("isSymbolPrefix")) {
                // isSymbolPrefix is read without a default; it is reached only after contains has
                // confirmed the key.
                format.setSignPrefix(currencyFormat.getBoolean("isSymbolPrefix"));
            }
        }
    }
}
