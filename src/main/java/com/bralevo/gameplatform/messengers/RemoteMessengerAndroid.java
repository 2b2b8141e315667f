/*
 * Receives JSON requests from the game through the messenger interface and dispatches each one by
 * its "classifier" string. Each request is answered through its callback, posted as an event on
 * one of two event buses, or turned into an action on the hosting screen through
 * MessengerCallback. sendRequest first runs every ResponseCallback registered through addHandler
 * for the classifier, then checks each built-in classifier in turn, so one request can reach more
 * than one branch. Replies that must wait for a dialog are parked by replyWhenClosed and released
 * when handleMessageClose is called with that dialog's extras, and they are then delivered on the
 * GL thread. setMessengerCallback has to be called before any request that reaches
 * messengerCallback.
 */
package com.bralevo.gameplatform.messengers;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.IPlatformRequestHandler;
import com.bralevo.gameplatform.context.ResponseCallback;
import com.bralevo.gameplatform.event.GameAutoPlayStopEvent;
import com.bralevo.gameplatform.event.GameBalanceUpdateEvent;
import com.bralevo.gameplatform.event.GameErrorNotificationEvent;
import com.bralevo.gameplatform.event.GameJackpotWonEvent;
import com.bralevo.gameplatform.event.GameSceneChangedEvent;
import com.bralevo.gameplatform.event.MenuStateChangeEvent;
import com.bralevo.gameplatform.event.SwitchMainHandAvailableEvent;
import com.bralevo.gameplatform.event.WindowIdChangeEvent;
import com.bralevo.gameplatform.event.freespinbonus.FreeSpinsBonusActiveEvent;
import com.bralevo.gameplatform.event.freespinbonus.StartGameFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.freespinbonus.StopGameFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.GoldenChipsRequestedEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.GoldenChipsUpdatedGameEvent;
import com.bralevo.gameplatform.event.regulation.GameAutoPlayStartEvent;
import com.bralevo.gameplatform.event.regulation.GameBalanceChangeEvent;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.gameplatform.event.regulation.GameLoggedInEvent;
import com.bralevo.gameplatform.event.regulation.UKGameBusyEvent;
import com.bralevo.gameplatform.interfaces.GLThreadExecutor;
import com.bralevo.gameplatform.interfaces.IPlatformRequest;
import com.bralevo.gameplatform.model.SupportedOrientationRequest;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.Regulations;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.event.ServerTimeoutEvent;
import com.bralevo.nativeclient.event.UpdateBalanceEvent;
import com.bralevo.nativeclient.utils.HtmlUtils;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * T is the message type exchanged with the game; every response here is built as a JSON string and
 * passed through an unchecked cast to T.
 */
public class RemoteMessengerAndroid<T> implements IRemoteMessenger<T>, IPlatformRequestHandler {
    /**
     * Bundle key under which replyWhenClosed stores the pending-reply key and from which
     * handleMessageClose reads it back.
     */
    private static final String EXTRA_MESSAGE = "message";

    private final Activity context;
    /**
     * Used only to deliver the delayed dialog replies on the GL thread.
     */
    private GLThreadExecutor glThreadExecutor;
    private final CoreManager coreManager;
    private final GameContext gameContext;
    private final GameConfig gameConfig;
    private final AbstractRegulation regulation;
    private final NCEventBus ncEventBus;
    private final EventBus eventBus;
    private final BoxWidgetManager boxWidgetManager;
    private final Lobby lobby;
    private final CommonDialogs commonDialogs;
    /**
     * Holds flags set by game requests, such as the logout-confirmation flag, and is exposed
     * through getGameModel.
     */
    private final GameModel gameModel = new GameModel();

    /**
     * Stays null until setMessengerCallback is called, so any branch that reaches it earlier
     * throws NullPointerException.
     */
    private MessengerCallback messengerCallback;
    private final static String TAG = "RMessengerAndroid";

    /**
     * Actions on the hosting screen that the messenger cannot perform itself, such as closing the
     * game, changing orientation or hiding the activity indicator.
     */
    public interface MessengerCallback {
        void setCurrentScene(String sceneName);

