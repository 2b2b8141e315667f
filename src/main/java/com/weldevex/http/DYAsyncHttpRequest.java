/*
 * Routes outgoing HTTP messages onto one of two request queues. Each queue has no response cache
 * and a single network thread, so requests on the same queue are sent one after another.
 * Recommendation requests get their own queue, so they are not held behind other traffic.
 */
package com.weldevex.http;

import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Network;
import com.weldevex.http.volley.RequestQueue;
import com.weldevex.http.volley.toolbox.BasicNetwork;
import com.weldevex.http.volley.toolbox.HurlStack;
import com.weldevex.http.volley.toolbox.NoCache;

import org.json.JSONObject;

public class DYAsyncHttpRequest {

    private static RequestQueue mRequestQueue;
    private static RequestQueue mRecommendationRequestQueue;


    static {
        Network network = new BasicNetwork(new HurlStack());
        // The last argument is the number of network threads, so this queue sends its requests one
        // at a time.
        mRequestQueue = new RequestQueue(new NoCache(), network, 1);
        mRequestQueue.start();
    }

    public static void sendHttpReq(DYHttpBaseMsg msg, JSONObject params) throws Exception {
        if (msg.getMsgType() ==DYHttpBaseMsg.DYHttpMsgType.MSG_GET_RECOMMENDATION ) {
            assignToRecommendationQueue(msg,params);
        } else {
            DYHttpStringRequest jsObjRequest = new DYHttpStringRequest(msg, params);
            mRequestQueue.add(jsObjRequest);

        }
    }

    private static void assignToRecommendationQueue(DYHttpBaseMsg msg, JSONObject params) {
        // Built and started on the first recommendation request, and reused by every later one.
        if(mRecommendationRequestQueue==null){
            Network network = new BasicNetwork(new HurlStack());
            mRecommendationRequestQueue = new RequestQueue(new NoCache(), network, 1);
            mRecommendationRequestQueue.start();
        }
        DYHttpStringRequest jsObjRequest = new DYHttpStringRequest(msg, params);
        mRecommendationRequestQueue.add(jsObjRequest);
    }

}
