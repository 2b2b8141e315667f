/*
 * Callback that receives recommendation items as one JSON array.
 */
package com.weldevex.engine;

import org.json.JSONArray;

public interface DYRecommendationListenerItf {
    void onRecommendationResult(JSONArray recommendationItems);
}
