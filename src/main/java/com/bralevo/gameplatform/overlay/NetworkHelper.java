/*
 * Turns messages from the game gateway and error flags from the native-client bus into UI
 * reactions: EventBus posts, message boxes, a remote-messenger request and ErrorNotificationEvents
 * on the NCEventBus. The constructor loads error texts from a raw JSON resource, and these fill
 * blank messages in incoming errors. subscribe attaches the handlers, and unSubscribe detaches
 * them, either when called directly or deferred with PlayN.invokeLater after a network error or an
 * inactivity disconnect. An error notification is handled only once both parts are known: the
 * ErrorNotificationInfo and, from GameErrorNotificationHandler, whether it is fatal. Each part
 * waits in its own newest-first list until the other arrives.
 */
package com.bralevo.gameplatform.overlay;

import android.app.Activity;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.casino.common.types.game.notification.RespGamingLimitInfo;
import com.bralevo.casino.gateway.game.messages.CasinoAlertNotification;
import com.bralevo.casino.gateway.game.messages.ErrorNotification;
import com.bralevo.casino.gateway.game.messages.GameLoginErrorResponse;
import com.bralevo.casino.gateway.game.messages.RespGamingLimitNotification;
import com.bralevo.casino.gateway.game.messages.RespGamingShowPanicButtonNotification;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsErrorResponse;
import com.bralevo.casino.gateway.game.messages.SetSessionLimitsResponse;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.GameErrorNotificationHandler;
import com.bralevo.gameplatform.event.ShowPanicButtonEvent;
import com.bralevo.gameplatform.event.freespinbonus.FreeSpinsBonusUpdateEvent;
import com.bralevo.gameplatform.event.regulation.SpainLimitsErrorEvent;
import com.bralevo.gameplatform.platform.Platform;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.italian.ItalianRegulation;
import com.bralevo.gateway.api.messages.DisconnectDueToInActivityMessage;
import com.bralevo.nativeclient.configuration.Configuration;
import com.bralevo.nativeclient.event.ErrorNotificationEvent;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.nativeclient.widget.MessageBox;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.system.common.types.api.security.authentication.DynamicBalanceChangeInfo;
import com.bralevo.system.gateway.security.authentication.messages.DynamicBalanceChangeNotification;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import playn.core.PlayN;

/**
 * This class is responsible for handling errors and other notifications that arrive from the network.
 */
public class NetworkHelper {
    /**
     * Log tag passed to Logger.
     */
    private static final String TAG = "NetworkHelper";

    /**
     * Activity used to read the raw resource and strings, to hop to the UI thread and to show
     * message boxes.
     */
    private final Activity context;
    private final NCNetworkManager networkManager;
    private final IRemoteMessenger<String> remoteMessenger;
    private final AbstractRegulation regulation;
    private final NCEventBus ncEventBus;
    private final BoxWidgetManager boxWidgetManager;
    private final EventBus eventBus;
    private ComponentProvider componentProvider;
    /**
     * Newest-first queue of pending notifications, pushed by onErrorNotification and popped by
     * handleErrorNotification and additionalInformationFromErrorNotification.
     */
    private final LinkedList<ErrorNotificationInfo> errorNotificationStack = new LinkedList<ErrorNotificationInfo>();
    /**
     * Newest-first fatality flags; a flag stays here until handleErrorNotification finds a queued
     * notification to pop with it.
     */
    private final LinkedList<Boolean> fatalStack = new LinkedList<Boolean>();
    /**
     * Error texts keyed as in the JSON resource, for example "serverError.<code>" and "default";
     * the map is created before reading, so it is empty rather than null when loading fails.
     */
    private Map<String,String> textErrors;

