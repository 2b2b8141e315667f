package com.pribelix.android.sdk.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pribelix.android.sdk.OlAndroidLibrary;
import com.pribelix.android.sdk.internal.config.ConfigService;
import com.pribelix.android.sdk.internal.content.rich.DatabaseHandler;
import com.pribelix.android.sdk.internal.content.rich.GetMessagesResponseHandler;
import com.pribelix.android.sdk.internal.content.rich.RichInboxInfo;
import com.pribelix.android.sdk.internal.content.rich.RichMessageService;
import com.pribelix.android.sdk.internal.content.rich.RichReturnMessage;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.view.ImageCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To be instantiated in a developer's app. Contains functionality to fetch
 * messages from the server, load messages from a local DB.
 */
public class RichMessageUtility {

    private Context context;

    private OLRichMessageAdapter richMessageAdapter;
    private RichMessageService richMessageService;
    private ConfigService configService;
    private RichInboxInfo richInboxInfo;
    private Settings settings;

    /**
     * A single thread queues calls to getMessagesFromPribelix, so two syncs never overlap and
     * the second sees the sync date written by the first.
     */
    private final ExecutorService syncService = Executors.newFixedThreadPool(1);

    public RichMessageUtility(Context c) {
        context = c;
        settings = Settings.getInstance(c);
        richInboxInfo = new RichInboxInfo(c, settings);
        richMessageService = new RichMessageService(HttpClient.getInstance(c), PayloadBuilder.getInstance(settings), settings);
        configService = ConfigService.getInstance(settings, HttpClient.getInstance(c));
    }

    public void setArrayAdapter(OLRichMessageAdapter aRichMessageAdapter) {
        richMessageAdapter = aRichMessageAdapter;
    }

    @Deprecated
    public void getMessagesFromPribelix() {
        getMessagesFromPribelix(null);
    }

    public void getMessagesFromPribelix(RichMessagesResponseHandler responseHandler) {
        syncService.execute(new Runnable() {
            @Override
            public void run() {
                getMessagesFromPribelixAsync(responseHandler);
            }
        });
    }

    /**
     * Returns true when the last sync was less than the configured limit ago (default 60 s). For
     * example, a sync 45 s ago with a 60 s limit returns true. A missing sync date always allows a
     * sync.
     */
    private boolean checkSyncWithinTimePeriod() {
        boolean res = false;

        // if the last sync date is within the sync period don't sync
        Date lastSyncDate = settings.getRichInboxSyncDate();
        if (lastSyncDate != null) {

            // sync at most once every 60 seconds by default
            long maxSyncTime = configService.integerValue(ConfigService.ConfigServiceType.RICH_INBOX, "sync_time_limit_s", 60);
            Date currentDate = new Date();
            // Integer division truncates, so 59.9 s counts as 59 and still falls within a 60 s
            // window.
            long secondsSinceLastSync = (currentDate.getTime() - lastSyncDate.getTime()) / 1000;

            // if the time since last sync is less than the time limt don't sync
            if (secondsSinceLastSync < maxSyncTime) {
                res = true;
            }
        }

        return res;
    }

