/*
 * Recommendation request for a widget, sent as POST with type MSG_GET_RECOMMENDATION. It keeps the
 * widget id, context, an items-id-only flag and the user's affinities, and on completion passes
 * the response's slots array to the caller's listener, also dispatching a tracking event when
 * slots exist.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.engine.DYRecommendationListenerItf;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;
import com.weldevex.userdata.DYUserDataHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class DYGetRecommendationMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private String mWidgetId;

    public JSONObject getWidget() {
        return mWidget;
    }

    public void setWidget(JSONObject mWidget) {
        this.mWidget = mWidget;
    }

    private JSONObject mWidget;
    private JSONObject mContext;
    private String mAffinities;
    private DYRecommendationListenerItf mListener;
    private boolean mItemsIdOnly;
    public DYGetRecommendationMsg(String widgetId ,JSONObject context,boolean itemsIdOnly,DYRecommendationListenerItf listener) {
        mContext = context;
        mWidgetId = widgetId;

        // Affinities are read once here, so later changes to user data do not reach a request that
        // is already built.
        mAffinities = DYUserDataHandler.getInnerUserData().getUserAffinities();
        mItemsIdOnly = itemsIdOnly;
        mListener=listener;
    }

    public DYRecommendationListenerItf  getListener(){
        return mListener;
    }

    public boolean getItemsIdOnly(){
        return mItemsIdOnly;
    }
    public JSONObject getContext() {
        return mContext;
    }

    public String getWidgetId() {
        return mWidgetId;
    }

    public String getAffinities() {
        return mAffinities;
    }

    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_GET_RECOMMENDATION;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }

    @Override
    public void completeFunc(DYHttpResponse response) {
        // The base handling runs first, before the slots are parsed.
        super.completeFunc(response);
        // Stays null unless a 200 response carries a slots array, so every failure path reports
        // null to the listener.
        JSONArray slots = null;
        if (response.getStatusCode() == 200) {
            try {
                JSONObject resAsJson = response.getResponseJson();
                if (resAsJson != null) {
                    slots = resAsJson.optJSONArray("slots");
                    DYLogger.d(DYStrUtils.buildStr("Got recommendation results, slots=", slots));
                    if (slots != null) {
                        // The tracking event gets the whole response JSON, not just the slots, and
                        // goes out through the inherited mDispatcher as DY_TRACK_RCOM_EVENT.
                        DYTrackRcomEvent trackEventMsg = new DYTrackRcomEvent(mContext, mWidgetId, resAsJson, "WIMP", null);
                        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_TRACK_RCOM_EVENT, trackEventMsg));
                    }
                } else {
                    DYLogger.d(DYStrUtils.buildStr("Got recommendation results, slots is null"));
                }
            } catch (Exception e) {
                DYLogger.d(DYStrUtils.buildStr("Got recommendation results, err=", e.getMessage()));
            }
        } else {
            DYLogger.d(DYStrUtils.buildStr("Got recommendation results, http is not ok"));
        }

        // Reached on every path, success or not, so a listener must handle a null slots argument.
        if(mListener!=null){
            mListener.onRecommendationResult(slots);
        }

    }
}
