/*
 * Carries a device position for a location update, with the context id at the top level and the
 * hardware id and coordinates in a nested data object.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class UpdateLocationRequest extends EzPushRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.push.devreg/updateLocation";
    private String contextId;
    private class Data {
        private String hwid;
        private double latitude;
        private double longitude;
    }

    protected Data data = new Data();

    /**
     * Arguments come as longitude then latitude; each is stored in the field of the same name, so
     * the order of the arguments does not matter to the output.
     */
    public UpdateLocationRequest(String contextId, String hwid, double longitude, double latitude) {
        this.contextId = contextId;
        data.hwid = hwid;
        data.longitude = longitude;
        data.latitude = latitude;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
