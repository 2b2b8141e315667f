package com.bralevo.middle.userservice.pas.messages;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every PAS response carries: errorCode is 0 on success; otherwise the first action message,
 * or else playerMessage, tells the user why.
 */
public class PassResponseMessage {

    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("playerMessage")
    private String playerMessage;

    @SerializedName("actions")
    private Actions actions;

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlayerMessage() {
        return playerMessage;
    }

    public Actions getActions() {
        return actions;
    }

    public static class Actions {
        @SerializedName("messages")
        private Message[] messages;

        public Message[] getMessages() {
            return messages;
        }
    }

    public static class Message {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
