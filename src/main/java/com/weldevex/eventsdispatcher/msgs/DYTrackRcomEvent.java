/*
 * Bundles the page context, widget id, recommendation data, event type and SKU list of one
 * recommendation event, and reports itself as a POST of type MSG_TRACK_RCOM_EVENT. Every value is
 * fixed at construction, but the JSON objects and the SKU array are kept by reference.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

/**
 * An impression or click on recommended items, queued as a report to the server.
 */
public class DYTrackRcomEvent extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private final JSONObject mContext;
    private final String mWidgetId;
    private final JSONObject mRecommendations;
    private final String mType;
    /**
     * The array is stored as given, so changing an element of the caller's array afterwards also
     * changes what this message carries.
     */
    private final String[] mSkus;

    public DYTrackRcomEvent(JSONObject context, String widgetId, JSONObject recommendations, String type, String[] skus) {
        mContext = context;
        mWidgetId = widgetId;
        mRecommendations = recommendations;
        mType = type;
        mSkus = skus;
    }

    public JSONObject getContext() {
        return mContext;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public JSONObject getRecommendations() {
        return mRecommendations;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getSkus() {
        return mSkus;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_TRACK_RCOM_EVENT;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }
}
