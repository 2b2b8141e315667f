/*
 * Wraps the outcome of one HTTP call, built either from a network response or from a transport
 * error, with the originating message, timing and byte counts. A response is flagged as an error
 * when its status is anything other than 200 or 304, or when its body parses to JSON with a
 * non-empty "error" field. A transport error is always flagged. Exceptions during construction are
 * logged, and the fields not yet assigned keep their defaults.
 */
package com.weldevex.http;

import android.text.TextUtils;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.messages.DYHttpBaseMsg.DYHttpMsgType;
import com.weldevex.http.volley.NetworkResponse;
import com.weldevex.http.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class DYHttpResponse{

    private Map<String,String> mResponseHeaders;
    private JSONObject mResponseJson;
    private String mResponseString;
    private int mStatusCode;
    private boolean mIsError = false;
    private String mErrorReason;
    private DYHttpBaseMsg mMsg;
    private NetworkResponse mResponse;
    private long mTotalTimeMS;
    private int mBytesSent;
    private DYHttpMsgType mMsgType;
    private int mBytesRecieved;

    public DYHttpResponse(NetworkResponse response, DYHttpBaseMsg msg,int bytesSent){
        try {
            // setMsg must run first because updateFullResponseText reads mMsgType to decide
            // whether to parse the body as JSON.
            setMsg(msg);
            if (response != null) {
                mResponse = response;
                mTotalTimeMS = response.networkTimeMs;
                mBytesSent = bytesSent;
                updateFullResponseText();
                mStatusCode = mResponse.statusCode;
                mResponseHeaders = mResponse.headers;
                if ((mStatusCode != 200) && (mStatusCode != 304)) {
                    mIsError = true;
                }
            }
            // Checked after parsing because the reason comes from the body: status 200 with body
            // {"error":"quota"} ends with isError true and reason "quota".
            if (!TextUtils.isEmpty(mErrorReason)) {
                mIsError = true;
            }
        } catch (Exception e) {
            String connectionString = DYStrUtils.buildStr("Error in DYHttpResponse,Exception: ", e, ", URL: ", msg.getFullUrl());
            DYLogger.e(e, connectionString);
        }
    }

    public DYHttpResponse(VolleyError error,DYHttpBaseMsg msg,int bytesSent) {
        try {
            setMsg(msg);
            if (error != null) {
                mTotalTimeMS = (error).getNetworkTimeMs();
                mBytesSent = bytesSent;
                // mStatusCode is never set on this path and stays 0.
                mIsError = true;
                mErrorReason = error.getMessage();
            }
        } catch (Exception e) {
            String connectionString = DYStrUtils.buildStr("Error in DYHttpResponse,Exception: ", e, ", URL: ", msg.getFullUrl());
            DYLogger.e(e, connectionString);
        }
    }

    private void setMsg(DYHttpBaseMsg msg){
        if (msg != null){
            mMsg = msg;
            mMsgType = mMsg.getMsgType();
        }
    }

    private void updateFullResponseText() throws Exception {
        try {
            if ((mResponse != null) && (mResponse.data != null)) {
                // Counts raw bytes, so it can be larger than the string length when the UTF-8 body
                // holds multi-byte characters.
                mBytesRecieved = mResponse.data.length;
                mResponseString = new String(mResponse.data,"UTF-8");
            }
            if (mResponseString != null && !TextUtils.isEmpty(mResponseString.trim()))
            {
                // User-identifier, script and data responses are kept only as the raw string, so
                // mResponseJson stays null and no error reason is read from them.
                if ((mMsgType != DYHttpMsgType.MSG_USER_IDENTIFIER) && (mMsgType != DYHttpMsgType.MSG_GET_SCRIPTS) && (mMsgType != DYHttpMsgType.MSG_GET_DATA)){
                    mResponseJson = new JSONObject(mResponseString);
                }
                if (mResponseJson != null){
                    // optString returns an empty string when the key is missing, and the
                    // constructor treats that as no error.
                    mErrorReason = mResponseJson.optString("error");
                }
            }
        } catch (Exception e) {
            DYLogger.e(e, "exception: " , e , "ResponseString: " , mResponseString , "msgType: " , mMsgType);
        }
    }

    public String getResponseString() {
        return mResponseString;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public JSONObject getResponseJson() {
        return mResponseJson;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public boolean isError() {
        return mIsError;
    }

    public String getErrorReason() {
        return mErrorReason;
    }

    public DYHttpBaseMsg getMsg() {
        return mMsg;
    }

    public Long getTotalTime(){
        return mTotalTimeMS;
    }
    public DYHttpMsgType getMsgType() {
        return mMsgType;
    }
    public int getBytesSent() {
        return mBytesSent;
    }
    public int getBytesRecieved() {
        return mBytesRecieved;
    }


}
