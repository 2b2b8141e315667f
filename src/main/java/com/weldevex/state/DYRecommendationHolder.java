package com.weldevex.state;

import org.json.JSONObject;

/**
 * The last recommendations received for a widget, with the context they were asked for.
 */
public class DYRecommendationHolder {

    private final JSONObject mRecommendations;
    private final JSONObject mContext;

    public DYRecommendationHolder(JSONObject recommendations, JSONObject context) {
        mRecommendations = recommendations;
        mContext = context;
    }

    public JSONObject getRecommendations() {
        return mRecommendations;
    }

    public JSONObject getContext() {
        return mContext;
    }
}
