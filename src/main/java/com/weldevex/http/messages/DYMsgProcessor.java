/*
 * Sends a batch of messages one by one, building a JSON body for every non-GET message. The body
 * starts from the user's identity JSON. It then gets the message type's enum name under "type" and
 * the fields of that type, read by casting the message to its class. A failure on one message is
 * logged and reported as an error log, and the loop goes on with the next.
 */
package com.weldevex.http.messages;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.eventsdispatcher.msgs.DYCustomHttpMsg;
import com.weldevex.eventsdispatcher.msgs.DYErrorLogMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYReportScriptDataToServerMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetUserDataEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackCustomEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackRcomEvent;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackUnitEventMsg;
import com.weldevex.http.DYAsyncHttpRequest;
import com.weldevex.http.volley.Request;
import com.weldevex.userdata.DYUserDataHandler;

import java.util.ArrayDeque;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns messages into requests: each POST carries the user's identity fields plus the fields of
 * its message type; GET requests (file downloads) carry no body.
 */
public class DYMsgProcessor {

    /**
     * Iterates without removing, so the deque still holds every message after this returns.
     */
    public void startSendingMsgsToServer(ArrayDeque<DYHttpBaseMsg> msgs) {
        for (DYHttpBaseMsg msg : msgs) {
            try {
                // GET messages get a null body, so only their URL and method reach the request.
                JSONObject body = msg.getHTTPMethod() == Request.Method.GET ? null : buildBody(msg);
                DYAsyncHttpRequest.sendHttpReq(msg, body);
            } catch (Exception e) {
                DYLogger.e(e, "Failed to send msg type=", msg.getMsgType());
                DYLogger.sendErrorLogMsg(e, "Failed to send msg type=" + msg.getMsgType());
            }
        }
    }

    JSONObject buildBody(DYHttpBaseMsg msg) throws JSONException {
        // Type-specific fields are put after the identity fields, so a type field with the same
        // key replaces the identity value.
        JSONObject body = DYUserDataHandler.getInnerUserData().toJson();
        body.put("type", msg.getMsgType().name());
        switch (msg.getMsgType()) {
            case MSG_TRACK_EVENT: {
                DYTrackCustomEventMsg event = (DYTrackCustomEventMsg) msg;
                body.put("name", event.getEventName());
                // Null properties become an empty object, so the "properties" key is always
                // present.
                body.put("properties", event.getProps() == null ? new JSONObject() : event.getProps());
                break;
            }
            case MSG_TRACK_UNIT: {
                DYTrackUnitEventMsg unit = (DYTrackUnitEventMsg) msg;
                body.put("units", unit.getNames());
                // The action is sent as its enum constant name.
                body.put("action", unit.getAction().name());
                break;
            }
            case MSG_PAGE_VIEW: {
                DYPageViewEventMsg page = (DYPageViewEventMsg) msg;
                // With org.json, putting a null value removes the key, so a getter that returns
                // null here leaves the field out rather than sending JSON null.
                body.put("pageId", page.getUniqueID());
                body.put("pageName", page.getPageName());
                body.put("pageType", page.getPageType());
                body.put("context", page.getContext());
                break;
            }
            case MSG_SET_USER_DATA:
                body.put("userData", ((DYSetUserDataEventMsg) msg).getUserData());
                break;
            case MSG_ERROR_LOG:
                body.put("error", ((DYErrorLogMsg) msg).getJsonError());
                break;
            case MSG_CUSTOM_MSG: {
                Map<String, String> params = ((DYCustomHttpMsg) msg).getParams();
                if (params != null) {
                    // Each parameter goes in at the top level, so a parameter named "type" or an
                    // identity key replaces that value; a null map adds nothing.
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        body.put(param.getKey(), param.getValue());
                    }
                }
                break;
            }
            case MSG_GET_RECOMMENDATION: {
                DYGetRecommendationMsg rcom = (DYGetRecommendationMsg) msg;
                body.put("wId", rcom.getWidgetId());
                body.put("widget", rcom.getWidget());
                body.put("context", rcom.getContext());
                body.put("affinities", rcom.getAffinities());
                body.put("itemsIdOnly", rcom.getItemsIdOnly());
                break;
            }
            case MSG_TRACK_RCOM_EVENT: {
                DYTrackRcomEvent rcom = (DYTrackRcomEvent) msg;
                body.put("wId", rcom.getWidgetId());
                body.put("eventType", rcom.getType());
                body.put("context", rcom.getContext());
                body.put("recommendations", rcom.getRecommendations());
                // Null skus become an empty array rather than a missing field.
                JSONArray skus = new JSONArray();
                if (rcom.getSkus() != null) {
                    for (String sku : rcom.getSkus()) {
                        skus.put(sku);
                    }
                }
                body.put("skus", skus);
                break;
            }
            // Both smart types share one message class and field set; the "type" field tells them
            // apart.
            case MSG_TRACK_SMART_OBJECT:
            case MSG_TRACK_SMART_ACTION: {
                DYTrackSmartTypeMsg smart = (DYTrackSmartTypeMsg) msg;
                body.put("smartId", smart.getSmartTypeId());
                body.put("eventType", smart.getType());
                body.put("pageViews", smart.getPageViewsNum());
                body.put("expId", smart.getExpId());
                break;
            }
            case MSG_REPORT_SCRIPT_DATA:
                body.put("data", ((DYReportScriptDataToServerMsg) msg).getData());
                break;
            // Types with no case, such as MSG_INIT or MSG_USER_IDENTIFIER, send only the identity
            // fields and "type".
            default:
                break;
        }
        return body;
    }
}
