/*
 * Holds one entry for the waitingLogins list of WaitingMessagesInfo: a template id, the message
 * text and a type, each a plain string.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;

/**
 * A message waiting for the next login.
 */
public class WaitingLoginData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Only the identifier as stored; nothing here looks the template up or fills it in.
     */
    private String templateId;
    private String message;
    private String type;

    public WaitingLoginData() {
    }

    public WaitingLoginData(String templateId, String message, String type) {
        this.templateId = templateId;
        this.message = message;
        this.type = type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // For ("t1", "Hi", "x") this prints templateId=t1, message=Hi, type=x.
        return "WaitingLoginData [templateId=" + templateId + ", message=" + message + ", type=" + type + "]";
    }
}
