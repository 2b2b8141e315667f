/*
 * Builds the page context JSON attached to page-view tracking, holding a language, a page type
 * name and a data array. The int constants are translated to names by getKeyName. The JSON is
 * built once in the constructor and returned by getContext.
 */
package com.weldevex.engine;

import com.weldevex.dyutils.str.DYStrUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYPageContext {
    public final static int ALL_CONTEXTS = 0;
    public final static int HOMEPAGE = 1;
    public final static int CATEGORY = 2;
    public final static int PRODUCT = 3;
    public final static int POST = 4;
    public final static int CART = 5;
    public final static int EMAIL = 6;
    public final static int SEARCH = 7;

    private JSONObject mContext;

    public DYPageContext(String lng, int type, JSONArray data){
        try{
            mContext = new JSONObject();
            mContext.put("lng", lng);
            // The int is stored as its name, so PRODUCT (3) becomes "PRODUCT", while values
            // outside 0 to 7 become "UNKNOWN".
            mContext.put("type", getKeyName(type));
            // A null data array is replaced by an empty one, so the key is present whenever
            // building succeeds.
            mContext.put("data", (data == null) ? new JSONArray() : data);
        } catch(JSONException e) {
            // On a JSON error the whole context is dropped, so getContext() returns null.
            mContext = null;
        }
    }


    @Override
    public String toString(){
        // buildStr pretty-prints the JSON, or prints null when building failed.
        return DYStrUtils.buildStr("DYPageContext: " , mContext);
    }

    public JSONObject getContext(){
        return mContext;
    }

    public static String getKeyName(int i){
        String ret = null;

        switch(i){
            case ALL_CONTEXTS:
                ret = "ALL_CONTEXTS";
                break;
            case HOMEPAGE:
                ret = "HOMEPAGE";
                break;
            case CATEGORY:
                ret = "CATEGORY";
                break;
            case PRODUCT:
                ret = "PRODUCT";
                break;
            case POST:
                ret = "POST";
                break;
            case CART:
                ret = "CART";
                break;
            case EMAIL:
                ret = "EMAIL";
                break;
            case SEARCH:
                ret = "SEARCH";
                break;
            default:
                ret = "UNKNOWN";
        }

        return ret;
    }
}
