/*
 * Carries a list of unit names and one action for them as a POST message of type MSG_TRACK_UNIT.
 * DYMsgProcessor puts the array as given under "units" and the action's enum name under "action"
 * in the request body.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.dyconstants.DYunitAction;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONArray;

/**
 * Impressions or a click on units, queued as a report to the server.
 */
public class DYTrackUnitEventMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final JSONArray mNames;
    private final DYunitAction mAction;

    public DYTrackUnitEventMsg(JSONArray names, DYunitAction action) {
        mNames = names;
        mAction = action;
    }

    public JSONArray getNames() {
        return mNames;
    }

    public DYunitAction getAction() {
        return mAction;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_TRACK_UNIT;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
