/*
 * Holds one page view's id, name, type and JSON context, and presents them to the HTTP base class
 * as a POST of type MSG_PAGE_VIEW. Every field is set once in the constructor. The context object
 * is kept by reference, so edits the caller makes to it later also show through this message.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

/**
 * A page view of the app, queued as a report to the server.
 */
public class DYPageViewEventMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final String mUniqueID;
    private final String mPageName;
    private final String mPageType;
    private final JSONObject mContext;

    public DYPageViewEventMsg(String uniqueID, String pageName, String pageType, JSONObject context) {
        mUniqueID = uniqueID;
        mPageName = pageName;
        mPageType = pageType;
        mContext = context;
    }

    public String getUniqueID() {
        return mUniqueID;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getPageType() {
        return mPageType;
    }

    public JSONObject getContext() {
        return mContext;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_PAGE_VIEW;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
