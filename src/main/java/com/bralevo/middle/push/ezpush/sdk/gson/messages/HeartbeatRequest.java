/*
 * Heartbeat message whose body holds only the qualifier; setContextId does nothing because the
 * message carries no context id.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class HeartbeatRequest extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.context/heartbeatRequest";

    public HeartbeatRequest() {
    }

    @Override
    public void setContextId(String contextId) {
    }
}
