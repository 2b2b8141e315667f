/*
 * Wraps the user data JSON as a POST message of type MSG_SET_USER_DATA. Only the reference is
 * final: the JSONObject is shared with the caller, so edits made to it before the message is sent
 * travel with it.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

/**
 * User details the app set, queued as a report to the server.
 */
public class DYSetUserDataEventMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final JSONObject mUserData;

    public DYSetUserDataEventMsg(JSONObject userData) {
        mUserData = userData;
    }

    public JSONObject getUserData() {
        return mUserData;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_SET_USER_DATA;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
