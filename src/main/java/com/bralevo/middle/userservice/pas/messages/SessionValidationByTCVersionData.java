package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

/**
 * A terms and conditions version the user must accept: where to read it and how to name it.
 */
public class SessionValidationByTCVersionData {

    @SerializedName("tcVersionUrl")
    private String tcVersionUrl;

    @SerializedName("termVersionReference")
    private String termVersionReference;

    public String getTcVersionUrl() {
        return tcVersionUrl;
    }

    public String getTermVersionReference() {
        return termVersionReference;
    }
}
