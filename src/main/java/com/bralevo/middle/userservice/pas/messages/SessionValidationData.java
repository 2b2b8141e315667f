/*
 * Holds session validation data read by Gson: two arrays, each filled from the JSON key named in
 * its annotation and left null when that key is absent.
 */
package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

public class SessionValidationData {

    /**
     * The array can also be empty when the JSON holds an empty list.
     */
    @SerializedName("SessionValidationByTCVersionData")
    private SessionValidationByTCVersionData[] sessionValidationByTCVersionData;

    public SessionValidationByTCVersionData[] getSessionValidationByTCVersionData() {
        return sessionValidationByTCVersionData;
    }

    @SerializedName("SessionValidationByPasswordChangeData")
    private SessionValidationByPasswordChangeData[] sessionValidationByPasswordChangeData;

    public SessionValidationByPasswordChangeData[] getSessionValidationByPasswordChangeData() {
        return sessionValidationByPasswordChangeData;
    }

}
