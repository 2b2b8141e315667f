package com.pribelix.android.sdk.internal.content.rich;

import org.json.JSONObject;

import java.util.List;

/**
 * Receives the message states of a rich inbox sync; null means the server has nothing new.
 */
public interface GetMessagesResponseHandler {

    void onSuccess(List<JSONObject> messages);

    void onFailure(String message);
}
