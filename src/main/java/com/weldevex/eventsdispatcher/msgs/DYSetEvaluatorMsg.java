/*
 * Event payload pairing an evaluator id with its JSONArray of parameters; both are stored as given
 * and only read back.
 */
package com.weldevex.eventsdispatcher.msgs;

import org.json.JSONArray;

public class DYSetEvaluatorMsg  implements DYEventBaseMsgItf{
    private String mEvaluatorID;
    private JSONArray mParams;

    public DYSetEvaluatorMsg(String evaluatorID,JSONArray params){
        mParams = params;
        mEvaluatorID = evaluatorID;
    }
    public JSONArray getParams(){
        return mParams;
    }

    public String getEvaluatorID() {
        return mEvaluatorID;
    }

}
