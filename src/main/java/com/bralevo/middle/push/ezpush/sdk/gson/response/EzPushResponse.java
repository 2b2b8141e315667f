package com.bralevo.middle.push.ezpush.sdk.gson.response;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the messages the EzPush server sends; the qualifier names the message type.
 */
public class EzPushResponse {
    @SerializedName("qualifier")
    private String qualifier;

    @Override
    public String toString() {
        return "qualifier: " + qualifier;
    }
}