        void showLogin();

        void setCloseGamePageButtonState(boolean visible);

        void closeGame();

        void openExternalImsPage(String urlId, String title);

        void autoPlayStopped();

        void autoPlayStarted();

        void setRequestedOrientation(int orientation);

        void hideActivityIndicator();
    }

    /**
     * Collaborators are read from the provider once; the lobby comes from NCGamePlatform.get() and
     * must already be available, because its dialogs are fetched right away.
     */
    public RemoteMessengerAndroid(Activity context,
                                  GLThreadExecutor glThreadExecutor,
                                  ComponentProvider componentProvider
    ) {
        this.context = context;
        this.glThreadExecutor = glThreadExecutor;
        this.coreManager = componentProvider.getCoreManager();
        this.gameContext = componentProvider.getGameContext();
        this.gameConfig = componentProvider.getGameConfig();
        this.regulation = componentProvider.getRegulation();
        this.ncEventBus = componentProvider.getNCEventBus();
        this.eventBus = componentProvider.getEventBus();
        this.boxWidgetManager = componentProvider.getBoxWidgetManager();
        this.lobby = NCGamePlatform.get().getLobby();
        this.commonDialogs = lobby.getCommonDialogs();
    }

    public void setMessengerCallback(MessengerCallback messengerCallback) {
        this.messengerCallback = messengerCallback;
    }

    /**
     * Classifier to registered callbacks; a HashSet, so registering the same callback twice for
     * one classifier still calls it once.
     */
    private Map<String, Set<ResponseCallback>> handlers = new HashMap<String, Set<ResponseCallback>>();
    /**
     * Pending dialog replies keyed by message text or request classifier; put replaces an earlier
     * entry under the same key, so only the latest callback for that key is answered.
     */
    private final Map<String, Runnable> pendingMessageCallbackMap = new HashMap<String, Runnable>();

