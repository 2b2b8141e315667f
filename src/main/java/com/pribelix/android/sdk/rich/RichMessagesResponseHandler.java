package com.pribelix.android.sdk.rich;

import java.util.List;

/**
 * Receives the rich messages stored after a sync, or why the sync failed.
 */
public interface RichMessagesResponseHandler {

    void onSuccess(List<RichMessage> messages);

    void onFailure(String message);
}
