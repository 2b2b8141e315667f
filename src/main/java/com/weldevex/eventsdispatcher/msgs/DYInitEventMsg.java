package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

/**
 * Init was called; queued as the init request to the server.
 */
public class DYInitEventMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_INIT;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
