package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;

import java.util.HashMap;

/**
 * Message carrying an explicit full URL and parameter map.
 */
public class DYCustomHttpMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf{

    private HashMap<String, String> mParams;
    public DYCustomHttpMsg(String FullUrl,HashMap<String, String> params) {
        mParams = params;
        mFullUrl = FullUrl;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_CUSTOM_MSG;
    }

    @Override
    public int getHTTPMethod() {
        // Returns method code 1, the same as the other HTTP messages shown here.
        return 1;
    }

    public HashMap<String, String> getParams(){
        return mParams;
    }
}
