package com.weldevex.http.messages;

import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYServerResponseEventMsg;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.settings.DYSettingsHandler;

/**
 * A message that goes to the server as one HTTP request. Its URL is the server path for its type
 * unless the message names a full URL itself; its answer goes out to every handler as a server
 * response event.
 */
public abstract class DYHttpBaseMsg {

    /**
     * The order fixes the ordinals that DYMsgQueueHandler indexes its per-type flags by.
     */
    public enum DYHttpMsgType {
        MSG_INIT, MSG_SETTINGS, MSG_GET_SCRIPTS, MSG_GET_DATA, MSG_TRACK_EVENT, MSG_TRACK_UNIT,
        MSG_PAGE_VIEW, MSG_SET_USER_DATA, MSG_ERROR_LOG, MSG_CUSTOM_MSG, MSG_GET_RECOMMENDATION,
        MSG_TRACK_RCOM_EVENT, MSG_TRACK_SMART_OBJECT, MSG_TRACK_SMART_ACTION, MSG_REPORT_SCRIPT_DATA,
        MSG_USER_IDENTIFIER
    }

    protected String mFullUrl;
    protected DYEventsDispatcher mDispatcher = DYEngine.getDispatcher();

    public abstract DYHttpMsgType getMsgType();

    /**
     * One of the Request.Method codes: 0 GET, 1 POST.
     */
    public abstract int getHTTPMethod();

    public String getFullUrl() {
        if (mFullUrl == null) {
            mFullUrl = DYSettingsHandler.getSettings().getServerUrl(getMsgType());
        }
        return mFullUrl;
    }

    public void completeFunc(DYHttpResponse response) {
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_ON_SERVER_RESPONSE, new DYServerResponseEventMsg(response)));
    }
}
