/*
 * Error report that is both an event payload and a POST request of type MSG_ERROR_LOG. The
 * constructor fills a JSON object with the exception's class, message and a combined app, device,
 * OS and stack string; completeFunc may attach the local log file and dispatch the same object
 * again.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.file.DYFilePaths;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.volley.Request;
import com.weldevex.settings.DYSettingsHandler;
import com.weldevex.userdata.DYInnerUserDataGetterItf;
import com.weldevex.userdata.DYUserDataHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DYErrorLogMsg extends DYHttpBaseMsg implements DYEventBaseMsgItf {

    private JSONObject errorJson = new JSONObject();

    public DYErrorLogMsg(Throwable exp) {
        createJson(exp);
    }

    public JSONObject getJsonError() {

        return errorJson;
    }


    /**
     * Any exception is swallowed, so keys put before the failure stay and later ones are missing;
     * a null exception message leaves the reason key out, because org.json's put with null removes
     * the key.
     */
    private void createJson(Throwable e) {
        try {
            errorJson.put(DYConstants.DYErrorLogName, e.getClass().getName());
            errorJson.put(DYConstants.DYErrorLogReason, e.getMessage());
            DYInnerUserDataGetterItf data = DYUserDataHandler.getInnerUserData();
            String hostingAppName = data.getHostingAppName();
            String hostingAppVersion =data.getHostingAppVersion();
            String deviceName=data.getDeviceName();
            String platformOS=data.getPlatformOS();
            String stackTrace = DYLogger.getStackTrace(e);
            // Example: "AppName= App_1.0, Device=phone, OS=os, Stack=..." with each part taken
            // from the inner user data.
            errorJson.put(DYConstants.DYErrorLogStack, "AppName= " + hostingAppName + "_" + hostingAppVersion + ", Device=" + deviceName + ", OS=" + platformOS + ", Stack=" + stackTrace);
        } catch (Exception e1) {
        }
    }
    public void setFullLog(String fullLog){
        try {
            errorJson.put(DYConstants.DYErrorLogFullLog, fullLog);
        } catch (JSONException e1) {
        }
    }

    /**
     * True until setFullLog stores a non-null value; putting null removes the key again, keeping
     * this true.
     */
    public boolean isFullLogNull(){
        return errorJson.opt(DYConstants.DYErrorLogFullLog) == null;
    }
    @Override
    public DYHttpMsgType getMsgType() {
        return DYHttpMsgType.MSG_ERROR_LOG;
    }

    @Override
    public int getHTTPMethod() {
        return Request.Method.POST;
    }

    @Override
    public void completeFunc(DYHttpResponse response) {
        // Non-200 responses are ignored. With the write-to-file setting at 1, a file-missing
        // status makes this message attach the log file content and re-enter the dispatcher as
        // DY_ON_EXCEPTION_HAPPENED; any other setting value calls setForceWriteLogTofile instead.
        if(response.getStatusCode()==200){
            int writeLogToFile = DYSettingsHandler.getSettings().getWriteLogToFile();
            if(writeLogToFile==1){
                String errorStatus = response.getResponseJson().optString(DYConstants.DYErrorLogErrorStatus);
                if (errorStatus != null) {
                    if (errorStatus.equals(DYConstants.DYErrorLogFileMissing)) {
                        DYLogger.d("log file is missing on server,trying to send");
                        setFullLog(DYFilePaths.getLogFileContent());
                        DYEngine.getDispatcher().onEvent(new DYEventMsgHolder(DYEvents.DY_ON_EXCEPTION_HAPPENED,this));
                    }
                }
            }else{
                DYSettingsHandler.setForceWriteLogTofile();
            }
        }
    }
}
