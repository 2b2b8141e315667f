package com.pribelix.android.sdk.internal.content.rich;

import com.pribelix.android.sdk.rich.RichMessage;

/**
 * Receives one rich message fetched from the server.
 */
public interface RichReturnMessage {

    void onSuccess(RichMessage message);

    void onFail();
}
