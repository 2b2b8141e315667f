package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

/**
 * PAS login response; sessionValidationData is present when the login needs a further step.
 */
public class LoginResponseMessage extends PassResponseMessage {

    @SerializedName("sessionValidationData")
    private SessionValidationData sessionValidationData;

    public SessionValidationData getSessionValidationData() {
        return sessionValidationData;
    }
}
