/*
 * Carries an app event name and its JSON properties, and presents them to the HTTP base class as a
 * POST of type MSG_TRACK_EVENT. Both values are set once, and the properties object is shared with
 * the caller, not copied.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

/**
 * An app event, queued as a report to the server.
 */
public class DYTrackCustomEventMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final String mEventName;
    private final JSONObject mProps;

    public DYTrackCustomEventMsg(String eventName, JSONObject props) {
        mEventName = eventName;
        mProps = props;
    }

    public String getEventName() {
        return mEventName;
    }

    public JSONObject getProps() {
        return mProps;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_TRACK_EVENT;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
