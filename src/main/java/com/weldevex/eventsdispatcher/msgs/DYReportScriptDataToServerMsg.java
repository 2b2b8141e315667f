/*
 * Wraps a script's JSON data as a POST message of type MSG_REPORT_SCRIPT_DATA. The object is kept
 * by reference, so changes the caller makes before sending are carried along.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

/**
 * Data a script asked to send to the server as it is.
 */
public class DYReportScriptDataToServerMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final JSONObject mData;

    public DYReportScriptDataToServerMsg(JSONObject data) {
        mData = data;
    }

    public JSONObject getData() {
        return mData;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_REPORT_SCRIPT_DATA;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
