/*
 * Owns the single static DYState and keeps it current from events delivered by the events
 * dispatcher. The constructor loads the state from its serialized backup file or else starts a new
 * one. setEventDispatcher must be called next, because it stores the dispatcher that the
 * activity-lifecycle listener, the OS receivers and the init-state broadcasts all use. onEvent
 * routes server responses into init state, URLs, audiences, file-modification values and
 * recommendation widgets. It rewrites the backup file after init or download responses unless dev
 * mode is on. Lifecycle events register or unregister the network and battery receivers, and
 * dev-mode events switch that mode and can push script URLs.
 */
package com.weldevex.state;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weldevex.activity.callback.DYActivityCallBackListener;
import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.file.DYFileHelper;
import com.weldevex.dyutils.file.DYFilePaths;
import com.weldevex.dyutils.file.DYFileReader;
import com.weldevex.dyutils.file.DYFileWriter;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYDownloadFileMsg;
import com.weldevex.eventsdispatcher.msgs.DYGestureRecognizedMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.os.info.DYBatteryChangeReceiver;
import com.weldevex.os.info.DYNetworkChangeReceiver;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYStateHandler extends DYAbstractEventsDispatcher {

    /**
     * Static, so every handler instance and getState share one state; each constructor call
     * reloads it from the file and replaces any state held before.
     */
    private static DYState sState;
    private DYEventsDispatcher mDispatcher;
    /**
     * While true, server responses still update the state in memory, but handleServerResponse does
     * not write the backup file.
     */
    private boolean mDevMode = false;
    /**
     * True means the receivers are not registered right now. registerOsReceivers acts only when it
     * is true and then sets it false, and unRegisterReceivers does the reverse, so repeated resume
     * events never register twice.
     */
    private boolean mRegisterReceivers = true;
    
    private DYNetworkChangeReceiver mNetChangeReceiver;
    private DYBatteryChangeReceiver mBatteryChangeReceiver ;

    /**
     * If the file is missing or cannot be deserialized, readDataFromFile leaves sState null and a
     * default state is created here.
     */
    public DYStateHandler() {
        readDataFromFile();
        if (sState == null) {
            DYLogger.d("No state was retrieved from file, initializing a new state");
            sState = new DYState();
        }
    }

    /**
     * Exposes the state only through the read interface; it is null until a handler has been
     * constructed.
     */
    public static DYStateItf getState() {
        return sState;
    }

    @Override
    public String getName() {
        return "DYStateHandler";
    }
    
    @Override
    public void setEventDispatcher (DYEventsDispatcher eventsDispatcher) {
        // The dispatcher must be stored first, because the lifecycle listener and the receivers
        // created below are handed mDispatcher.
        mDispatcher = eventsDispatcher; 
        registerActivityCallback(); 
        registerOsReceivers();
    }
    
    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        
        switch (eventMsg.getEventType()) {
            case DY_ON_SERVER_RESPONSE:
            {
                handleServerResponse(eventMsg.getDYServerResponseEventMsg().getHttpResponse());                
                break;
            }
            case DY_REPORT_MSGS_SENT:
            {
                // Only the first message of the sent batch is checked; when it is an init message,
                // the state moves to INIT_CALLED and listeners are told before the server answers.
                final DYHttpBaseMsg firstMsg = eventMsg.getDYSendMsgsEventMsg().getMsgsToSend().getFirst();
                if(firstMsg.getMsgType() == DYHttpBaseMsg.DYHttpMsgType.MSG_INIT) {
                    sState.setInitState(DYInitState.INIT_CALLED);
                    sendInitState();
                } 
                break;
            }
            case DY_GESTURE_RECOGNIZED:
            {
                final DYGestureRecognizedMsg gesture = eventMsg.getDYGestureRecognized();
                handleGesture(gesture);
                break;
            }

            case DY_STATE_CHANGED:
            {
                handleStateChanged(eventMsg);
                break;
            }
            
            case DY_ACTIVITY_LIFE_CYCLE_CHANGED:
            {
                DYActivityLifeCycleChangedMsg msg = eventMsg.getDYActivityLifeCycleChangedMsg();
                handleActivityChanged(msg);
                break;
            }
            default:
            {
                // do nothing
                break;
            }
        }
    }

    /**
     * When all activities are gone, the receivers are dropped, and a resume registers them again;
     * because of the mRegisterReceivers flag, each call does nothing when the receivers are
     * already in that state.
     */
    private void handleActivityChanged(DYActivityLifeCycleChangedMsg msg) {
        switch (msg.getState()) {
            case ALL_ACTIVITIES_REMOVED: {
                unRegisterReceivers();
                break;
            }
            case ACTIVITY_RESUMED: {
                registerOsReceivers();
                break;
            }
            default:
                break;
        }
    }

    private void unRegisterReceivers() {
        try {
            if(!mRegisterReceivers) {
                // The flag is reset before the unregister calls, so even if one of them throws,
                // the next resume registers fresh receivers.
                mRegisterReceivers = true;
                DYEngine.getContext().unregisterReceiver(mNetChangeReceiver);
                DYEngine.getContext().unregisterReceiver(mBatteryChangeReceiver);
                DYLogger.d("Unregistering os receivers");
            }
        } catch (Throwable e) {
            DYLogger.sendErrorLogMsg(e, "faild to unregister os receivers");
        }
    }
    
    private void registerActivityCallback() {
        try {
            // The try block only covers creating and posting the runnable; the registration itself
            // runs later on the main thread, ahead of other pending messages.
            Handler h = new Handler(Looper.getMainLooper());
            h.postAtFrontOfQueue(new DYRunnable("registerActivityCallback") {
                @Override
                public void onRun() throws Exception {
                    Application application = (Application) DYEngine.getContext().getApplicationContext();
                    application.registerActivityLifecycleCallbacks(new DYActivityCallBackListener(mDispatcher)); 
                }
            });
        } catch (Throwable e) {
            DYLogger.sendErrorLogMsg(e, "Faild to register activity callback");
        }
    }
    
    /**
     * CONNECTIVITY_ACTION is deprecated in the Android SDK, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void registerOsReceivers() {
        try {
            if(mRegisterReceivers) {
                IntentFilter intentFilterConn = new IntentFilter();
                IntentFilter intentFilterBattery = new IntentFilter();
                intentFilterConn.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilterBattery.addAction(Intent.ACTION_BATTERY_CHANGED);
                // New receiver objects are made on each registration, and the fields keep the
                // exact instances that unRegisterReceivers must later remove.
                mNetChangeReceiver = new DYNetworkChangeReceiver(mDispatcher);
                mBatteryChangeReceiver = new  DYBatteryChangeReceiver(mDispatcher);
                DYEngine.getContext().registerReceiver(mNetChangeReceiver, intentFilterConn);
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so Android delivers the current
                // battery status to this receiver right after registration.
                DYEngine.getContext().registerReceiver(mBatteryChangeReceiver, intentFilterBattery);
                mRegisterReceivers = false;
                DYLogger.d("Registering os receivers");  
            } else {
                DYLogger.d("Registering os receivers is set false"); 
            }
        } catch (Throwable t) {
            DYLogger.sendErrorLogMsg(t, "Faild to register os receivers");
        }
    }
    
    private void handleStateChanged(DYEventMsgHolder eventMsg) {
        final DYStateChangedMsg.DYStateEnum dyStateEnum = eventMsg.getDYStateChanged().getStateEnum();
        
        switch (dyStateEnum) {
            case DEV_MODE_CONNECTED:
            {
                // Entering dev mode stops backup writes; script URLs sent with the event overwrite
                // matching entries in the in-memory state.
                mDevMode = true;
                JSONObject data = eventMsg.getDYStateChanged().getChangeData();
                if(data != null) {
                    JSONObject scriptsUrls = data.optJSONObject(DYConstants.DY_SCRIPT_URLS);
                    if(scriptsUrls != null) {
                        setUrlsFromJson(scriptsUrls, DYConstants.DY_SCRIPT_URLS);
                    }
                }
                break;
            }
            case DEV_MODE_DISCONNECTED:
            {
                mDevMode = false;
                break;
            }
            default:
                break;
        }
    }

    private void writeDataToFile() {
        // Serializes the whole state, including the init state; the transient widget map is
        // skipped.
        DYFileWriter.serializeToFile(sState, DYFilePaths.getBackupStateFilePath());
    }
    
    private void readDataFromFile() {
        File backupFile = null;
        try {
            backupFile  = DYFilePaths.getBackupStateFilePath();
            // After a successful read, the transient widget map must be recreated, because
            // deserialization leaves it null.
            sState = (DYState) DYFileReader.deserializeObjectFromFile(backupFile);
            if(sState != null) {
                sState.initNonSerializableMembers();
            }
        } catch (Throwable t) {
            DYLogger.e(t, "Failed to readSettingsFromFile");
            DYLogger.sendErrorLogMsg(t, "Failed to readDataFromFile");
            sState = null;
            // A backup that fails to load is deleted, so the next start does not hit the same
            // failure and begins with a new state.
            DYFileHelper.removeFile(backupFile);
        }
    }
    
    /**
     * An error response becomes SECTION_INACTIVE when sectionID matches the constant and
     * INIT_FAILED otherwise. A success needs both sectionID and userID to be non-empty (optString
     * yields "" when a key is missing) to become INIT_FINISHED. A success without a JSON body
     * leaves the previous init state, which is still broadcast below.
     */
    private void setAndDispatchInitState(DYHttpResponse resp) {
        JSONObject jsonRes = resp.getResponseJson();
        
        if (resp.isError())
        {
            // The text contains two spaces and must match the server text exactly, or an
            // inactive section is reported as a failed init.
            if (jsonRes != null && jsonRes.optString("sectionID").equals(DYConstants.HTTP_SECTION_NOT_ACTIVE)) {
                sState.setInitState(DYInitState.SECTION_INACTIVE);
            } else {
                sState.setInitState(DYInitState.INIT_FAILED);
            }
        } else {
            if (jsonRes != null) {
                
                String sectionId = jsonRes.optString("sectionID");
                String userId = jsonRes.optString("userID");
    
                if (TextUtils.isEmpty(sectionId) ||  TextUtils.isEmpty(userId)) {
                    sState.setInitState(DYInitState.INIT_FAILED);
                } else {
                    sState.setInitState(DYInitState.INIT_FINISHED);
                }
            }
        }
        sendInitState();
    }

    /**
     * Sends the whole state as a DY_STATE_CHANGED message of kind INIT_STATE; when it reaches this
     * handler's own onEvent, handleStateChanged ignores that kind through its default branch.
     */
    private void sendInitState() {
        DYLogger.d("sending init state: ", sState.getInitState());            
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_STATE_CHANGED, new DYStateChangedMsg(sState, DYStateChangedMsg.DYStateEnum.INIT_STATE, null)));
    }

    /**
     * The script and data URL objects are handled independently, and either may be absent from the
     * response.
     */
    private void setURLs(DYHttpResponse resp) {
        JSONObject jsonRes = resp.getResponseJson();
        if (jsonRes != null) {
            JSONObject urlsMap = jsonRes.optJSONObject(DYConstants.DY_SCRIPT_URLS);
            if(urlsMap != null) {
                setUrlsFromJson(urlsMap, DYConstants.DY_SCRIPT_URLS);
            }
            
            urlsMap = jsonRes.optJSONObject(DYConstants.DY_DATA_URLS);
            if(urlsMap != null) {
                setUrlsFromJson(urlsMap, DYConstants.DY_DATA_URLS);
            }
        }
    }
    /**
     * Each key becomes a file name by replacing every "URL" in it with ".bin", so the key
     * "scriptURL" is stored as "script.bin". An entry whose getString throws is logged and skipped
     * while the other keys are still processed, and any whatToSet other than the two constants
     * stores nothing.
     */
    private static void setUrlsFromJson(JSONObject urlsMap, String whatToSet) {
        Iterator<String> iter = urlsMap.keys();
        while(iter.hasNext()) {
             String urlKey= iter.next();
             try {
                 String urlValue = urlsMap.getString(urlKey);
                 String fileNameKey = urlKey.replace("URL", ".bin");
                 DYLogger.d("setting url: ", urlValue , ", to: ",whatToSet, ", FileName: ", fileNameKey);
                 if(whatToSet.equals(DYConstants.DY_SCRIPT_URLS)) {
                     sState.setScriptUrl(fileNameKey, urlValue);
                 } else if(whatToSet.equals(DYConstants.DY_DATA_URLS)){
                     sState.setDataUrl(fileNameKey, urlValue); 
                 }
                 
             } catch (JSONException e) {
                 DYLogger.e(e, "Failed to extract url from json err=" + e.getMessage());
             }
        }
    }

    /**
     * The preview gesture clears all modification values, so later checks get null for every file,
     * and saves the current script URLs to preferences, where restoreUrlsFromPref can read them
     * back.
     */
    private void handleGesture(DYGestureRecognizedMsg gesture) {
        if(gesture.getGesture() == DYGestureRecognizedMsg.DYGesture.PREVIEW_EXP_GESTURE) 
        {
            sState.resetLastFileModification();
            sState.backupUrlsToPref();
        }
    }

    private void handleServerResponse(DYHttpResponse resp) {
        
        // change stays false for recommendation responses and other types, so those never trigger
        // a file write.
        boolean change = false;
        switch (resp.getMsgType()) {
            case MSG_INIT:
            {
                setAndDispatchInitState(resp);
                setURLs(resp);
                setAudiences(resp);
                // An init response always counts as a change, even when it was an error and only
                // the init state moved.
                change = true;
                break;
            }
            case MSG_GET_SCRIPTS:
            {
                change = setFileModification(resp,DYConstants.LAST_MODOFIED_KEY);
                break;
            }
            case MSG_GET_DATA:
            {                
                change = setFileModification(resp, DYConstants.HASHEDEXPS_KEY);
                break;
            }
            case MSG_GET_RECOMMENDATION:
            {                
                setRecommendationWidget(resp);
                break;
            }
            default:
                break;
        }   
        if(change && !mDevMode) { // Don't save the state to file if on dev mode
            writeDataToFile();
        }
    }

    private void setRecommendationWidget(DYHttpResponse resp) {
        JSONObject res = resp.getResponseJson();
        if(res != null) {
            try  {
                // The request's context is stored beside the response; if the message is not a
                // DYGetRecommendationMsg, the cast throws, the exception is swallowed and nothing
                // is stored.
                DYGetRecommendationMsg recMsg = (DYGetRecommendationMsg) resp.getMsg();
                JSONObject params = recMsg.getContext(); 
                String wId = res.optString("wId"); 
                if(wId != null) {
                    sState.setRecommendationWidget(wId, res, params);
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }
    
    /**
     * Rules and shared audiences default to "[]" and chc to "{}", and each is replaced only by a
     * non-empty array or a present object. audiences comes from optString, so a response without
     * that key stores "" rather than "[]". All four values are written even when rtaData is
     * missing, and they overwrite the previous ones.
     */
    private void setAudiences(DYHttpResponse resp) {
        JSONObject jsonInit = resp.getResponseJson();
        if(jsonInit != null) {
            String sharedAudience  = "[]";
            String audiences = jsonInit.optString(DYConstants.AUDIENCE);
            String audRulesStr = "[]";
            String chc = "{}";
            JSONObject jRtaDataObj =  jsonInit.optJSONObject(DYConstants.RTA_DATA);
            if(jRtaDataObj != null)  {
                JSONArray audRulesArray = jRtaDataObj.optJSONArray(DYConstants.AUD_RULES);
                if(audRulesArray != null && audRulesArray.length() > 0) {
                    audRulesStr = audRulesArray.toString();
                }   
                JSONObject userData = jRtaDataObj.optJSONObject(DYConstants.USER_DATA);
                if(userData != null) {
                    JSONArray jSharAud = userData.optJSONArray(DYConstants.SHARED_AUDIENCE);
                    if(jSharAud != null && jSharAud.length() > 0) {
                        sharedAudience = jSharAud.toString(); // these are shared audiences
                    } 
                    JSONObject jChc = userData.optJSONObject(DYConstants.CHC);
                    if(jChc != null) {
                        chc = jChc.toString(); 
                    }
                }
            }
            sState.setAudiencesAndRuls(audiences, audRulesStr, sharedAudience, chc);
        }
    }

    private boolean  setFileModification(DYHttpResponse resp, String keyToSearchInHeader) {
        boolean change = false;
        // Only a 200 response that carries the given header counts as a change. A 304, or a 200
        // without the header, leaves the stored value alone and returns false, so no file write
        // follows. The request must be a DYDownloadFileMsg, whose name becomes the map key.
        if (resp.getStatusCode() == 200) {
            Map<String,String> headers = resp.getResponseHeaders();
            String currentLastModified = headers.get(keyToSearchInHeader);
            if (currentLastModified != null) { // file was changed
                DYHttpBaseMsg msg = resp.getMsg();
                String fileName = ((DYDownloadFileMsg)msg).getName();
                sState.setFileModification(fileName, currentLastModified);
                change = true;
            }
        }
        return change; 
    }
}
