/*
 * Replaces the tags on a registered device. The message holds the context id and a data object
 * with the device's hardware and application ids and a list of key-value tags.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateUserTags extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.push.devreg/updateTags";

    private String contextId;

    private static class Id {
        private String hwid;
        private String applicationId;
    }

    private static class Data {
        private Id deviceRegistrationId = new Id();
        private List<Tag> tags = new ArrayList<>();
    }

    /**
     * Key-value pair that callers build and pass in; Gson writes each one as an object with "key"
     * and "value".
     */
    public static class Tag {
        private String key;
        private String value;

        public Tag(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    private Data data = new Data();

    public UpdateUserTags(String contextId, String hwid, String applicationId, @NonNull List<Tag> tags) {
        this.contextId = contextId;
        data.deviceRegistrationId.hwid = hwid;
        data.deviceRegistrationId.applicationId = applicationId;
        // The tags are added to this object's own list, so later additions or removals on the
        // caller's list do not change this request; a null list throws NullPointerException from
        // addAll.
        data.tags.addAll(tags);
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