    @Override
    public void sendRequest(String iDSession, T request, IMessageCallback<T> callback) {
        Logger.d(TAG, "Request to platform: " + request.toString() + " in thread: " + Thread.currentThread().getName());
        try {
            // The payload is taken from request.toString() and must be a JSON object; any other
            // top-level value makes this cast throw ClassCastException, which the JSONException
            // catch below does not handle.
            final JSONObject jsonObject = (JSONObject) new JSONTokener(request.toString()).nextValue();
            // A request without "classifier" throws JSONException here, so nothing is dispatched
            // and the callback is never called.
            String classifier = jsonObject.getString("classifier");
            // Registered handlers receive the parsed object first and run even when a built-in
            // branch below also handles the same classifier.
            if (handlers.containsKey(classifier)) {
                for (ResponseCallback r : handlers.get(classifier))
                    r.onEvent(jsonObject);
            }
            // Matched ignoring case, unlike the equals checks that follow; the game is told it is
            // no longer busy once the spin animation ends.
            if (IPlatformRequest.SPIN_ANIMATION_STOPPED.equalsIgnoreCase(classifier))handleSpinAnimationStopped();

            if (classifier.equals(IPlatformRequest.BALANCE_REQUEST)) {
                // The lobby balance is divided by 100 for this reply, so a lobby balance of 1250
                // is answered as amount 12.5.
                Logger.i("IBalanceRequest: " + String.valueOf((double) lobby.getGameBalance() / 100.0));
                callback.done((T) ("{\"classifier\":\"IBalanceResponse\", \"amount\":" +
                        String.valueOf((double) lobby.getGameBalance() / 100.0) + "}"));
            }

            if (classifier.equals(IPlatformRequest.INSUFFICIENT_BALANCE_REQUEST)) {
                insufficientBalanceHandler(jsonObject, callback);
            }

            if (classifier.equals(IPlatformRequest.MENU_STATE_REQUEST)) {
                menuStateHandler(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.SET_BALANCE_REQUEST)) {
                setBalanceHandler(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.SET_SETTINGS_HELP_STATE_REQUEST)) {
                setSettingsHandler(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.SET_PLATFORM_SUPPORTED_ORIENTATION_REQUEST)) {
                platformSupportedOrientationHandler(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.GAME_BUSY_REQUEST)) {
                gameBusyHandler(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.INFO_MESSAGE_REQUEST)) {
                showMessage(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.CASINO_END_SESSION_REQUEST)) {
                endCasinoSession(jsonObject);
            }
            if (classifier.equals(IPlatformRequest.WIDGET_BOUNDS_REQUEST)) {
                stub(classifier);
            }
            if (classifier.equals(IPlatformRequest.DEVICE_OPTS_REQUEST)) {
                deviceOptionsRequest(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.FORMAT_BALANCE_REQUEST)) {
                formatBalanceRequest(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.USER_DATA_REQUEST)) {
                userDataRequest(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.GET_REGULATIONS_REQUEST)) {
                // This local shadows the regulation field; the string from Regulations is sent
                // back as the whole response.
                String regulation = Regulations.getRegulationsString(context, gameConfig, this.regulation);
                callback.done((T) regulation);
            }
            if (classifier.equals(IPlatformRequest.LOAD_SCREEN_REQUEST)) {
                stub(classifier);
            }
            if (classifier.equals(IPlatformRequest.PLATFORM_ENABLED_REQUEST)) {
                stub(classifier);
            }
            if (classifier.equals(IPlatformRequest.GET_BALANCE_REQUEST)) {
                getBalance(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.OPEN_TUTORIAL_REQUEST)) {
                openTutorial(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.SHOW_TUTORIAL_PAGE_RESPONSE)) {
                showTutorialPage(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.UPDATE_TUTORIAL_PAGE_REQUEST)) {
                Logger.d("UPDATE_TUTORIAL_PAGE_REQUEST");
            }
            if (classifier.equals(IPlatformRequest.GAME_LOGGED_IN_REQUEST)) {
                gameLoggedIn(jsonObject, callback);
            }
            if (classifier.equals(IPlatformRequest.ADD_MENU_BUTTON_REQUEST)) {
                addMenuButton(jsonObject, callback);
            }

            if (classifier.equals(IPlatformRequest.GOTO_PAGE_REQUEST)) {

                Logger.i("GO TO PAGE REQUEST");
                // Runs on the UI thread; the network manager is put back online before the game
                // closes, so that login stays possible afterwards.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkNetworkManagerState();
                        messengerCallback.closeGame();
                    }
                });
            }

            if(classifier.equals(IPlatformRequest.TIMEOUT_NOTIFICATION)) {
                processServerTimeout();
            }

            if(classifier.equals(IPlatformRequest.UI_ELEMENTS_STATE_REQUEST)) {
                menuAfterPaytableHandler(jsonObject);
            }

            if (classifier.equals(IPlatformRequest.SET_ACTIVE_SCENE_REQUEST)) {
                setCurrentScene(jsonObject);
            }

            if(classifier.equals(IPlatformRequest.SET_GAME_LOGOUT_CONFIRM_REQUEST)) {
                // Only ever set to true here; nothing in this class clears it.
                gameModel.setGameLogoutConfirmRequired(true);
            }

            if(classifier.equals(IPlatformRequest.GAME_UNAVAILABLE_REQUEST)) {
                // Shares the runnable used for a failed game login, so the toast and close happen
                // once even if both requests arrive.
                context.runOnUiThread(canNotLoginToGameRunnable);
            }

            if(classifier.equals(IPlatformRequest.GAME_ERROR_NOTIFICATION)) {
                sendGameErrorNotification(jsonObject);
            }

            // The branches from here on match ignoring case.
            if(classifier.equalsIgnoreCase(IPlatformRequest.CHANGE_BALANCE_REQUEST))handleBalanceChangeRequest(jsonObject, callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GAME_START_FSB_REQUEST))handleGameStartFSBRequest(jsonObject, callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GAME_STOP_FSB_REQUEST))handleGameStopFSBRequest(jsonObject, callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.AUTOPLAY_START_REQUEST))handleAutoplayStart(jsonObject, callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.AUTOPLAY_STOPPED_NOTIFICATION))handleAutoplayStop(jsonObject, callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.JACKPOT_WON_NOTIFICATION))handleJackpotWon(jsonObject, callback);
            // The same classifier also matches the exact check earlier, so this request reaches
            // both orientation handlers, in that order.
            if(classifier.equalsIgnoreCase(IPlatformRequest.SET_PLATFORM_SUPPORTED_ORIENTATION_REQUEST))handleOrientationRequest(jsonObject);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GAME_RUNTIME_PARAMETERS))handleGameRuntimeParameters(jsonObject);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GOLDEN_CHIP_NOTIFICATION))handleGoldenChipsNotification(jsonObject);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GOLDEN_CHIP_REQUEST))handleGoldenChipsRequest();
            if(classifier.equalsIgnoreCase(IPlatformRequest.GAME_CAN_SWITCH_MAIN_HAND_LAYOUT_REQUEST))
                handleSwitchMainHandLayoutRequest(callback);
            if(classifier.equalsIgnoreCase(IPlatformRequest.GAME_CONFIG_REQUEST)) handleConfigRequest(callback);


        } catch (JSONException e) {
            // Any JSONException from parsing or from a handler ends dispatch at that point: later
            // branches are skipped and this method does not call the callback.
            e.printStackTrace();
        }

    }

    /**
     * Answers with a config object whose only entry is the game technology string taken from the
     * app resources.
     */
    private void handleConfigRequest(IMessageCallback<T> callback) {
        callback.done((T) String.format("{\"classifier\":\"%s\", \"config\":{\"game_technology\" : \"%s\"}}",
                IPlatformRequest.GAME_CONFIG_RESPONSE, context.getString(R.string.ngm_game_technology)));
    }

    /**
     * The payload is not read; each runtime-parameters notification only signals a window-id
     * change.
     */
    private void handleGameRuntimeParameters(JSONObject jsonObject) {
        eventBus.post(new WindowIdChangeEvent());
    }

    /**
     * Acts only when the user is logged in and the network manager is offline; in every other case
     * the state is left as it is.
     */
    private void checkNetworkManagerState() {
        if(lobby.isLoggedIn() && lobby.getNetworkManager().isOffline()) {
            // set back online state to return ability to login
            lobby.getNetworkManager().setOffline(false);
        }
    }

    /**
     * Maps the game's orientation request to an ActivityInfo constant, saves it in the game
     * settings, and then asks the host screen to apply it. For example, a request that reports
     * both orientations as allowed ends as SCREEN_ORIENTATION_USER.
     */
    private void handleOrientationRequest(JSONObject jsonObject) {
        int orientation;
        SupportedOrientationRequest supportedOrientation =  SupportedOrientationRequest.fromJsonObject(jsonObject);
        // Any request that is neither "both" nor portrait falls back to landscape.
        if (supportedOrientation.isBoth()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        } else if (supportedOrientation.isPortrait()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        gameConfig.getSettings().setSupportedOrientation(orientation);
        messengerCallback.setRequestedOrientation(orientation);
    }

    private void handleSpinAnimationStopped() {
        // Posts a busy event with the value false, so listeners treat the game as idle once the
        // spin animation stops.
        eventBus.post(new UKGameBusyEvent(false));
    }

    private void handleJackpotWon(JSONObject jsonObject, IMessageCallback<T> callback) {
        // A missing winCents posts 0; a winCents that is present but not a number also yields 0
        // through optLong.
        eventBus.post(new GameJackpotWonEvent(jsonObject.has("winCents")?jsonObject.optLong("winCents"):0));
    }

    private void handleAutoplayStop(JSONObject jsonObject, IMessageCallback<T> callback) {
        // The host screen is told first, then the event is posted; no reply is sent to the game.
        messengerCallback.autoPlayStopped();
        eventBus.post(new GameAutoPlayStopEvent());
    }

    private void handleAutoplayStart(JSONObject jsonObject, IMessageCallback<T> callback) {
        // With the regulation's autoplay dialog enabled, the callback travels inside the event, so
        // whoever handles the event must answer the game. Otherwise autoplay is allowed at once. A
        // missing totalBetPerSpinCents is read as 0.
        if(regulation.getRecord().isAutoplayDialogEnabled()) {
            long totalBetPerSpinCents = jsonObject.optLong("totalBetPerSpinCents");
            eventBus.post(new GameAutoPlayStartEvent(totalBetPerSpinCents, callback));
        } else {
            // Immediate reply, for example {"classifier":"<autoplay start response>",
            // "allow":true}, sent before the host is told that autoplay started.
            callback.done((T) String.format("{\"classifier\":\"%s\", \"allow\":%s}",
                    IPlatformRequest.AUTOPLAY_START_RESPONSE, true));
            messengerCallback.autoPlayStarted();
        }
    }


    /**
     * The whole request is forwarded as its JSON text; no reply is sent from here.
     */
    private void handleGameStartFSBRequest(JSONObject jsonObject, IMessageCallback<T> callback) {
        eventBus.post(new StartGameFreeSpinsBonusEvent(jsonObject.toString()));
    }

    private void handleGameStopFSBRequest(JSONObject jsonObject, IMessageCallback<T> callback) {
        eventBus.post(new StopGameFreeSpinsBonusEvent(jsonObject.toString()));
    }

    /**
     * A request without balanceChangeInCents gets no reply at all. Otherwise the regulation
     * decides whether the change is allowed. An allowed change is posted as an event, and a
     * rejected one opens the bet-too-high dialog. In both cases the game is answered with
     * playerCanBet when a callback exists.
     */
    private void handleBalanceChangeRequest(JSONObject jsonObject, IMessageCallback<T> callback) {

        if(jsonObject.has("balanceChangeInCents")){
            long balanceChange = jsonObject.optLong("balanceChangeInCents", 0);
            boolean playerCanBet = regulation.canSpin(balanceChange);

            if(playerCanBet) {
                // Only negative changes count as bets for analytics: -150 cents is reported as
                // amount "1.5", as a bet or a free bet depending on login state.
                if(balanceChange < 0) {
                    AnalyticsEvent event = Events.gameEvent(lobby.isLoggedIn() ? "bet_placed" : "free_bet_placed",
                                                            gameContext.getCurrentGame().getGameName(),
                                                            gameContext.getCurrentGame().getGameCode())
                        .withPlaceholder("{amount}", String.valueOf((float) Math.abs(balanceChange) / 100f));

                    GameAnalytics.get().getTracker().sendEvent(event);
                }

                eventBus.post(new GameBalanceChangeEvent(balanceChange));
            } else {
                regulation.sendAction(RegulationAction.SHOW_BET_IS_TOO_HIGH_DIALOG, null);
            }

            if (callback != null) callback.done((T) ("{\"playerCanBet\":" + playerCanBet + "}"));
        }
    }

    private void sendGameErrorNotification(JSONObject jsonObject) {
        try {
            // A missing isFatal throws here and is caught locally, so neither the event nor the
            // regulation is notified.
            Boolean isFatal = jsonObject.getBoolean("isFatal");
            ncEventBus.fireEvent(new GameErrorNotificationEvent(isFatal));

            regulation.handleGameErrorNotification(isFatal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public GameModel getGameModel() {
        return gameModel;
    }


    /**
     * A single shared instance; wasRun makes the toast and the game close happen at most once for
     * the whole life of this messenger. It is only posted through runOnUiThread, so wasRun is
     * touched only on the UI thread.
     */
    private final Runnable canNotLoginToGameRunnable = new Runnable() {
        private boolean wasRun;
        @Override
        public void run() {
            if(!wasRun ) {
                wasRun = true;
                Logger.d(TAG, "CanNotLoginToGameRunnable");
                messengerCallback.hideActivityIndicator();
                Toast.makeText(context, I18N.get("LOBBY_GAME_ERROR_GAME_UNAVAILABLE"), Toast.LENGTH_LONG).show();
                checkNetworkManagerState();
                messengerCallback.closeGame();
            }
        }
    };

    /**
     * Without sceneName, neither the host screen nor the event bus is updated.
     */
    private void setCurrentScene(JSONObject jsonObject) {
        try {
            messengerCallback.setCurrentScene(jsonObject.getString("sceneName"));
            eventBus.post(new GameSceneChangedEvent(jsonObject.getString("sceneName")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void processServerTimeout() {
        ncEventBus.fireEvent(new ServerTimeoutEvent());
    }

    /**
     * A request without loggedIn throws and is caught here; a false value posts the event and then
     * starts the shared close-game runnable.
     */
    private void gameLoggedIn(JSONObject jsonObject, IMessageCallback<T> callback) {
        try {
            boolean isLoggedIn = jsonObject.getBoolean("loggedIn");
            eventBus.post(new GameLoggedInEvent(isLoggedIn));

            if(!isLoggedIn) {
                context.runOnUiThread(canNotLoginToGameRunnable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last values received by menuAfterPaytableHandler; they start as null, meaning not set yet,
     * and persist between requests.
     */
    private Boolean visible = null;
    private Boolean enabled = null;
    private Boolean btmpanel = null;


    private void insufficientBalanceHandler(JSONObject jsonObject, final IMessageCallback<T> callback) throws JSONException {
        // The game waits for the answer (the roulette keeps its buttons off) until the dialog
        // closes, the regulation's or the plain one, as a message's does.
        Bundle extras = replyWhenClosed(IPlatformRequest.INSUFFICIENT_BALANCE_REQUEST, callback,
                "{\"classifier\":\"IInsufficientBalanceResponse\"}");
        // The regulation gets the first chance to show its own dialog; only when it returns false
        // is the generic insufficient-balance dialog shown. Both dialogs get the same extras, so
        // either one releases the reply when it closes.
        if(!regulation.handleInsufficientBalance(extras)) {
            commonDialogs.showInsufficientBalanceDialog(context, null, lobby.isLoggedIn(), extras);
        }
    }

    /**
     * Updates only the fields whose keys are present, so earlier values persist. For example,
     * {menuButtonVisibility:false} followed by {enableMenuButton:true} fires visible=false,
     * enabled=true, btmpanel=null. The event fires even when no key is present.
     */
    private void menuAfterPaytableHandler(JSONObject jsonObject) throws JSONException {
        Logger.i(TAG, "ISetUiElementsStateRequest - " + jsonObject.toString());

        if(jsonObject.has("menuButtonVisibility")) {
            visible = jsonObject.getBoolean("menuButtonVisibility");
        }
        if(jsonObject.has("enableMenuButton")) {
            enabled = jsonObject.getBoolean("enableMenuButton");
        }
        if(jsonObject.has("bottomPanelVisibility")) {
            btmpanel = jsonObject.getBoolean("bottomPanelVisibility");
        }

        if(jsonObject.has("closeGamePageButtonVisibility")) {
            // This local shadows the field; the close-button state is passed straight to the host
            // screen and is not stored.
            boolean visible = jsonObject.getBoolean("closeGamePageButtonVisibility");
            messengerCallback.setCloseGamePageButtonState(visible);
        }

        ncEventBus.fireEvent(new MenuStateChangeEvent(visible, enabled, btmpanel));
    }

    /**
     * Leaves the stored UI-element fields untouched; visible and enabled are required, btmpanel
     * defaults to true, and the event fires on the UI thread.
     */
    private void menuStateHandler(JSONObject jsonObject) throws JSONException {
        final boolean visible = jsonObject.getBoolean("visible");
        final boolean enabled = jsonObject.getBoolean("enabled");
        final boolean btmpanel = jsonObject.has("btmpanel") ? jsonObject.getBoolean("btmpanel") : true;
        context.runOnUiThread(new Runnable() {
            public void run() {
                ncEventBus.fireEvent(new MenuStateChangeEvent(visible, enabled, btmpanel));
            }
        });
    }

    private void setBalanceHandler(JSONObject jsonObject) throws JSONException {
        long amount = jsonObject.getLong("amount");
        Logger.i("setBalanceHandler:" + amount + " busy: " + gameContext.isBusy());

        // The balance goes to the regulation unless the regulation skips game balances while the
        // user is logged in: skip=false sets it, skip=true and logged out sets it, skip=true and
        // logged in does not. The update event is posted in every case.
        if(!regulation.skipBalanceFromGame() || !lobby.isLoggedIn())
            regulation.setBalance(amount);

        eventBus.post(new GameBalanceUpdateEvent(amount));
    }

    private void setSettingsHandler(JSONObject jsonObject) throws JSONException {
        boolean fsbActive = false;
        // An absent fsbActive is reported as false, so every settings request produces an event.
        if(jsonObject.has("fsbActive")) {
            fsbActive = jsonObject.getBoolean("fsbActive");
        }
        eventBus.post(new FreeSpinsBonusActiveEvent(fsbActive));
    }

    private void handleGoldenChipsNotification(JSONObject jsonObject){
        eventBus.post(new GoldenChipsUpdatedGameEvent(jsonObject));
    }

    private void handleGoldenChipsRequest(){
        eventBus.post(new GoldenChipsRequestedEvent());
    }

    private void handleSwitchMainHandLayoutRequest(IMessageCallback<T> callback){
        // isLeft is sent as a quoted string ("true" or "false"), and the reply goes out before the
        // availability event is posted.
        callback.done((T) String.format("{\"classifier\":\"%s\", \"isLeft\":\"%s\"}",
                IPlatformRequest.GAME_CAN_SWITCH_MAIN_HAND_LAYOUT_RESPONSE, lobby.isLeftHanded()));
        eventBus.post(new SwitchMainHandAvailableEvent());
    }

    private void gameBusyHandler(final JSONObject jsonObject) throws JSONException {
        // The busy flag is stored in the game context before the event is posted; when the game is
        // no longer busy, a balance refresh is also requested.
        boolean isBusy = jsonObject.getBoolean("isBusy");
        Logger.i("IBusyRequest:" + isBusy);
        gameContext.setBusy(isBusy);
        eventBus.post(new GameBusyEvent(isBusy));
        if(!isBusy) ncEventBus.fireEvent(new UpdateBalanceEvent());

        // This analytics event is sent for every busy request, whether isBusy is true or false;
        // its name depends on login state.
        AnalyticsEvent event = Events.gameEvent(lobby.isLoggedIn() ? "spin_start_for_real" : "spin_start_for_fun",
                                                gameContext.getCurrentGame().getGameName(),
                                                gameContext.getCurrentGame().getGameCode());

        GameAnalytics.get().getTracker().sendEvent(event);
    }

    private void platformSupportedOrientationHandler(JSONObject jsonObject) throws JSONException {
        boolean portrait = jsonObject.getBoolean("portrait");
        boolean landscape = jsonObject.getBoolean("landscape");
    }

    private void showMessage(JSONObject jsonObject, final IMessageCallback<T> callback) throws JSONException {
        // HTML tags are stripped; the filtered text is also the pending key, so two dialogs with
        // the same text share one entry.
        final String message = HtmlUtils.filterHtmlTags(jsonObject.getString("message"));
        // The info-message reply is sent only when the dialog closes, with status true.
        Bundle extras = replyWhenClosed(message, callback, "{\"classifier\":\"IInfoMessageResponse\", \"status\":true}");

        commonDialogs.showMessageDialog(context, null, AlertDialogConstants.ALERT_ID_REMOTE_MESSENGER, message, extras);
    }

    /**
     * The response waits in pendingMessageCallbackMap under the key until the dialog shown with the
     * returned extras closes (handleMessageClose).
     */
    private Bundle replyWhenClosed(String key, final IMessageCallback<T> callback, final String response) {
        pendingMessageCallbackMap.put(key, new Runnable() {
            @Override
            public void run() {
                // Whatever thread closes the dialog, delivery is moved onto the GL thread; with a
                // null callback nothing is sent, but the pending entry is still used up.
                glThreadExecutor.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                        {
                            Logger.i("Response as the dialog closes: " + response);
                            callback.done((T) response);
                        }
                    }
                });
            }
        });

        // The extras carry only the key; the dialog must hand them back to handleMessageClose for
        // the reply to be released.
        Bundle extras = new Bundle();
        extras.putString(EXTRA_MESSAGE, key);
        return extras;
    }

    private void endCasinoSession(JSONObject jsonObject) throws JSONException {
        String message = jsonObject.getString("message");
    }

    private void userDataRequest(JSONObject jsonObject, IMessageCallback<T> callback) throws JSONException {
        // The mode is "online" when logged in and "offline" otherwise; the values are joined into
        // the JSON text as they are.
        String mode = lobby.isLoggedIn() ? "online" : "offline";
        String lang = lobby.getLanguage();
        String username = lobby.getUserName();
        String response = "{\"classifier\":\"IUserDataResponse\", \"userName\":\"" + username + "\", \"mode\":\"" + mode + "\", \"language\": \"" + lang + "\"}";
        callback.done((T) response);
    }

    private void formatBalanceRequest(JSONObject jsonObject, IMessageCallback<T> callback) throws JSONException {
        // A missing or non-numeric amount throws JSONException; the lobby formats the value as
        // money.
        double balance = jsonObject.getDouble("amount");
        String formatted = lobby.formatMoney(balance);
        String response = "{\"classifier\":\"IFormatBalanceRequest\", \"userName\":\"" + formatted + "\"}";
        callback.done((T) response);
    }

    private void deviceOptionsRequest(JSONObject jsonObject, IMessageCallback<T> callback) throws JSONException {
        // Width and height are the default display's current size in pixels; the orientation field
        // is the constant "landscape".
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String orientation = "landscape";
        String deviceName = Build.MODEL;
        // Reports the API level, for example SDK_INT 28 becomes "Android 28".
        String OS = "Android " + Build.VERSION.SDK_INT;


        String response = "{\"classifier\":\"IDeviceOptsResponse\", \"width\":" + width + ", \"height\":" + height + ", \"deviceName\": \"" + deviceName + "\", \"orientation\": \"" + orientation + "\", \"deviceOS\": \"" + OS + "\"}";
        callback.done((T) response);

    }

    private void getBalance(JSONObject jsonObject, IMessageCallback<T> callback) throws JSONException {
        // Unlike the balance request above, the lobby balance is sent unscaled here: 1250 stays
        // 1250.
        callback.done((T) ("{\"classifier\":\"IGetBalanceResponse\", \"amount\":" +
                String.valueOf(lobby.getGameBalance()) + "}"));
    }

    private void openTutorial(JSONObject jsonObject, IMessageCallback<T> callback){}

    private void showTutorialPage(JSONObject jsonObject, IMessageCallback<T> callback){}

    private void addMenuButton(JSONObject jsonObject, IMessageCallback<T> callback) throws JSONException {
        // A missing id throws JSONException; otherwise the game gets an immediate reply that
        // echoes the id with status "pressed".
        String id = jsonObject.getString("id");
        callback.done((T) ("{\"classifier\":\"AddMenuButtonResponse\", \"id\": \"" + id + "\",\"status\": \"pressed\"}"));
    }

    private void stub(String classifier) {
        // These classifiers are only logged at error level; the game gets no reply for them.
        Logger.e(getClass().getSimpleName(), "No listeners for classifier: " + classifier);
    }

    @Override
    public void addHandler(String message, ResponseCallback callback) {
        Set<ResponseCallback> callbacks;
        if (!handlers.containsKey(message)) {
            callbacks = new HashSet<ResponseCallback>();
            handlers.put(message,callbacks);
        } else {
            callbacks = handlers.get(message);
        }
        callbacks.add(callback);
    }

    @Override
    public void removeHandler(String message, ResponseCallback callback)
    {
        // Unknown classifiers are ignored; a set that becomes empty stays in the map.
        Set<ResponseCallback> callbacks = handlers.get(message);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    public void handleMessageClose(@Nullable Bundle data) {
        // Closing a dialog without extras, or one whose key has no pending reply, does nothing.
        if(data == null) return;
        String message = data.getString(EXTRA_MESSAGE);
        Runnable runnable = pendingMessageCallbackMap.get(message);
        if(runnable != null) {
            // The entry is removed before running, so each pending reply is sent at most
            // once.
            pendingMessageCallbackMap.remove(message);
            runnable.run();
        }
    }
}
