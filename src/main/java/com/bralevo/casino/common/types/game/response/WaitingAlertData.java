/*
 * Holds one alert as three strings, all kept as given: a message id, the message text and a
 * display type. WaitingMessagesInfo collects these in its waitingAlerts list.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * A waiting alert.
 */
public class WaitingAlertData implements IData {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private String message;
    /**
     * Free text; nothing here checks it against a fixed set of values.
     */
    private String displayType;

    public WaitingAlertData() {
    }

    public WaitingAlertData(String messageId, String message, String displayType) {
        this.messageId = messageId;
        this.message = message;
        this.displayType = displayType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    @Override
    public String toString() {
        // For ("m1", "Hi", "t") this prints messageId=m1, message=Hi, displayType=t, with the
        // strings unquoted.
        return "WaitingAlertData [messageId=" + messageId + ", message=" + message + ", displayType=" + displayType + "]";
    }
}
