/*
 * Smart-type tracking payload sent as POST under a message type the caller picks. It records the
 * page-view count at construction and exposes fields of a smart-type JSON object that
 * setSmartTypeData can replace; the getters read keys from that object at call time.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.dyjshandler.DYJSHandler;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;

import org.json.JSONObject;

public class DYTrackSmartTypeMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private JSONObject mSmartTypeData;
    private String mSmartTypeId;
    private String mType;
    private String mPageViewsNum;
    private DYHttpBaseMsg.DYHttpMsgType mMsgType;

    public DYTrackSmartTypeMsg(String smartTypeId,JSONObject smartTypeData,String type, DYHttpBaseMsg.DYHttpMsgType msgType){
        mType = type;
        mSmartTypeId = smartTypeId;
        mSmartTypeData = smartTypeData;
        mMsgType = msgType;
        // A null count from DYJSHandler becomes "0", so getPageViewsNum never returns null.
        String pageViewNum = DYJSHandler.getInstance().getSpv();
        if(pageViewNum==null){
            pageViewNum="0";
        }
        mPageViewsNum = pageViewNum;
    }

    @Override
    public DYHttpBaseMsg.DYHttpMsgType getMsgType() {
        return mMsgType;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }

    public void setSmartTypeData(JSONObject data){
        mSmartTypeData = data;
    }

    public String getSmartTypeId(){
        return mSmartTypeId;
    }

    public String getType(){
        return mType;
    }

    /**
     * Returns null when the data or its propsData object is missing, because the resulting
     * NullPointerException is caught; a missing expId alone gives an empty string.
     */
    public String getExpId(){
        String expsId = null;
        try {
            expsId = mSmartTypeData.optJSONObject("propsData").optString("expId");
        }catch (Exception e){}
        return expsId;
    }

    public String getPageViewsNum(){
        return mPageViewsNum;
    }
    /**
     * These getters have no catch, so they need mSmartTypeData to be set; an absent key yields an
     * empty string.
     */
    public String getVerId(){
        return mSmartTypeData.optString("verId");
    }

    public String getVarsToReport(){
        // If varIdsArr holds an array, optString returns its JSON text, e.g. the array [3,7] comes
        // back as the string "[3,7]".
        return mSmartTypeData.optString("varIdsArr");
    }

    public String getExpVisitId(){
        return mSmartTypeData.optString("expVisitId");
    }

    public String getMechanism(){
        return mSmartTypeData.optString("mechanism");
    }

    public String getSubMechanisms(){
        return mSmartTypeData.optString("subMechanisms");
    }

    public String getExpRi(){
        return mSmartTypeData.optString("expRi");
    }
}
