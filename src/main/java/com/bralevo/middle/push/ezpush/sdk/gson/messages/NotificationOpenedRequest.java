/*
 * Reports that a notification was opened. The constructor keeps the context id at the top level
 * and puts the hardware id, application id and notification id in a nested object that Gson writes
 * under "data". setContextId later replaces only the top-level id.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class NotificationOpenedRequest extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.push/notificationOpened/1.0";

    private NotificationOpenedRequest.Data data = new NotificationOpenedRequest.Data();

    private class Data {
        private String hwid;
        private String applicationId;
        private String notificationId;
    }

    private String contextId;

    public NotificationOpenedRequest(String contextId, String hwid, String applicationId, String notificationId) {
        this.contextId = contextId;
        data.hwid = hwid;
        data.applicationId = applicationId;
        data.notificationId = notificationId;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
