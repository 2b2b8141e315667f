/*
 * Carries a server time response: the constructor fixes the message ID passed to ResponseMessage,
 * and the three fields have no setters, so their values come from Gson using the JSON keys in the
 * SerializedName annotations.
 */
package com.bralevo.middle.ums.message;

import com.google.gson.annotations.SerializedName;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.middle.model.ServerTimeInfo;

public class LiveServerTimeResponseMessage extends ResponseMessage {

    @SerializedName("serverTimeInfo")
    private ServerTimeInfo serverTimeInfo;

    @SerializedName("windowId")
    private String windowId;

    @SerializedName("umid")
    private Integer umid;

    public LiveServerTimeResponseMessage() {
        // Fixed ID handed to the superclass; toString prints it through the inherited ID field.
        super(23513);
    }


    public ServerTimeInfo getServerTimeInfo() {
        return serverTimeInfo;
    }

    public String getWindowId() {
        return windowId;
    }

    @Override
    public Integer getUmid() {
        return umid;
    }

    @Override
    public String toString() {
        return "LiveServerTimeResponseMessage [ID=" + ID + ", serverTimeInfo=" + serverTimeInfo + ", windowId='"
                + windowId + '\'' + ", umid=" + umid + ']';
    }
}
