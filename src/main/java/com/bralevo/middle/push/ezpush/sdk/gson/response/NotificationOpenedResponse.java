/*
 * EzPush notification-opened response; QUALIFIER is the qualifier naming this type.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class NotificationOpenedResponse extends EzPushResponse {
    public static final String QUALIFIER = "pt.openapi.push/notificationOpenedResponse";
}