    @Deprecated
    public void getMessagesFromPribelixAsync(final RichMessagesResponseHandler responseHandler) {
        // if the device already synced within the sync time window don't sync
        // return the saved rich messages
        if (checkSyncWithinTimePeriod() == true) {
            if (responseHandler != null) {
                DatabaseHandler db = new DatabaseHandler(context);
                final List<RichMessage> richMessages = db.getAllMessages();
                db.close();

                // Post the response handler to the main looper
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    public void run() {
                        responseHandler.onSuccess(richMessages);
                    }
                });

            }
            return;
        }

        final CountDownLatch syncLatch = new CountDownLatch(1);

        //1) Get the MD5 for the table
        String dbHash = getTableHash(); 
        //2) GetState call with MD5
        Logger.d("DB Hash is: " + dbHash);
        settings.getAppKey();
        settings.getTrackingId();

        final GetMessagesResponseHandler getMessagesResponseHandler = new GetMessagesResponseHandler() {

            @Override
            public void onSuccess(List<JSONObject> messages) {

                DatabaseHandler db = new DatabaseHandler(context);

                try {
                    //If nothing to update, return
                    if (messages == null) {
                        if (responseHandler != null) {
                            responseHandler.onSuccess(db.getAllMessages());
                        }
                        syncLatch.countDown();
                    } else {

                        //First get all IDs in local db in List
                        List<Integer> currentLocalData = db.getAllRemoteIds();
                        //Set to track messages from server that have been flagged for Deletion
                        JSONObject messagesMarkedForDeletion = new JSONObject();

                        // One count per server entry. Entries that need no download count down at
                        // once; downloads count down in their callbacks. An entry that throws
                        // JSONException never counts down, so waiters then rely on the 30 second
                        // timeout.
                        final CountDownLatch messageDownloadLatch = new CountDownLatch(messages.size());
                        //Iterate through all the message in return such as ID: 123
                        for (JSONObject messageFromServer : messages) {
                            handleMessageFromServer(db, currentLocalData, messagesMarkedForDeletion, messageFromServer, messageDownloadLatch);
                        }

                        // local messages the server no longer returned are deleted
                        for (Integer remoteMessageId : currentLocalData) {
                            RichMessage richMessage = db.getMessageUsingRemoteId(remoteMessageId);
                            db.deleteMessage(richMessage);
                        }

                        // refresh the list view
                        refreshAdapter(db);

                        if (responseHandler != null) {
                            // on the UI thread wait for the downloads in a background task
                            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                                // wait for other images to load
                                AsyncTask<Void, Void, Integer> insertTask = new AsyncTask<Void, Void, Integer>() {
                                    @Override
                                    protected void onPostExecute(Integer iCount) {
                                        super.onPostExecute(iCount);

                                        DatabaseHandler db = new DatabaseHandler(context);
                                        responseHandler.onSuccess(db.getAllMessages());
                                        db.close();

                                        syncLatch.countDown();
                                    }

                                    @Override
                                    protected Integer doInBackground(Void... params) {
                                        try {
                                            // Proceeds after at most 30 seconds even if downloads
                                            // are still running; messages that have not arrived
                                            // yet are just missing from the list reported.
                                            messageDownloadLatch.await(30, TimeUnit.SECONDS);
                                        } catch (InterruptedException e) {
                                        }
                                        return 0;
                                    }
                                };

                                // *must* be executed on the UI thread
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                {
                                    // need to use differnet execute command depanding on version as version 10 and below only process on one thread.
                                    // THREAD_POOL_EXECUTOR enables multi-threaded execution
                                    insertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                } else {
                                    insertTask.execute(new Void[0]);
                                }
                            } else {
                                try {
                                    messageDownloadLatch.await(30, TimeUnit.SECONDS);
                                } catch (InterruptedException e) {
                                }

                                DatabaseHandler db1 = new DatabaseHandler(context);
                                responseHandler.onSuccess(db1.getAllMessages());
                                db1.close();

                                syncLatch.countDown();
                            }
                        } else {
                            syncLatch.countDown();
                        }

                        // Replaces the flagged set with only the ids the server still returned, so
                        // flags for messages it has dropped are cleared.
                        richInboxInfo.setFlaggedDeletions(messagesMarkedForDeletion);
                    }
                } finally {
                    db.close();
                }
            }

            public void onFailure(String message) {
                if (responseHandler != null) {
                    responseHandler.onFailure(message);
                }
                syncLatch.countDown();
            }

            // For each server entry it either re-sends a delete for a locally flagged id,
            // downloads a message the device does not have, or reconciles the read state of one it
            // does.
            private void handleMessageFromServer(DatabaseHandler db,
                                                 List<Integer> remoteIds,
                                                 JSONObject messagesMarkedForDeletion,
                                                 JSONObject messageFromServer,
                                                 final CountDownLatch messageDownloadLatch) {

                try {
                    // Get the message ID
                    int messageID = messageFromServer.getInt("id");

                    //Check to see if local DB already has the message
                    RichMessage richMessage = db.getMessageUsingRemoteId(messageID);

                    boolean messageRequiresDownload = false;

                    if (richMessage == null) {
                        //Messages from Server are not in local DB
                        //Check if locally flagged for deletion
                        if (richInboxInfo.isFlaggedForDeletion(messageID)) {
                            //Message has been deleted but GetState still returning it
                            //Issue a delete message call to ensure server is clean
                            richMessageService.deleteMessage(messageID);
                            messagesMarkedForDeletion.put(Integer.toString(messageID), true);
                        } else {
                            messageRequiresDownload = true;
                            //Message no longer in Local DB
                            //Issue a rich message Get call (get single message)
                            //Parse JSON response and create object
                            //Add message to local DB
                            richMessageService.richMessageGet(
                                    messageID,
                                    messageFromServer.optLong("delivered_at", -1),
                                    new RichReturnMessage() {
                                        @Override
                                        public void onSuccess(RichMessage msg) {

                                            // Add to database
                                            DatabaseHandler hdb = new DatabaseHandler(context);
                                            try {
                                                hdb.addMessage(msg);
                                                refreshAdapter(hdb);
                                            } finally {
                                                hdb.close();
                                                messageDownloadLatch.countDown();
                                            }
                                        }

                                        @Override
                                        public void onFail() {
                                            messageDownloadLatch.countDown();
                                        }
                                    }
                            );
                        }
                    } else {
                        //Messages from Server ARE in local DB
                        remoteIds.remove(Integer.valueOf(richMessage.getMessageId()));

                        // need to check if the sever says this is now read
                        if (messageFromServer.getInt("read") != 0) {
                            db.setMessageAsRead(richMessage);
                        }
                        // if it's been read locally send the read state to the server. 
                        else if (richMessage.isReadStatus() == true) {
                            //If message in DB is "Read" then issue a richMessageRead Call
                            richMessageService.updateMessageReadStatus(messageID);
                        }
                    }


                    if (!messageRequiresDownload) {
                        messageDownloadLatch.countDown();
                    }
                } catch (JSONException ex) {
                    Logger.e("OLRichLibrary: JSON Error in GetState: " + ex);
                }
            }
        };

        ArrayList<JSONObject> deviceChannels = new ArrayList<JSONObject>();
        richMessageService.richInboxGetState(dbHash, 0, deviceChannels, getMessagesResponseHandler);

        try {
            // Blocks the sync thread until a handler path counts down. On the UI-looper path that
            // happens only after onPostExecute, so the sync date below is written after results
            // are delivered.
            syncLatch.await();
        } catch (InterruptedException e) {
            Logger.w("InterruptedException thrown when getting rich inbox state:" + e);
        }

        settings.setRichInboxSyncDate(new Date());

    }

    ////////////////////////////////////
    //////                      ////////
    ////// Public API methods   ////////
    //////                      ////////
    ////////////////////////////////////

    /**
     * Deletes the passed RichMessage from the local DB. Also posts a delete call for its ID to the server.
     *
     * @param richMessage
     */
    public void deleteMessageFromDB(RichMessage richMessage) {
        deleteFromDB(richMessage);

        // generate an analytic event at the device level
        OlAndroidLibrary.getInstance(context).registerAppEvent("Delete", "Rich Message Deleted", richMessage.getPhash());
    }

    ////////////////////////////////////
    //////                      ////////
    ////// Public API methods   ////////
    ////// with device UUID     ////////
    //////                      ////////
    ////////////////////////////////////

    /**
     * Deletes the passed RichMessage from the local DB. Also posts a delete call for its ID to the server.
     * The client's own <a href="http://developer.android.com/reference/android/provider/Settings.Secure.html#ANDROID_ID">ANDROID_ID</a> can be passed in to generate
     * device level analytics associated with a specific user.
     *
     * @param richMessage
     * @param clientsOwnDeviceUUID a UUID generated by the client for the device
     */
    public void deleteMessageFromDB(RichMessage richMessage, String clientsOwnDeviceUUID) {
        deleteFromDB(richMessage);

        // generate an analytic event at the device level that can be associated with a specific user
        OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Delete", "Rich Message Deleted", richMessage.getPhash());
    }

    private void deleteFromDB(RichMessage richMessage) {
        DatabaseHandler db = new DatabaseHandler(context);

        //1) Remotely delete the RichMessage
        richMessageService.deleteMessage(richMessage.getMessageId());

        //2) Locally delete the RichMessage
        db.deleteMessage(richMessage);

        db.close();
        // need to set message to flagged for deletion locally incase we get a lagging get state that has not recorded this change.
        richInboxInfo.flagForDeletion(richMessage.getMessageId());
    }

    ////////////////////////////////////
    //////                      ////////
    ////// Public API methods   ////////
    //////                      ////////
    ////////////////////////////////////

    /**
     * Helper method that calls {@link RichMessageUtility#openMessage(String, RichMessage)} with an empty source page.
     *
     * @param message
     */
    public void openMessage(RichMessage message) {

        String sourcePage = "";
        openMessage(sourcePage, message);
    }


    ////////////////////////////////////
    //////                      ////////
    ////// Public API methods   ////////
    ////// with device UUID     ////////
    //////                      ////////
    ////////////////////////////////////

    /**
     * Marks the message as read remotely and locally and records a read event for the device.
     * The client's own <a href="http://developer.android.com/reference/android/provider/Settings.Secure.html#ANDROID_ID">ANDROID_ID</a> can be passed in to generate
     * device level analytics associated with a specific user.
     *
     * @param message
     * @param clientsOwnDeviceUUID a random string generated by the client for the device
     */
    public void openMessage(RichMessage message, String clientsOwnDeviceUUID) {

        //1) Update remote messge as read
        richMessageService.updateMessageReadStatus(message.getMessageId());

        //2) Check if locally read already 
        if (message.isReadStatus()) {
            // generate an analytic event at the device level that can be associated with a specific user
            OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Re-Read", "Rich Message Re-Read", message.getPhash());
        } 
        //Message has not been read else where, track as read
        else 
        {
            OlAndroidLibrary.getInstance(context).registerAppEventForDevice(clientsOwnDeviceUUID, "Read", "Rich Message Opened", message.getPhash());
        }
        //3) Locally mark the RichMessage as read 
        DatabaseHandler db = new DatabaseHandler(context);
        db.setMessageAsRead(message);
        db.close();
    }


    /**
     * Marks the message as read remotely and locally and records a read event for the given source page.
     *
     * @param sourcePage
     * @param message
     */
    public void openMessage(String sourcePage, RichMessage message) {
        if (sourcePage == null) {
            sourcePage = "";
        }
        //1) Update remote messge as read
        richMessageService.updateMessageReadStatus(message.getMessageId());

        //2) Check if locally read already 
        if (message.isReadStatus()) {
            OlAndroidLibrary.getInstance(context).registerAppEvent("Re-Read", "Rich " + sourcePage + " Message Re-Read", message.getPhash());
        } else {
            OlAndroidLibrary.getInstance(context).registerAppEvent("Read", "Rich " + sourcePage + " Message Opened", message.getPhash());
        }
        //3) Locally mark the RichMessage as read
        DatabaseHandler db = new DatabaseHandler(context);
        db.setMessageAsRead(message);
        db.close();
    }

    /**
     * Gets the message with the given local DB id.
     *
     * @param aListId
     * @return
     */
    public RichMessage getMessageForDisplay(int aListId) {
        DatabaseHandler db = new DatabaseHandler(context);
        RichMessage message = db.getMessage(aListId);
        db.close();
        return message;
    }

    /**
     * Returns the local DB id of the most recent message in the local DB and marks
     * it as read. Can be used to load the most recent message on startup.
     */
    public int getLatestMessageId() {
        DatabaseHandler db = new DatabaseHandler(context);
        RichMessage message = db.getLatestMessage();
        db.setMessageAsRead(message);
        db.close();
        // Throws if getLatestMessage returns null, so this assumes at least one stored message.
        return message.getLocalDbId();
    }

    /**
     * Method to be called to remove all expired messages.
     */
    public void removeExpiredMessages() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.deleteAllExpiredMessages();
        db.close();
    }

    /**
     * Returns all rich messages from the database.
     *
     * @return
     */
    public List<RichMessage> getAll() {
        DatabaseHandler db = new DatabaseHandler(context);
        List<RichMessage> richMessages = db.getAllMessages();
        db.close();
        return richMessages;
    }

    public String getTableHash() {
        DatabaseHandler db = new DatabaseHandler(context);
        JSONObject localMessages = db.getAllForHash();
        db.close();
        Logger.d("OLRichLibrary: GetState JSON String: " + localMessages.toString());
        return md5(localMessages.toString());
    }

    public static int getUnreadCount(Context c) {
        DatabaseHandler db = new DatabaseHandler(c);
        int unreadCount = db.getUnreadCount();
        db.close();
        return unreadCount;
    }

    /**
     * Reads the messages on the calling thread and hands them to the adapter, if one is set, on the
     * main thread, which owns the list view.
     */
    private void refreshAdapter(DatabaseHandler db) {
        final OLRichMessageAdapter adapter = richMessageAdapter;
        if (adapter != null) {
            final List<RichMessage> allMessages = db.getAllMessages();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    adapter.refresh(allMessages);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public Bitmap getImageForMessage(RichMessage message) {
        Bitmap b = null;
        if (message.getCardImageUrl() != null && !"".equals(message.getCardImageUrl())) {
            b = ImageCache.getBitmapFromMemCache(message.getCardImageUrl());
            if (b == null) {
                // Bitmap is not memory-cached. Attempt to load from DB
                DatabaseHandler db = new DatabaseHandler(context);
                try {
                    b = db.loadImageForMessage(message);
                } finally {
                    db.close();
                }
            }
        }

        return b;
    }

    public void saveImageForMessage(RichMessage message, Bitmap bitmap) {
        if (message.getCardImageUrl() != null && !"".equals(message.getCardImageUrl())) {
            DatabaseHandler db = new DatabaseHandler(context);
            try {
                db.addImageToMessage(message, bitmap);

                // Add this image to the memory cache too
                ImageCache.addBitmapToMemoryCache(message.getCardImageUrl(), bitmap);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string, or null if MD5 is unavailable.
     *
     * @param s
     * @return
     */
    private String md5(String s) {
        MessageDigest digest;
        String messageDigest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset, so the hash matches the server's only
            // while that charset encodes the JSON the same way.
            digest.update(s.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            // Two hex characters per byte; the 16-byte MD5 becomes a 32 character string. forDigit
            // gives lowercase letters.
            StringBuilder sb = new StringBuilder(len << 1);
            for (byte b : a) {
                sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            messageDigest = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            Logger.e("OLRichLibrary: Error Generating MD5: " + e);
        }
        return messageDigest;
    }
}
