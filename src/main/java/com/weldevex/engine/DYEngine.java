/*
 * Public facade that turns API calls into typed messages on one static event dispatcher, shared by
 * every DYEngine instance and its handlers. The constructor registers the handlers, posts an init
 * event and then starts the dispatcher. Several tracking and setting methods validate their input,
 * wrap it in a message and return whether it was accepted, without waiting for any handler.
 * Experiment and variable queries instead call the JS handler directly and return its answer. They
 * fall back to -1, null or the caller's default, or skip the call, when a required argument is
 * null.
 */
package com.weldevex.engine;

import static com.weldevex.eventsdispatcher.DYEvents.DY_ACTIVITY_LIFE_CYCLE_STATUS_CHANGE;
import static com.weldevex.eventsdispatcher.DYEvents.DY_CLEAR_SITE_VARS;
import static com.weldevex.eventsdispatcher.DYEvents.DY_GET_RECOMMENDATION;
import static com.weldevex.eventsdispatcher.DYEvents.DY_INIT_CALLED;
import static com.weldevex.eventsdispatcher.DYEvents.DY_LISTENER_SET;
import static com.weldevex.eventsdispatcher.DYEvents.DY_LOAD_SMART_OBJECT;
import static com.weldevex.eventsdispatcher.DYEvents.DY_PAGE_VIEW_CALLED;
import static com.weldevex.eventsdispatcher.DYEvents.DY_SET_AFFINITIES;
import static com.weldevex.eventsdispatcher.DYEvents.DY_SET_EVALUATOR;
import static com.weldevex.eventsdispatcher.DYEvents.DY_SET_SITE_VARS;
import static com.weldevex.eventsdispatcher.DYEvents.DY_SET_USER_DATA;
import static com.weldevex.eventsdispatcher.DYEvents.DY_TRACK_EVENT_CALLED;
import static com.weldevex.eventsdispatcher.DYEvents.DY_TRACK_RCOM_EVENT;
import static com.weldevex.eventsdispatcher.DYEvents.DY_TRACK_SMART_OBJECT;
import static com.weldevex.eventsdispatcher.DYEvents.DY_TRACK_UNIT_CALLED;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.weldevex.dyconstants.DYunitAction;
import com.weldevex.dyjshandler.DYJSHandler;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYClearSiteVarsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYDelegetaSetEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYInitEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYLoadSmartObjectMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetAffinitiesMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetEvaluatorMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetSiteVarsEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetUserDataEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackCustomEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackRcomEvent;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackUnitEventMsg;
import com.weldevex.gestures.DYGestureHandler;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.http.messages.DYMsgQueueHandler;
import com.weldevex.listener.DYListenerHandler;
import com.weldevex.listener.itf.DYListenerItf;
import com.weldevex.location.DYLocationHandler;
import com.weldevex.mobilebridge.DYMobileBridgeHandler;
import com.weldevex.settings.DYSettingsHandler;
import com.weldevex.state.DYInitState;
import com.weldevex.state.DYRecommendationHolder;
import com.weldevex.state.DYState;
import com.weldevex.state.DYStateHandler;
import com.weldevex.statistics.DYStatisticsMgr;
import com.weldevex.userdata.DYUserDataHandler;
import com.weldevex.userdata.external.DYUserData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DYEngine {
    /**
     * Static, so the dispatcher and every registered handler outlive any one engine. A second
     * constructor call registers its new handlers on this same dispatcher as well.
     */
    private static final DYEventsDispatcher sDispatcher = new DYEventsDispatcher();
    /**
     * Set from DYJSHandler.getInstance() during construction. It stays null if registration throws
     * before that step.
     */
    private DYJSHandler mJSHandler;
    /**
     * True only when every handler was registered without throwing.
     */
    private boolean mInitialized = false;
    /**
     * Application context exposed statically through getContext(). Each new engine overwrites it.
     */
    private static Context sContext = null;

    public DYEngine(Context applicationContext, String apiKey) {
        // Stored first so the location handler built below receives it.
        sContext = applicationContext;

        DYLogger.w("*** DYApi Ver ",  "2.5", " initiated ***");
        DYListenerHandler listenerHandler = new DYListenerHandler();

        // Handlers are registered in this order. A Throwable from any step stops the remaining
        // registrations, but the handlers already registered stay on the dispatcher.
        try {
            sDispatcher.register(listenerHandler);
            sDispatcher.register(new DYSettingsHandler());
            sDispatcher.register(new DYStateHandler());
            sDispatcher.register(new DYUserDataHandler(apiKey));
            mJSHandler = DYJSHandler.getInstance();
            sDispatcher.register(mJSHandler);
            sDispatcher.register(new DYMsgQueueHandler());
            sDispatcher.register(new DYMobileBridgeHandler());
            sDispatcher.register(new DYStatisticsMgr());
            sDispatcher.register(new DYLocationHandler(sContext));
            sDispatcher.register(new DYGestureHandler());

            DYLogger.d("finished creating handlers");
            mInitialized = true;
        } catch (Throwable t) {
            DYLogger.sendErrorLogMsg(t, "Engine init failed");

            DYLogger.e(t, "DYEngine failed to start");

            // On failure, a fresh DYState marked INIT_FAILED is sent as a state-change event with
            // an empty JSONObject. This lets the registered handlers learn that init did not
            // complete.
            DYState state = new DYState();
            state.setInitState(DYInitState.INIT_FAILED);
            sDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_STATE_CHANGED, new DYStateChangedMsg(state, DYStateChangedMsg.DYStateEnum.INIT_STATE, new JSONObject())));
        }

       // Runs whether or not registration failed. The init event is posted first, and only then is
       // the dispatcher started.
       sDispatcher.onEvent(new DYEventMsgHolder(DY_INIT_CALLED, new DYInitEventMsg()));
       sDispatcher.startWorking();
    }

    public static Context getContext(){
        return sContext;
    }

    public boolean initialized(){
        return mInitialized;
    }

    public static DYEventsDispatcher getDispatcher(){
        return sDispatcher;
    }

    public String getName() {
        return "DYEngine";
    }

    public DYJSHandler getJSHandler(){
        return this.mJSHandler;
    }

    /**
     * A null or empty map returns false and sends nothing. Otherwise the given map is passed
     * straight into the message.
     */
    public boolean setSiteVars(HashMap<String, String> siteVars) {
        boolean retVal = checkLegalMap(siteVars);

        if(retVal) {
            sDispatcher.onEvent(new DYEventMsgHolder(DY_SET_SITE_VARS, new DYSetSiteVarsEventMsg(siteVars)));
        }

        return retVal;
    }

    public boolean clearSiteVars(String[] siteVarsNames) {
        boolean retVal = checkLegalArray(siteVarsNames);

        if(retVal) {
            // A null or empty names array is rejected, but null entries inside the array are not
            // checked.
            sDispatcher.onEvent(new DYEventMsgHolder(DY_CLEAR_SITE_VARS, new DYClearSiteVarsEventMsg(siteVarsNames)));
        }

        return retVal;
    }

    /**
     * No check is made, so a null listener is also dispatched and true is always returned.
     */
    public boolean onListenerSet(DYListenerItf Listener) {
        sDispatcher.onEvent(new DYEventMsgHolder(DY_LISTENER_SET, new DYDelegetaSetEventMsg(Listener)));
        return true;
    }

    public boolean onTrackEvent(String eventName, JSONObject props) {
        // A null or empty event name returns false. props may be null and is passed unchecked.
        boolean retVal = checkLegalString(eventName);

        if(retVal) {
            sDispatcher.onEvent(new DYEventMsgHolder(DY_TRACK_EVENT_CALLED, new DYTrackCustomEventMsg(eventName, props)));
        }

        return retVal;
    }

    public boolean onTrackPageView(String page_id, String page_name, String page_type, DYPageContext context){
        // page_id and page_name must be non-empty. page_type is not checked.
        boolean isLegal = checkLegalString(page_id) && checkLegalString(page_name);
        if(isLegal){
            JSONObject ctx = null;
            // A null context, or one whose JSON failed to build, sends a null context object.
            if(context != null)
                ctx = context.getContext();

            sDispatcher.onEvent(new DYEventMsgHolder(DY_PAGE_VIEW_CALLED,
                                new DYPageViewEventMsg(page_id, page_name, page_type, ctx)));
        }
        return isLegal;
    }

    public boolean trackUnit(String[] unitsIds, DYunitAction action) {
        boolean retVal = checkLegalArray(unitsIds);
        if(retVal) {
            // The ids are copied into a JSONArray in array order, so {"u1","u2"} becomes
            // ["u1","u2"]. The action is passed through unchecked, including null.
            JSONArray arr = new JSONArray();

            for(String id : unitsIds) {
                arr.put(id);
            }

            sDispatcher.onEvent(new DYEventMsgHolder(DY_TRACK_UNIT_CALLED, new DYTrackUnitEventMsg(arr, action)));
        }

        return retVal;
    }

    public boolean trackSmartObject(String type, String value) {
        boolean retVal = checkLegalString(type);
        if(retVal) {
            // Only the type is validated and the value may be null. The second message argument is
            // always null for this call.
            sDispatcher.onEvent(new DYEventMsgHolder(DY_TRACK_SMART_OBJECT, new DYTrackSmartTypeMsg(type, null, value, DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_OBJECT)));
        }

        return retVal;
    }

    public boolean setUserData(DYUserData userData) {
        // Requires a non-null holder whose getUserData() has positive length. getUserData() is
        // called again below to build the message.
        boolean retVal = userData != null && userData.getUserData().length() > 0;
        if(retVal) {
            sDispatcher.onEvent(new DYEventMsgHolder(DY_SET_USER_DATA, new DYSetUserDataEventMsg(userData.getUserData())));
        }

        return retVal;
    }

    public JSONArray getUserAudiences() {
        // Answered directly by the JS handler rather than through the dispatcher.
        return mJSHandler.getAudiences();
    }

    public Object getSmartVariableValue(String variableName, Object defaultValue){
        DYLogger.d(DYStrUtils.buildStr("getDynamicVariableValue called ", "variable=", variableName, ", defaultValue=", defaultValue));
        Object data = null;

        if(variableName != null){
            data = mJSHandler.getSmartVariableValue(variableName, defaultValue);
        }

        // A null name skips the lookup, and a null result from the handler also falls back, so
        // defaultValue is returned in both cases.
        return ((data == null) ? defaultValue : data);
    }

    public int chooseVariation(Object expId){
        DYLogger.d(DYStrUtils.buildStr("ChooseVariation called ", "expId=", expId));
        // A null expId returns -1 without calling the handler.
        return ((expId != null)? mJSHandler.chooseVariation(expId) : -1);
    }

    public JSONObject getVariationProperties(Object varId){
        DYLogger.d(DYStrUtils.buildStr("GetVariationData called ", "expId=", varId));
        // A null varId returns null without calling the handler.
        return ((varId != null)? mJSHandler.getVariationProperties(varId) : null);
    }

    public JSONArray getServerVariations(Object expId){
        DYLogger.d("GetServerVariations called expId=", expId);
        return ((expId != null) ? mJSHandler.getServerVariations(expId) : null);
    }

    public int experimentNameToId(String expName){
        DYLogger.d(DYStrUtils.buildStr("ExperimentNameToId called ", "name=", expName));
        // -1 is returned here only for a null name. What comes back for an unknown name is decided
        // by the JS handler.
        return ((expName != null)? mJSHandler.experimentNameToId(expName) : -1);
    }


    public int variableNameToId(String varName){
        DYLogger.d(DYStrUtils.buildStr("VariableNameToId called ", "name=", varName));
        return ((varName != null)? mJSHandler.variableNameToId(varName) : -1);
    }

    public void setVariation(Object experimentId, String variationName){
        DYLogger.d(DYStrUtils.buildStr("SetVariation called ", "expId=", experimentId, ", variationId=", variationName));

        // Both arguments must be non-null. Otherwise the call does nothing and gives the caller no
        // indication.
        if((experimentId != null) && (variationName != null)) {
            mJSHandler.setVariation(experimentId, variationName);
        }
    }

    public JSONObject getVariationData(Object experimentId){
        DYLogger.d(DYStrUtils.buildStr("getVariationData called ", "expId=", experimentId));
        return ((experimentId != null)? mJSHandler.getVariationData(experimentId) : null);
    }

    public int forceChooseVariation(Object experimentId){
        DYLogger.d(DYStrUtils.buildStr("forceChooseVariation called ", "expId=", experimentId));
        return ((experimentId != null)? mJSHandler.forceChooseVariation(experimentId) : -1);
    }

    public void loadSmartObject(String objectId, WebView webView, String fallBackUrl){
        DYLogger.d(DYStrUtils.buildStr("getSmartObject called ", "Id=", objectId));

        // A null objectId sends nothing. webView and fallBackUrl are passed unchecked.
        if(objectId != null) {
            sDispatcher.onEvent(new DYEventMsgHolder(DY_LOAD_SMART_OBJECT, new DYLoadSmartObjectMsg(objectId, webView, fallBackUrl)));
        }
    }

    public void getRecommendations(String widgetId, JSONObject extendedData, boolean useOverrideData, DYRecommendationListenerItf listener) {
        // No argument is checked here. The listener travels inside the message to whichever
        // handler processes DY_GET_RECOMMENDATION.
        sDispatcher.onEvent(new DYEventMsgHolder(DY_GET_RECOMMENDATION, new DYGetRecommendationMsg(widgetId, extendedData, useOverrideData, listener)));
    }

    public void setAffinities(JSONObject affinitiesJSON) {
        sDispatcher.onEvent(new DYEventMsgHolder(DY_SET_AFFINITIES, new DYSetAffinitiesMsg(affinitiesJSON)));

    }

    public void setEvaluator(String evaluatorId, JSONArray evalations) {
        sDispatcher.onEvent(new DYEventMsgHolder(DY_SET_EVALUATOR, new DYSetEvaluatorMsg(evaluatorId, evalations)));
    }

    public void trackRcomClick(String widgetId, String sku) {
        // A single clicked sku is wrapped in a one-element array so that clicks and impressions
        // share sendRcomEvent.
        String []skus = {sku};
        sendRcomEvent("PCLICK", widgetId, skus);
    }

    public void trackRcomRealImpression(String widgetId, String[] skus) {
        sendRcomEvent("PRIMP", widgetId, skus);
    }

    private void sendRcomEvent(String type, String widgetId, String[] skus) {
        // The event's context and recommendation list come from the widget stored in the shared
        // state. An unknown widgetId returns without sending anything and without telling the
        // caller.
        DYRecommendationHolder holder = DYStateHandler.getState().getRecommendationWidget(widgetId);

        if(holder != null) {
            sDispatcher.onEvent(new DYEventMsgHolder(DY_TRACK_RCOM_EVENT, new DYTrackRcomEvent(holder.getContext(), widgetId, holder.getRecommendations(), type, skus)));
        }
    }

    /**
     * @return true if str is not the empty string or null
     */
    private boolean checkLegalString(String str) {
        boolean retVal = false;

        // TextUtils.isEmpty treats null and "" as empty, so a whitespace-only string such as " "
        // still counts as legal.
        if(!TextUtils.isEmpty(str)) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * @return true if map is not null and is not empty
     */
    private boolean checkLegalMap(HashMap<String, String> map) {
        boolean retVal = false;
        if(map != null && map.size() > 0) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * @return true if arr is not null and is not empty (length of 0)
     */
    private boolean checkLegalArray(Object[] arr) {
        boolean retVal = false;
        if(arr != null && arr.length > 0) {
            retVal = true;
        }

        return retVal;
    }

    /*
        Indicates if the JS handler already has the data it needs
     */
    public boolean isDataReady(){
        // Asks the singleton JS handler directly rather than the mJSHandler field.
        return DYJSHandler.getInstance().isReady();
    }

    /*
        Set the Auto Page Views Tracking value that will be used to determine if we need to track page views
     */
    public void setAutoPageViewsTracking(boolean isAutoTrack){
        // The flag is sent as an activity life-cycle change message, and no page view is tracked
        // by this call itself.
        DYActivityLifeCycleChangedMsg msg = new DYActivityLifeCycleChangedMsg(isAutoTrack);
        sDispatcher.onEvent(new DYEventMsgHolder(DY_ACTIVITY_LIFE_CYCLE_STATUS_CHANGE, msg));
    }

}
