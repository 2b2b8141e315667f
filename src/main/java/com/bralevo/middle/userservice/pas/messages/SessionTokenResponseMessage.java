/*
 * Gson maps the JSON "sessionToken" object into SessionTokenData, whose own "sessionToken" field
 * holds the token string, and takes the user name from "username".
 */
package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

/**
 * PAS temporary authentication token response.
 */
public class SessionTokenResponseMessage extends PassResponseMessage {

    /**
     * The JSON nests an object under the same key as the string inside it.
     */
    @SerializedName("sessionToken")
    private SessionTokenData sessionTokenData;

    @SerializedName("username")
    private String userName;

    /**
     * Null when the response has no "sessionToken" object, as Gson leaves missing fields null.
     */
    public SessionTokenData getSessionTokenData() {
        return sessionTokenData;
    }

    public String getUserName() {
        return userName;
    }

    public static class SessionTokenData {
        @SerializedName("sessionToken")
        private String sessionToken;

        public String getSessionToken() {
            return sessionToken;
        }
    }
}
