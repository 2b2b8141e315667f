/*
 * Links a user identity to a registered device. The nested data object holds the identity and a
 * deviceRegistrationId pair of hardware id and application id, and the context id sits beside it
 * at the top level. The constructor fills every field, and setContextId swaps only the context id.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class UpdateUserIdentityRequest extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.push.devreg/updateUserId";

    private String contextId;

    private class Id {
        private String hwid;
        private String applicationId;
    }

    private class Data {
        private String userIdentity;
        private Id deviceRegistrationId = new Id();
    }

    private Data data = new Data();

    public UpdateUserIdentityRequest(String contextId, String hwid, String applicationId, String userIdentity) {
        this.contextId = contextId;
        data.userIdentity = userIdentity;
        data.deviceRegistrationId.hwid = hwid;
        data.deviceRegistrationId.applicationId = applicationId;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
