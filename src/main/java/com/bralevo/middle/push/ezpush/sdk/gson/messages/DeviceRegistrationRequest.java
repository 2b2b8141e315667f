/*
 * Builds the device-registration message. The context id sits at the top level, and a nested data
 * object carries platform, push token, language and time zone, plus an _id object that pairs the
 * application id with the hardware id. The constructor fills every field except language and time
 * zone, which stay null and 0 until their setters run.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationRequest extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.push.devreg/registerDevice/1.0";

    private String contextId;

    private class Id {
        private String applicationId;
        private String hwid;
    }

    private class Data {
        private String language;
        private int platform;
        private String pushToken;
        private int timeZone;
        /**
         * Gson writes this under the key "_id" instead of the field name.
         */
        @SerializedName("_id")
        private Id id = new Id();
    }

    private Data data = new Data();

    public DeviceRegistrationRequest(String contextId, String hwid, int platform, String pushToken, String applicationId) {
        this.contextId = contextId;
        data.platform = platform;
        data.pushToken = pushToken;
        data.id.applicationId = applicationId;
        data.id.hwid = hwid;
    }

    public void setLanguage(String language) {
        data.language = language;
    }

    public void setTimeZone(int timeZone) {
        data.timeZone = timeZone;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
