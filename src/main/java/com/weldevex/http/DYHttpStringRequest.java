/*
 * Adapts a DYHttpBaseMsg to a string request on the bundled Volley toolkit. The constructor takes
 * the method and URL from the message, adds per-file headers for script and data downloads and a
 * JSON content type for POST, and getBody serializes the JSON payload. When a response arrives,
 * parseNetworkResponse wraps it in a DYHttpResponse. Delivery of both results and errors then
 * moves onto one executor shared by all instances, where onResponse or onError logs a summary and
 * passes the DYHttpResponse to the message's completeFunc. Because that executor has a single
 * thread, completion callbacks from all requests run one at a time in submission order.
 */
package com.weldevex.http;

import android.text.TextUtils;

import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.dyutils.threads.DYThreadFactry;
import com.weldevex.eventsdispatcher.msgs.DYDownloadFileMsg;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.messages.DYHttpBaseMsg.DYHttpMsgType;
import com.weldevex.http.volley.AuthFailureError;
import com.weldevex.http.volley.NetworkResponse;
import com.weldevex.http.volley.Response;
import com.weldevex.http.volley.VolleyError;
import com.weldevex.http.volley.toolbox.HttpHeaderParser;
import com.weldevex.http.volley.toolbox.StringRequest;
import com.weldevex.state.DYStateHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DYHttpStringRequest extends StringRequest {

    private DYHttpBaseMsg mMsg;
    private JSONObject mJsonBody;
    /**
     * Static and single-threaded, so completeFunc calls from different requests never run at the
     * same time.
     */
    private static ExecutorService mSerialExecuter = Executors.newSingleThreadExecutor(new DYThreadFactry("DYHttpStringRequest"));
    private DYHttpResponse mHttpResponse;
    /**
     * Replaced by the server's headers in parseNetworkResponse and read only for logging.
     */
    private Map<String , String> mRespondHeaders = new HashMap<String, String>();
    private Map<String, String> mRequestHeaders = new HashMap<String, String>();
    /**
     * Set by getBody when the body is serialized, then copied into the DYHttpResponse.
     */
    private int mBytesSent;


    public DYHttpStringRequest(DYHttpBaseMsg msg, JSONObject jsonBody)
    {
        super(msg.getHTTPMethod(), msg.getFullUrl(), null, null);// listener is null, responses are handled by onResponse and onError
        mMsg = msg;
        mJsonBody = jsonBody;

        DYHttpBaseMsg.DYHttpMsgType msgType = mMsg.getMsgType();
        DYLogger.d("init DYHttpStringRequest,fullURL: " , mMsg.getFullUrl() , ", msgType: " ,msgType , ",DYTime: "  , DYLogger.getTimeSinceStartImMillis());

        // Only script and data requests attach a stored per-file value under a header key; other
        // types add nothing here.
        switch (msgType)
        {

            case MSG_GET_SCRIPTS:
                setHeaders(DYConstants.IF_MODIFIED_KEY,mMsg);
                break;

            case MSG_GET_DATA:
                setHeaders(DYConstants.HASHEDEXPS_KEY,mMsg);
                break;

            default:
                // All other headers are default
        }

        if (msg.getHTTPMethod() == com.weldevex.http.volley.Request.Method.POST) {
            mRequestHeaders.put("Content-Type", "application/json");
        }
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] postData = null;
        try {
            if (mJsonBody != null) {
                // getBytes uses the platform default charset; for example, the body {"a":1} gives
                // 7 bytes, so mBytesSent becomes 7.
                postData = mJsonBody.toString().getBytes();
                mBytesSent = postData.length;
            }
        }
        catch(Throwable t){
            DYHttpBaseMsg.DYHttpMsgType type=null;
            if (mMsg != null){
                type = mMsg.getMsgType();
            }
            DYLogger.sendErrorLogMsg(t, DYStrUtils.buildStr("DYHttpStringRequest error in getBody(), msgType=", type));
            postData = null;
            mBytesSent=0;
        }
        return postData;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Base headers are copied over the ones set in the constructor, so a base header with the
        // same name replaces the earlier value.
        Map<String, String> superHeader = super.getHeaders();
        mRequestHeaders.putAll(superHeader);
        return mRequestHeaders;

    }

    private void setHeaders(String headerName, DYHttpBaseMsg msg) {
        // Script and data messages must be DYDownloadFileMsg instances, otherwise this cast throws
        // inside the constructor.
        String fileName = ((DYDownloadFileMsg)msg).getName();
        String lastModified = DYStateHandler.getState().getFileModification(fileName);
        // No header is added when the state holds no value for this file name.
        if(!TextUtils.isEmpty(lastModified)) {
            mRequestHeaders.put(headerName, lastModified);
        }
    }

    @Override
    public void deliverError(final VolleyError error) {
        DYRunnable onError = new DYRunnable("DYHttpStringRequest onError") {
            @Override
            public void onRun() throws Exception {
                DYHttpStringRequest.this.onError(error);
            }
        };
        mSerialExecuter.execute(onError);
    }



    public void onError(VolleyError error) {
        // Assigned before getStats runs, because getStats reads the total time from it.
        mHttpResponse = new DYHttpResponse(error, mMsg, mBytesSent);
        DYLogger.w("error while talking to server: ", getStats(mHttpResponse.getErrorReason()));
        mMsg.completeFunc(mHttpResponse);

    }

    @Override
    protected void deliverResponse(final String response) {
        DYRunnable onResponse = new DYRunnable("DYHttpStringRequest onResponse") {
            @Override
            public void onRun() throws Exception {
                DYHttpStringRequest.this.onResponse(response);
            }
        };
        mSerialExecuter.execute(onResponse);
    }

    public void onResponse(String response) {
        String responseStr;
        // The response argument is not used here; the DYHttpResponse built in parseNetworkResponse
        // carries the body, status and error flag.
        DYHttpMsgType msgType = mMsg.getMsgType();
        switch (msgType){
            case MSG_GET_SCRIPTS:
            case MSG_GET_DATA:
                responseStr = DYStrUtils.buildStr("file download ended");
                break;
            default:
                DYLogger.developer(msgType.toString() , " returned OK: " , !mHttpResponse.isError());
                responseStr = mHttpResponse.getResponseString();
                break;
        }
        DYLogger.d(getStats(responseStr));
        mMsg.completeFunc(mHttpResponse);
    }

    private String getStats(String responseStr){
        String bodyStr;
        String statusCode;
        String responseHeader = mRespondHeaders.toString();
        String requestHeader = mRequestHeaders.toString();
        if(mHttpResponse == null) {
            statusCode = "error";
        } else {
            statusCode = DYStrUtils.buildStr(mHttpResponse.getStatusCode());
        }

        // Bodies of file, recommendation and error-log messages are replaced by a placeholder in
        // the log.
        switch (mMsg.getMsgType()) {
            case MSG_GET_SCRIPTS:
            case MSG_GET_DATA:
            case MSG_GET_RECOMMENDATION:
            case MSG_ERROR_LOG:
                bodyStr = "data body, not printed";
                break;
            default:
                bodyStr = (mJsonBody == null) ? "nullBody" : mJsonBody.toString();
        }

        String retVal = DYStrUtils.buildStr("DYTime: ", DYLogger.getTimeSinceStartImMillis(),", Http call got - result: " , statusCode , ", msg: " , mMsg.getMsgType() ,", Time took: ",mHttpResponse.getTotalTime(),"ms, url:" , mMsg.getFullUrl() , ",Body: " , bodyStr , ", response from server: ", responseStr, "\n respond headers: " , responseHeader, "\n Request Header: ", requestHeader);

        return retVal;
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs before delivery, so onResponse finds mHttpResponse and mBytesSent already set. A
        // status other than 200 or 304 that reaches this method still returns success, and only
        // isError on the wrapper marks it as an error.
        mHttpResponse = new DYHttpResponse(response,mMsg,mBytesSent);
        mRespondHeaders = response.headers;
        return Response.success(mHttpResponse.getResponseString(), HttpHeaderParser.parseCacheHeaders(response));
    }
}
