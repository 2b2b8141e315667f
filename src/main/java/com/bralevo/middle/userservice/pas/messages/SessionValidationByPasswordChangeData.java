package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Present when the user must change the password before the session may be used.
 */
public class SessionValidationByPasswordChangeData {

    @SerializedName("reason")
    private String reason;

    public String getReason() {
        return reason;
    }
}