    /**
     * @param context Android activity
     * @param componentProvider Service locator
     * @param networkManager NCNetworkManager
     * @param remoteMessenger Allows to send requests to web server
     */
    public NetworkHelper(Activity context, ComponentProvider componentProvider,
                         NCNetworkManager networkManager, IRemoteMessenger<String> remoteMessenger) {
        this.context = context;
        this.networkManager = networkManager;
        this.remoteMessenger = remoteMessenger;
        this.regulation = componentProvider.getRegulation();
        this.ncEventBus = componentProvider.getNCEventBus();
        this.eventBus = componentProvider.getEventBus();
        this.componentProvider = componentProvider;
        this.boxWidgetManager = componentProvider.getBoxWidgetManager();
        try {
            textErrors = new HashMap<String, String>();
            // An IOException or JSONException is only printed, so the constructor still completes
            // and textErrors keeps whatever entries were copied before the failure.
            JSONObject errorsJson = Configuration.getResourceConfiguration(context, R.raw.sky_server_errors);
            Iterator<String> iterator = errorsJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                textErrors.put(key, errorsJson.getString(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set after construction and may stay null; when present, a network error hides its activity
     * indicator.
     */
    private Platform platform;
    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    //---------------------------------------------------------------------------
    // Subscribe/Unsubscribe
    //---------------------------------------------------------------------------

    public void subscribe() {
        // Register before errors are expected; unSubscribe may later run on its own, deferred from
        // the network-error and inactivity handlers.
        ncEventBus.addHandler(GameErrorNotificationHandler.class, gameErrorNotificationHandler);
        networkManager.registerEventHandler(gameLoginErrorHandler, GameLoginErrorResponse.class);
        networkManager.registerEventHandler(respGamingLimitHandler, RespGamingLimitNotification.class);
        networkManager.registerEventHandler(networkErrorEventHandler, ErrorEvent.class);
        networkManager.registerEventHandler(casinoAlertNotificationHandler, CasinoAlertNotification.class);
        networkManager.registerEventHandler(setSessionLimitsErrorResponseIEventHandler, SetSessionLimitsErrorResponse.class);
        networkManager.registerEventHandler(respGamingShowPanicButtonNotificationIEventHandler, RespGamingShowPanicButtonNotification.class);
        networkManager.registerEventHandler(setSessionLimitsResponseIEventHandler, SetSessionLimitsResponse.class);
        networkManager.registerEventHandler(dynamicBalanceChangeNotificationIEventHandler, DynamicBalanceChangeNotification.class);
        networkManager.registerEventHandler(errorNotificationEventHandler, ErrorNotification.class);
    }

    /**
     * Runs directly or, after a network error or an inactivity disconnect, through
     * removeHandlersRunnable on the PlayN thread.
     */
    public void unSubscribe() {
        networkManager.removeHandler(casinoAlertNotificationHandler, CasinoAlertNotification.class);
        networkManager.removeHandler(gameLoginErrorHandler, GameLoginErrorResponse.class);
        networkManager.removeHandler(networkErrorEventHandler, ErrorEvent.class);
        networkManager.removeHandler(logoutEventHandler, DisconnectDueToInActivityMessage.class);
        networkManager.removeHandler(setSessionLimitsErrorResponseIEventHandler, SetSessionLimitsErrorResponse.class);
        networkManager.removeHandler(respGamingShowPanicButtonNotificationIEventHandler, RespGamingShowPanicButtonNotification.class);
        networkManager.removeHandler(setSessionLimitsResponseIEventHandler, SetSessionLimitsResponse.class);
        networkManager.removeHandler(dynamicBalanceChangeNotificationIEventHandler, DynamicBalanceChangeNotification.class);

        ncEventBus.removeHandler(gameErrorNotificationHandler);
    }

    //---------------------------------------------------------------------------
    // Handlers for tapping errors
    //---------------------------------------------------------------------------

    private final Runnable removeHandlersRunnable = new Runnable() {
        // Wraps unSubscribe so it can be deferred with PlayN.invokeLater instead of running inside
        // the dispatch of the event that triggered it.
        @Override
        public void run() {
            unSubscribe();
        }
    };

    /**
     * Every ErrorEvent other than the one known type-resolution message ends the session's
     * handling: the indicator is hidden and the handlers are removed.
     */
    private final IEventHandler<ErrorEvent> networkErrorEventHandler = new IEventHandler<ErrorEvent>() {
        @Override
        public void onEvent(ErrorEvent errorEvent) {

            // This type-resolution error is ignored and does not remove the handlers.
            final String unRecognizedTypeResolutionError = "TargetClass is null and TypeResolver encounter an Unknown Request Message id=10022";
            // The event must carry a cause, because its message is read without a check; a null
            // message fails equalsIgnoreCase and so counts as a real error.
            if(!unRecognizedTypeResolutionError.equalsIgnoreCase(errorEvent.getCause().getMessage())) {
                if (platform != null) {
                    platform.hideActivityIndicatorView();
                }
                PlayN.invokeLater(removeHandlersRunnable);
            }
        }
    };

    /**
     * An inactivity disconnect removes the handlers in the same deferred way as a network error.
     */
    private final IEventHandler<DisconnectDueToInActivityMessage> logoutEventHandler = new IEventHandler<DisconnectDueToInActivityMessage>() {
        @Override
        public void onEvent(DisconnectDueToInActivityMessage disconnectDueToInActivityMessage) {
            PlayN.invokeLater(removeHandlersRunnable);
        }
    };

    private IEventHandler<GameLoginErrorResponse> gameLoginErrorHandler =
        new IEventHandler<GameLoginErrorResponse>() {
        @Override
        public void onEvent(GameLoginErrorResponse responseMessage) {
            // Only error code 610 starts the request below; other login errors are ignored here.
            int gatewayUnavailableErrorCode = 610;
            if (responseMessage.getData().getErrorCode() == gatewayUnavailableErrorCode ) {
                if (remoteMessenger != null) {
                    // Sends the request with an empty first argument and a null third argument;
                    // without a messenger the case is only logged.
                    remoteMessenger.sendRequest("", "{\"classifier\" : IGameUnavailableRequest}", null);
                } else {
                    Logger.e(TAG, "IRemoteMessenger is null");
                }
            }
        }
    };

    private IEventHandler<CasinoAlertNotification> casinoAlertNotificationHandler =
         new IEventHandler<CasinoAlertNotification>() {
                     @Override
                     public void onEvent(CasinoAlertNotification casinoAlertNotification) {
                         // The regulation alone decides what an alert shows.
                         regulation.handleCasinoAlertNotification(casinoAlertNotification);
                     }
                 };

    private IEventHandler<RespGamingShowPanicButtonNotification> respGamingShowPanicButtonNotificationIEventHandler =
        new IEventHandler<RespGamingShowPanicButtonNotification>() {
            @Override public void onEvent(RespGamingShowPanicButtonNotification responseMessage) {
                // Sticky, so a subscriber that registers later still gets the latest panic-button
                // data.
                eventBus.postSticky(new ShowPanicButtonEvent(responseMessage.getData()));
            }
        };

    private IEventHandler<SetSessionLimitsErrorResponse> setSessionLimitsErrorResponseIEventHandler =
        new IEventHandler<SetSessionLimitsErrorResponse>() {
            @Override
            public void onEvent(SetSessionLimitsErrorResponse setSessionLimitsErrorResponse) {
                // The failure posts false with the server's message, and the success handler below
                // posts true with no message, so one subscriber sees both outcomes.
                eventBus.post(new SpainLimitsErrorEvent(false, setSessionLimitsErrorResponse.getData().getMessage()));
            }
        };

    private IEventHandler<SetSessionLimitsResponse> setSessionLimitsResponseIEventHandler =
            new IEventHandler<SetSessionLimitsResponse>() {
                @Override
                public void onEvent(SetSessionLimitsResponse setSessionLimitsResponse) {
                    eventBus.post(new SpainLimitsErrorEvent(true));
                }
            };

    private IEventHandler<DynamicBalanceChangeNotification> dynamicBalanceChangeNotificationIEventHandler =
            new IEventHandler<DynamicBalanceChangeNotification>() {
                @Override
                public void onEvent(DynamicBalanceChangeNotification responseMessage) {
                    DynamicBalanceChangeInfo data = responseMessage.getData();

                    // Posts only outside ItalianRegulation and only for balance type 1; sticky, so
                    // a late subscriber still gets the latest amount in cents.
                    if (!(regulation instanceof ItalianRegulation) && data.getTypeBalance() == 1) {
                        eventBus.postSticky(new FreeSpinsBonusUpdateEvent(data.getBalanceInCents()));
                    }
                }
            };

    private IEventHandler<ErrorNotification> errorNotificationEventHandler =
                        new IEventHandler<ErrorNotification>() {
                            @Override
                            public void onEvent(ErrorNotification errorNotification) {
                                onErrorNotification(errorNotification.getData());
                            }
                        };

    private GameErrorNotificationHandler gameErrorNotificationHandler =
            new GameErrorNotificationHandler() {
                @Override
                public void onError(final boolean isFatal) {
                    // The flag arrives off the UI thread, and the work is moved there so the two
                    // lists are only changed on one thread in this path.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            // need to remember isFatal after thread change
                            fatalStack.addFirst(isFatal);
                            handleErrorNotification(isFatal);
                        }
                    });
                }
            };

    private IEventHandler<RespGamingLimitNotification> respGamingLimitHandler =
         new IEventHandler<RespGamingLimitNotification>() {
             @Override
             public void onEvent(RespGamingLimitNotification respGamingLimitNotification) {

                 //Show popup
                 final RespGamingLimitInfo data = respGamingLimitNotification.getData();
                 // The popup shows the server's text with a single OK button.
                 MessageBox.Builder b = new MessageBox.Builder(boxWidgetManager, data.getErrorText());
                 b.setPositiveButtonTitle(context.getString(R.string.com_pt_ok_title));
                 b.setPositiveRunnable(new Runnable() {
                     @Override
                     public void run() {
                         // Game state is cleared only when the notification asks for logout, and
                         // only after the user taps OK.
                         if (data.getLogout()) {
                             componentProvider.getGameStateController().clearGameState(false,false,false);
                         }
                     }
                 });
                 b.build().show(context);
             }
         };

    //---------------------------------------------------------------------------
    // error proceeding
    //---------------------------------------------------------------------------

    private void onErrorNotification(ErrorNotificationInfo errorNotificationInfo ) {
        // When the regulation consumes the notification, it is not queued and nothing else
        // happens.
        if (regulation.handleErrorNotification(errorNotificationInfo)) {
            return;
        }
        errorNotificationStack.addFirst(errorNotificationInfo);

        // The params form a flat list in which "message" is followed by its value, such as
        // ["message", "NULL", ...]; the list is changed in place below.
        ArrayList<String> params = errorNotificationInfo.getErrorParams();

        // If there is a message and params doesn't have any, error will be not visible.
        if (params.contains("message")) {
            // When "message" is the last element there is no value slot, so nothing is filled in.
            if ((params.indexOf("message") + 1) < params.size()) {
                // Only "" or "NULL" is replaced; for example, error code 42 looks up
                // "serverError.42", falls back to "default", and the text found is written after
                // "message".
                if (params.get(params.indexOf("message") + 1).equals("") || params.get(params.indexOf("message") + 1).equals("NULL")) {
                    String key = "serverError."+errorNotificationInfo.getErrorCode();
                    String errorMessage = textErrors.get(key);
                    if (errorMessage == null) {
                        Logger.i(TAG, "No default message for error code " + key);
                        errorMessage = textErrors.get("default");
                    }
                    params.set(params.indexOf("message") + 1, errorMessage);
                }
            }
        }

        // A waiting flag means the fatality is already known, so the newest flag handles this
        // notification now; otherwise it waits in the queue for GameErrorNotificationHandler.
        if(fatalStack.size() >0) {
            Boolean isFatal = fatalStack.getFirst();
            if (isFatal != null) {
                handleErrorNotification(isFatal);
            }
        }
    }

    /**
     * Pops the newest notification together with the newest flag, so the two lists stay paired;
     * when no notification is queued, nothing is popped or fired.
     */
    private void handleErrorNotification(boolean isFatal) {
        ErrorNotificationInfo errorNotificationInfo = null;

        if (!errorNotificationStack.isEmpty()) {
            errorNotificationInfo = errorNotificationStack.getFirst();
            errorNotificationStack.removeFirst();
            // Both callers make sure a flag is present: onError has just pushed one, and
            // onErrorNotification checks the size first.
            fatalStack.removeFirst();
        }

        if (errorNotificationInfo != null) {

            // A fatal notification fires only with a usable message; without one it is popped and
            // dropped.
            if (isFatal) {
                ArrayList<String> params = errorNotificationInfo.getErrorParams();

                if(haveMessage(params)) {
                    ncEventBus.fireEvent(new ErrorNotificationEvent(errorNotificationInfo, isFatal));
                }
            }
            else if(errorNotificationInfo != null){
                ncEventBus.fireEvent(new ErrorNotificationEvent(errorNotificationInfo, isFatal));
            }
        }
    }

    /**
     * Pops the newest queued notification but no flag, and returns its message value; it returns
     * null when the queue is empty or there is no usable message, and the notification is consumed
     * either way.
     */
    public String additionalInformationFromErrorNotification() {
        if (!errorNotificationStack.isEmpty()) {
            ErrorNotificationInfo errorNotificationInfo = errorNotificationStack.getFirst();
            errorNotificationStack.removeFirst();
            ArrayList<String> params = errorNotificationInfo.getErrorParams();

            if (haveMessage(params)) {
                return params.get(params.indexOf("message") + 1);
            }
        }
        return null;
    }

    /**
     * True only when "message" is present, a value follows it, and that value is neither "" nor
     * "NULL"; for example, ["message", "Timeout"] gives true and ["message"] gives false.
     */
    private boolean haveMessage(ArrayList<String> params) {
        // indexOf returns -1 when "message" is absent, which gives 0 here, so the contains check
        // below is required before the index is trusted.
        int messageIndex = params.indexOf("message") +1;
        if (!params.contains("message") || messageIndex >= params.size()) {
            return false;
        }
        String messageContent = params.get(messageIndex);

        return !messageContent.equals("") && !messageContent.equals("NULL");

    }
}
