/*
 * Calls the rich inbox endpoints through HttpClient. PUT requests flag one message as deleted or
 * read; a paged GET collects messages across repeated requests keyed by a state hash; another GET
 * fetches one message and builds a RichMessage from it. Results reach callers only through
 * callbacks, and the two PUT methods report nothing back beyond logging. richInboxGetState calls
 * itself from its own response callback, passing the growing message list and a call counter into
 * each request. It stops when the server reports that sync is complete or when the counter passes
 * its limit.
 */
package com.pribelix.android.sdk.internal.content.rich;

import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.HttpJSONResponseHandler;
import com.pribelix.android.sdk.internal.network.HttpResponseHandler;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.rich.RichMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichMessageService {

    /**
     * All three collaborators are set once in the constructor and shared by every request this
     * service makes.
     */
    private HttpClient httpClient;
    private PayloadBuilder payloadBuilder;
    private Settings settings;

    public RichMessageService(HttpClient httpClient, PayloadBuilder payloadBuilder, Settings settings) {
        this.httpClient = httpClient;
        this.payloadBuilder = payloadBuilder;
        this.settings = settings;
    }

    /**
     * Marks a rich message as deleted on the server
     * based on the message id
     *
     * @param messageId Message id
     */
    public void deleteMessage(int messageId) {
        // Sends {"deleted":true} to the message's URL. No response handler is passed, so the
        // server's answer is not checked here; URL-encoding and JSON errors are only logged.
        try {
            String url = PribelixEndpoints.getRichInboxGetMessageUrl(messageId, settings);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deleted", true);
            httpClient.httpPut(url, jsonObject);
        } catch (JSONException e) {
            Logger.e("OLRichLibrary: JSON Error in DeleteMessage: " + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("OLRichLibrary: Encoding Error in DeleteMessage: " + e);
        }
    }

    /**
     * Method for updating rich message status
     *
     * @param messageId Message id
     */
    public void updateMessageReadStatus(int messageId) {
        // Sends {"read":true} to the same per-message URL used by deleteMessage. As there, the
        // outcome is not reported to the caller.
        try {
            String url = PribelixEndpoints.getRichInboxGetMessageUrl(messageId, settings);
            JSONObject objectJson = new JSONObject();
            objectJson.put("read", true);
            httpClient.httpPut(url, objectJson);
        } catch (JSONException e) {
            Logger.e("OLRichLibrary: JSON Error in UpdateMessageRead: " + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("OLRichLibrary: Encoding Error in UpdateMessageRead: " + e);
        }
    }

    /**
     * Get Rich Messages From Server
     *
     * @param stateHash       current state hash of the local inbox
     * @param apiCallCount    number of requests made so far in this sync
     * @param messages        messages collected so far
     * @param responseHandler receives the collected messages or the failure
     */
    public void richInboxGetState(final String stateHash, final int apiCallCount, final ArrayList<JSONObject> messages, final GetMessagesResponseHandler responseHandler) {
        // Besides stateHash, the query carries the app key, tracking id and timezone added by
        // payloadBuilder. If the URL cannot be encoded, only a warning is logged and
        // responseHandler is never called.
        try {
            String url = PribelixEndpoints.getRichInboxGetMessageUrl(settings);
            Map<Object, Object> parameters = new HashMap<>();
            parameters.put("stateHash", stateHash);
            payloadBuilder.insertAppKeyAndTrackingId(parameters);
            payloadBuilder.insertTimezone(parameters);

            httpClient.httpGet(url, parameters, new HttpResponseHandler() {
                @Override
                public void onFailure(IOException e) {
                    Logger.e("OLRichLibrary: GetState Failure " + e + ": " + e);
                    if (responseHandler != null) {
                        responseHandler.onFailure("Failure occured when fetching rich messages. Error: " + e.getMessage());
                    }
                }

                @Override
                public void onError(String data, int code) {
                    // A 304 means the server has nothing new for this state hash, and the handler
                    // receives null rather than a list. This also happens on a follow-up page, in
                    // which case messages gathered on earlier pages are not passed on.
                    if (code == 304) {
                        Logger.d("No new rich content from server");
                        if (responseHandler != null) {
                            responseHandler.onSuccess(null);
                        }
                    } else {
                        Logger.e("OLRichLibrary: GetState Error, code: " + code + ", data: " + data);
                        if (responseHandler != null) {
                            responseHandler.onFailure("Error occured while fetching rich messages. HTTP error code: " + code + ", response: " + data);
                        }
                    }
                }

                @Override
                public void onResponse(String data) {
                    try {
                        Logger.d("OLRichLibrary: GetState Success: " + data);
                        JSONObject responseObject = new JSONObject(data);
                        Logger.d("OLRichLibrary: Response String: " + responseObject.getJSONArray("notification"));
                        JSONArray array = responseObject.getJSONArray("notification");
                        Logger.d("OLRichLibrary: Array Length: " + array.length());
                        // If state_hash is missing, the current hash is reused. If
                        // synchronisation_complete is missing, it counts as true, which ends the
                        // paging after this page.
                        String newStateHash = responseObject.optString("state_hash", stateHash);
                        boolean syncComplete = responseObject.optBoolean("synchronisation_complete", true);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // Entries are treated as duplicates when both have the same "id" read
                            // with optLong. An entry with no id reads as 0, so two id-less entries
                            // count as the same message.
                            boolean containsMessage = Utils.collectionContains(messages, jsonObject, new Comparator<JSONObject>() {
                                @Override
                                public int compare(JSONObject lhs, JSONObject rhs) {
                                    return lhs.optLong("id") == rhs.optLong("id") ? 0 : -1;
                                }
                            });

                            if (!containsMessage) {
                                messages.add(jsonObject);
                            }
                        }
                        // The counter check happens before the next request. For example, a
                        // response to a call made with apiCallCount 20 still requests one more
                        // page with 21, and that call then finishes with whatever has been
                        // collected.
                        if (!syncComplete && apiCallCount <= 20) {
                            richInboxGetState(newStateHash, apiCallCount + 1, messages, responseHandler);
                        } else {
                            if (responseHandler != null) {
                                responseHandler.onSuccess(messages);
                            }
                        }

                    } catch (JSONException ex) {
                        // A malformed response is logged and reported to the handler as a failure.
                        Logger.d("OLRichLibrary: GetState Success JSON Error: " + ex);
                        if (responseHandler != null) {
                            responseHandler.onFailure("Error occured while parsing rich messages. Error: " + ex.getMessage());
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException ex) {
            Logger.w("OLRichLibrary: GetState UnsupportedEncodingException: " + ex);
        }
    }

    /**
     * responseHandler is called without a null check on every path, so it must not be null.
     * messageDate is only used when it is positive.
     */
    public void richMessageGet(int messageId, final long messageDate, final RichReturnMessage responseHandler) {
        final String richMessageGetUrl;
        try {
            richMessageGetUrl = PribelixEndpoints.getRichInboxGetMessageUrl(messageId, settings);
        } catch (UnsupportedEncodingException e) {
            Logger.e("Could not encode tracking id:" + e);
            responseHandler.onFail();
            return;
        }
        httpClient.httpGet(richMessageGetUrl, new HttpJSONResponseHandler() {
            @Override
            public void onFailure(IOException e) {
                Logger.e("OLRichLibrary: Get Rich Message Error: " + e);
                responseHandler.onFail();
            }

            @Override
            public void onError(String data, int code) {
                Logger.e("OLRichLibrary: Get Rich Message Error, code:" + code + ": data: " + data);
                responseHandler.onFail();
            }

            @Override
            public void onResponse(JSONObject data) {
                Logger.d("OLRichLibrary: GetOne Success: " + data);
                try {
                    // Create a rich object
                    RichMessage temp = new RichMessage(data);
                    // If the message has a date try to change it
                    if (messageDate > 0) {
                        data.put("created", messageDate);
                    }
                    responseHandler.onSuccess(temp);
                } catch (JSONException e) {
                    Logger.e("Json error in parsing rich message content response", e);
                    responseHandler.onFail();
                }
            }

            // Runs when the response body cannot be parsed as JSON at all, before onResponse would
            // be reached.
            @Override
            public void onJsonException(JSONException e) {
                // On a JSON parse failure the handler is told through onFail.
                Logger.w("OLRichLibrary: Rich message get JSONException: " + e);
                responseHandler.onFail();
            }
        });
    }
}
