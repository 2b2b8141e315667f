/*
 * Immutable event message pairing a smart action's id with its loaded JSON data. Neither value is
 * checked for null, and the JSON object is shared with the caller rather than copied.
 */
package com.weldevex.eventsdispatcher.msgs;

import org.json.JSONObject;

public class DYSmartActionLoadedMsg implements DYEventBaseMsgItf {

    private final String mSmartActionId;
    private final JSONObject mSmartActionData;

    public DYSmartActionLoadedMsg(String smartActionId, JSONObject smartActionData) {
        mSmartActionId = smartActionId;
        mSmartActionData = smartActionData;
    }

    public String getSmartActionId() {
        return mSmartActionId;
    }

    public JSONObject getSmartActionData() {
        return mSmartActionData;
    }
}
