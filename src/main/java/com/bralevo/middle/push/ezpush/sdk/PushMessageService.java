package com.bralevo.middle.push.ezpush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.provider.Settings;

import com.google.gson.Gson;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.ContextRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.DeviceRegistrationRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.EzPushRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.HeartbeatRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.NotificationOpenedRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateLocationRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserIdentityRequest;
import com.bralevo.middle.push.ezpush.sdk.gson.messages.UpdateUserTags;
import com.bralevo.middle.push.ezpush.sdk.gson.response.CreateContextResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.NotificationOpenedResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.RegisterDeviceResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateDeviceLocationResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateUserIdResponse;
import com.bralevo.middle.push.ezpush.sdk.net.TCPChannel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Implementation of EzPush domain messages and services and socket connection management
 */
public class PushMessageService {
    private static final String TAG = "ezPush";
    public static final String EZ_DEVICE_REGISTERED = "ezPushDeviceRegistered";
    private static final String EZ_DEVICE_TOKEN = "ezPushDeviceToken";
    private static final int ANDROID_PLATFORM_ID = 2; // platform identifier sent with device registration
    private final IConnectionDetails connectionDetails;
    private final Context context;
    private String contextId = null;
    private TCPChannel connection;
    /**
     * Requests waiting for a context id; it is only touched on socketExecutor, which is why a
     * non-thread-safe LinkedList is enough.
     */
    private final Queue<EzPushRequest> messageQueue = new LinkedList<>();
    /**
     * Single thread, so connect, send, flush and destroy run one at a time in submission order,
     * and connection and messageQueue are only changed here.
     */
    private Executor socketExecutor = Executors.newSingleThreadExecutor();
    private final SharedPreferences preferences;

