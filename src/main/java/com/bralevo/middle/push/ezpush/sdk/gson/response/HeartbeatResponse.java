/*
 * Heartbeat notification from the server, marked only by its qualifier constant.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class HeartbeatResponse extends EzPushResponse {
    public static String QUALIFIER = "pt.openapi.context/heartbeatNotification";
}
