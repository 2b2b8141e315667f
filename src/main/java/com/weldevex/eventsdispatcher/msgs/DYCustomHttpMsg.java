/*
 * POST request that is also an event payload: it keeps a caller-given full URL and string
 * parameters and reports type MSG_CUSTOM_MSG.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import java.util.HashMap;

public class DYCustomHttpMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf{

    private HashMap<String, String> mParams;
    public DYCustomHttpMsg(String FullUrl,HashMap<String, String> params) {
        mParams = params;
        // mFullUrl is inherited from DYHttpBaseMsg.
        mFullUrl = FullUrl;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_CUSTOM_MSG;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }

    public HashMap<String, String> getParams(){
        return mParams;
    }
}