    PushMessageService(IConnectionDetails connectionDetails, Context context, SharedPreferences preferences) {
        this.connectionDetails = connectionDetails;
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Opens socket connection to the configured EzPush server
     * and waits to receive contextId
     */
    public void connect() {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any live channel is killed before replacing it, so only one socket reads at a
                // time.
                if (connection != null && connection.isRunning()) {
                    connection.kill();
                }
                connection = createReaderThread(connectionDetails);
            }
        });
    }

    /**
     * Create TCP connection using ConnectionDetails instance
     * @param connectionDetails EzPush host, port and SSL flag
     * @return new TCPChannel, or null if it could not be created
     */
    private TCPChannel createReaderThread(IConnectionDetails connectionDetails) {
        TCPChannel out = null;
        try {
            // The handler gets a reference back to this service so parsed responses are sent back
            // here.
            out = new TCPChannel(connectionDetails.getServerIp(), connectionDetails.getServerPort(), connectionDetails.useSSL(), new EzPushMessageHandler(this));
        } catch (Exception e) {
        }
        return out;
    }

    /**
     * Registers the device token with EzPush unless the device is already registered with this token
     *
     * @param deviceToken GCM device token
     * @param ezPushApplicationId ezPush application id (from SDKInfo object)
     * @param timeZone timezone offset from UTC
     * @param language user language
     */
    public void registerDevice(String deviceToken, String ezPushApplicationId, int timeZone, String language) {
        // The registered flag lives in preferences, so once the server confirms, later launches
        // skip registration; a token other than the last one sent clears it, so a refreshed token
        // is registered again.
        if (!deviceToken.equals(preferences.getString(EZ_DEVICE_TOKEN, null))) {
            preferences.edit().putBoolean(EZ_DEVICE_REGISTERED, false).putString(EZ_DEVICE_TOKEN, deviceToken).apply();
        }
        if (!preferences.getBoolean(EZ_DEVICE_REGISTERED, false)) {
            // contextId may still be null here; send queues the request, and onCreateContext sets
            // the real id before it is resent.
            DeviceRegistrationRequest deviceRegistrationRequest = new DeviceRegistrationRequest(contextId, getHWID(context), ANDROID_PLATFORM_ID, deviceToken, ezPushApplicationId);
            deviceRegistrationRequest.setTimeZone(timeZone);
            deviceRegistrationRequest.setLanguage(language);
            send(deviceRegistrationRequest);
        }
    }

    /**
     * Gets the android id as device identifier
     * @return android id
     */
    public static String getHWID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Closes the socket, clears pending messages and clears contextId
     */
    public void destroy() {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // connected() also needs a contextId, so a socket that is running but has no
                // context yet is not killed here.
                if (connected()) {
                    connection.kill();
                }
                messageQueue.clear();
                // Cleared on the executor after the socket check, together with the socket and
                // queue.
                contextId = null;
            }
        });
    }

    /**
     * Check if the socket is connected and has received contextId
     * @return true when socket is properly opened and contextId is set
     */
    public boolean connected() {
        // A running socket alone is not enough: writes wait until the server has assigned a
        // context.
        return connection != null && connection.isRunning() && contextId != null;
    }

    /**
     * @param userIdentity User unique id for EzPush
     */
    public void updateUserIdentity(final String userIdentity, final String applicationId) {
        send(new UpdateUserIdentityRequest(contextId, getHWID(context), applicationId, userIdentity));
    }

    private void send(final EzPushRequest message) {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (connected()) {
                    connection.write(new Gson().toJson(message));
                } else {
                    // A channel is only created here when no reader thread is alive (one that has
                    // just been started counts), so a burst of sends waiting for a context reuses
                    // the pending channel.
                    if (connection == null || !connection.isAlive()) {
                        connection = createReaderThread(connectionDetails);
                    }
                    messageQueue.add(message);
                }
            }
        });
    }

    /**
     * Sends geolocation information of the user
     * @param location geolocation object
     */
    public void onLocationChanged(Location location) {
        send(new UpdateLocationRequest(contextId, getHWID(context), location.getLongitude(), location.getLatitude()));
    }

    /**
     * Update the tags for the user.
     * @param tags List of tags
     */
    public void updateUserTags(List<UpdateUserTags.Tag> tags) {
        send(new UpdateUserTags(contextId, getHWID(context), EzPushSDK.getEzPushApplicationId(context), tags));
    }

    /**
     * Replies to the heartbeat
     */
    public void heartbeatNotification() {
        send(new HeartbeatRequest());
    }

    /**
     * Request context information for this device
     */
    public void onSocketConnected() {
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    // The context request is written directly rather than through send, which
                    // would queue it forever because connected() needs the context this request
                    // asks for.
                    connection.write(new Gson().toJson(new ContextRequest(String.valueOf(System.currentTimeMillis()))));
                }
            }
        });
    }

    /**
     * Handles RegisterDeviceResponse, registration to the EzPush has succeeded
     */
    public void successfulRegistration(RegisterDeviceResponse response){
        preferences.edit().putBoolean(EZ_DEVICE_REGISTERED, true).apply();
    }

    /**
     * Stores the EzPush context and resends queued messages with it
     */
    public void onCreateContext(CreateContextResponse response){
        // Set on the handler's thread, not the executor, so the flush below reads the new id.
        this.contextId = response.getContextId();
        socketExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each queued request gets the new context id and goes back through send; since
                // connected() is now true they are written, and any that fail are queued again.
                while (!messageQueue.isEmpty()) {
                    EzPushRequest message = messageQueue.poll();
                    message.setContextId(contextId);
                    send(message);
                }
            }
        });
    }

    /**
     * Handle update location response
     */
    public void onLocationUpdate(UpdateDeviceLocationResponse response){

    }

    /**
     * Handle notification opened response
     */
    public void notificationOpened(NotificationOpenedResponse response){

    }

    /**
     * Handle update of user id response
     */
    public void onUserIdUpdated(UpdateUserIdResponse response){

    }

    private final String NOTIFICATION_ID = "nid";
    private final String APP_CODE = "applicationId";

    public void onNewIntent(Intent intent){
        // A notification counts as opened only if the intent has both extras and its app id
        // matches the stored application id, ignoring case.
        if (intent.getExtras() != null) {
            String notificationId = intent.getExtras().getString(NOTIFICATION_ID, null);
            String appId = intent.getExtras().getString(APP_CODE, null);
            if (notificationId != null && appId != null && appId.equalsIgnoreCase(EzPushSDK.getEzPushApplicationId(context))){
                send(new NotificationOpenedRequest(contextId, getHWID(context), appId, notificationId));
            }
        }
    }
}
