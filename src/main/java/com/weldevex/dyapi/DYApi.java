package com.weldevex.dyapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import com.weldevex.dyconstants.DYunitAction;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.engine.DYEngine;
import com.weldevex.engine.DYPageContext;
import com.weldevex.engine.DYRecommendationListenerItf;
import com.weldevex.listener.itf.DYListenerItf;
import com.weldevex.userdata.external.DYUserData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DYApi is a singleton that provides core functionality for DY-dev.
 * This API provides initializing DY-Dev engine, trackEvent, trackPageView, trackUnitsImpression and more.
 */
public class DYApi {

    /**
     * Set only by setContextAndSecret; null until then, so getInstance can return null.
     */
    private static DYApi sDYApi;
    private DYEngine mEngine;

    public static DYApi getInstance() {
        return sDYApi;
    }

    /**
     * Initialize engine.<br>
     * This function should be called by the client application.<br>
     *
     * @param context - application context for engine usage
     * @param clientKey     - the client key of the client
     */
    public static DYApi setContextAndSecret(Context context, String clientKey) {
        // Only the first call creates the instance; later context and clientKey arguments are
        // ignored.
        if (sDYApi != null) return sDYApi;
        DYLogger.developer("DYApi start initializing");
        sDYApi = new DYApi(context, clientKey);
        return sDYApi;
    }

    /**
     * Constructor
     *
     * @param context - application context to pass to DY-Dev engine
     * @param secret  - predefined identifier assigned to the client
     */
    protected DYApi(Context context, String secret) {
        // Guards direct construction once an instance exists; mEngine then stays null and every
        // method on that object would throw.
        if (sDYApi != null) {
            return;
        }
        mEngine = new DYEngine(context, secret);
        DYLogger.d("init ended, DYTime: ", DYLogger.getTimeSinceStartImMillis());
        DYLogger.developer("DYApi initialized");
    }

    /**
     * Track Event.
     *
     * @param eventName  - name of the event to report to the back-end
     * @param properties - properties to be reported to the back-end
     * @return trackEvent result
     */
    public boolean trackEvent(String eventName, JSONObject properties) {

        DYLogger.developer("DYApi trackEvent called with eventName: ", eventName, " and properties: ", properties);

        // Unlike the other tracking calls, this one does not check initialized() first and
        // forwards straight to the engine.
        return mEngine.onTrackEvent(eventName, properties);
    }

    /**
     * Track Page View.
     *
     * @param uniqueID - product identifier for specific pages
     * @param name  - unique page identifier
     * @param type  - type of the page
     * @param pageContext     - page context to be reported to the back-end
     * @return trackPageView result
     */
    public boolean trackPageView(String uniqueID, String name, String type, DYPageContext pageContext) {

        DYLogger.developer("DYApi trackPageView called with uniqueID: ", uniqueID, " name: ", name, " section: ", type, " and context: ", pageContext);
        boolean retVal = false;

        // Every call below returns its neutral value (false, null, -1 or the caller's default)
        // while the engine is not initialized.
        if (mEngine.initialized()) {
            retVal = mEngine.onTrackPageView(uniqueID, name, type, pageContext);
        }
        return retVal;
    }

    /**
     * Track Units Impressions
     *
     * @param units - list of units to be reported back to the host
     * @return trackUnitsImpression result
     */
    public boolean trackUnitsImpression(String[] units) {

        DYLogger.developer("DYApi trackUnitsImpression called with names: ", units);
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.trackUnit(units, DYunitAction.UNIT_IMPRESSION);
        }
        return retVal;
    }

    /**
     * Track Units Real Impressions
     *
     * @param units - list of units to be reported back to the host
     * @return trackUnitsRealImpression result
     */
    public boolean trackUnitsRealImpression(String[] units) {

        DYLogger.developer("DYApi trackUnitsRealImpression called with names: ", units);
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.trackUnit(units, DYunitAction.UNIT_REAL_IMPRESSION);
        }
        return retVal;
    }

    /**
     * Track Unit Clicked
     *
     * @param unit - name of the clicked element
     * @return trackUnitClicked result
     */
    public boolean trackUnitClicked(String unit) {

        DYLogger.developer("DYApi trackUnitClicked called with name: ", unit);
        boolean retVal = false;
        if (mEngine.initialized()) {
            // A single unit is wrapped in a one-element array so clicks share the same engine call
            // as impressions.
            retVal = mEngine.trackUnit(new String[]{unit}, DYunitAction.UNIT_CLICKED);
        }
        return retVal;
    }

    /**
     * Set the listener of the SDK
     *
     * @param Listener - the listener for the SDK to use when sending/receiving data from the server
     * @return result
     */
    public boolean setListener(DYListenerItf Listener) {

        DYLogger.developer("DYApi setListener called with listener: ", Listener != null ? Listener.getClass().toString() : "null");
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.onListenerSet(Listener);
        }
        return retVal;
    }

    public boolean setSiteVars(HashMap<String, String> vars) {

        DYLogger.developer("DYApi setSiteVars called with vars: ", vars);
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.setSiteVars(vars);
        }
        return retVal;
    }

    public boolean clearSiteVars(String[] varsNames) {

        DYLogger.developer("DYApi clearSiteVars called with vars: ", varsNames);
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.clearSiteVars(varsNames);
        }
        return retVal;
    }

    /**
     * @return the user's audiences as a JSON array
     */
    public JSONArray getUserAudiences() {

        DYLogger.developer("DYApi getUserAudiences called");
        JSONArray retVal = null;
        if (mEngine.initialized()) {
            retVal = mEngine.getUserAudiences();
        }
        return retVal;
    }

    /**
     * @param data - the user data
     * @return boolean the identifyUser result
     */
    public boolean identifyUser(DYUserData data) {

        DYLogger.developer("DYApi identifyUser called with: ", data);
        boolean retVal = false;
        if (mEngine.initialized()) {
            retVal = mEngine.setUserData(data);
        }
        return retVal;
    }

    /**
     * @param o - the experiment identifier
     * @return JSONObject containing the Experiment Variables
     */
    public JSONObject chooseVariationAndGetData(Object o) {

        JSONObject retVal = null;
        if (mEngine.initialized()) {
            // Variation data is fetched only when the engine reports a non-negative choice; a
            // negative result yields null.
            if (mEngine.chooseVariation(o) >= 0) {
                retVal = mEngine.getVariationData(o);
            }
        }
        DYLogger.developer("DYApi chooseVariationAndGetData called with: ", o, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param name - the predefined name of the variable
     * @param defaultValue - a default value if the variable is not found
     * @return the SmartVariable value
     */
    public Object getSmartVariable(String name, Object defaultValue){
        // Starts as the caller's default so an uninitialized engine returns it unchanged.
        Object retVal = defaultValue;
        if (mEngine.initialized()) {
            retVal = mEngine.getSmartVariableValue(name, defaultValue);
        }
        DYLogger.developer("DYApi getSmartVariable called with: ", name, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param experimentID - the input experiment id
     * @return the variations data of the experiment in JSONArray for inspectors
     */
    public JSONArray getServerVariations(Object experimentID) {
        JSONArray retVal = null;
        if (mEngine.initialized()) {
            retVal = mEngine.getServerVariations(experimentID);
        }
        DYLogger.developer("DYApi getServerVariations called with: ", experimentID, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param experimentName - name of the experiment
     * @return the id of the experiment, or -1
     */
    public int getExperimentId(String experimentName) {
        // -1 is returned when the engine is not initialized; otherwise the engine's own result is
        // passed through.
        int retVal = -1;
        if (mEngine.initialized()) {
            retVal = mEngine.experimentNameToId(experimentName);
        }
        DYLogger.developer("DYApi getExperimentId called with: ", experimentName, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param variableName - name of the variable
     * @return the variable id of the variable name
     */
    public int getVariableId(String variableName) {
        int retVal = -1;
        if (mEngine.initialized()) {
            retVal = mEngine.variableNameToId(variableName);
        }
        DYLogger.developer("DYApi getVariableId called with: ", variableName, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param experimentID Id of the experiment
     * @param variationID Id of the variation desired to be set to the experiment
     * The method set the experiment "experimentID" to variation "variationID"
     */
    public void setVariation(Object experimentID, String variationID){
        if (mEngine.initialized()) {
            mEngine.setVariation(experimentID, variationID);
            // Logged only when the call was forwarded, so no log appears while the engine is not
            // initialized.
            DYLogger.developer("DYApi setVariation called with: ", experimentID, " variationId is: ", variationID);
        }
    }

    /**
     * @param experimentId
     * @return JSONObject containing the Experiment Variables
     */
    public JSONObject getVariationData(Object experimentId) {
        JSONObject retVal = null;
        if (mEngine.initialized()) {
            retVal = mEngine.getVariationData(experimentId);
        }
        DYLogger.developer("DYApi getVariationData called with: ", experimentId, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param experimentID - the experiment id
     * @return the chosen variation's properties or null if no variation was chosen
     */
    public JSONObject forceChooseVariationAndGetData(Object experimentID) {

        JSONObject retVal = null;
        // Uses getVariationProperties, not getVariationData as chooseVariationAndGetData does.
        if (mEngine.initialized() && mEngine.forceChooseVariation(experimentID) >= 0) {
            retVal = mEngine.getVariationProperties(experimentID);
        }
        DYLogger.developer("DYApi forceChooseVariationAndGetData called with: ", experimentID, " result is: ", retVal);
        return retVal;
    }

    /**
     * @param webView - web view used to load and present content
     * @param smartObjectId - id of the smart object
     * @param fallbackContent - string URL
     * Load the smart object into the web view through DYEngine
     */
    @SuppressLint("NewApi")
    public void loadSmartObject(WebView webView, String smartObjectId, String fallbackContent) {
        if (mEngine.initialized()) {
            mEngine.loadSmartObject(smartObjectId, webView, fallbackContent);
            DYLogger.developer("DYApi loadSmartObject called with: ", smartObjectId);
        }
    }

    /**
     * @param webId - the input id of the recommendations widget
     * @param pageContext - the context of the recommendations
     * @param itemIDsOnly - indication that only items ids's should be returned
     * @param listener - the listener for the recommendations result
     * Send recommendations request of the "webId" with the "pageContext";
     * the result goes to the "listener"
     */
    public boolean sendRecommendationsRequest(String webId, DYPageContext pageContext, boolean itemIDsOnly, DYRecommendationListenerItf listener) {
        boolean res = false;
        if (mEngine.initialized()) {
            // A null pageContext or one whose getContext() is null makes the request not sent and
            // returns false.
            JSONObject pageContextJSON = pageContext == null ? null : pageContext.getContext();
            if (webId != null && pageContextJSON != null) {
                // true only means the request was handed to the engine; the result arrives later
                // through listener.
                res = true;
                mEngine.getRecommendations(webId, pageContextJSON, itemIDsOnly, listener);
            }
        }
        DYLogger.developer("DYApi sendRecommendationsRequest called with: ", webId, ", context: ", pageContext, ", itemIDsOnly: ", itemIDsOnly);
        return res;
    }

    /**
     * @param recomAffinities - the JSON object of recommendations affinities
     * Set the recommendations affinities
     */
    public boolean setRecommendationAffinities(JSONObject recomAffinities) {
        boolean res = false;
        if (mEngine.initialized()) {
            // Null affinities are rejected here and return false without reaching the engine.
            if (recomAffinities != null) {
                res = true;
                mEngine.setAffinities(recomAffinities);
            }
        }
        DYLogger.developer("DYApi setRecommendationAffinities called with: ", recomAffinities);
        return res;
    }

    /**
     * @param evaluatorID - the evaluator ID string
     * @param evaluatorData - the evaluator parameters
     * Set the evaluator of the recommendations
     */
    public boolean setEvaluator(String evaluatorID, JSONArray evaluatorData) {
        boolean res = false;
        if (mEngine.initialized()) {
            // Only evaluatorID is checked; evaluatorData may be null and is passed on as is.
            if (evaluatorID != null) {
                res = true;
                mEngine.setEvaluator(evaluatorID, evaluatorData);
            }
        }
        DYLogger.developer("DYApi setEvaluator called with: ", evaluatorID, ", params: ", evaluatorData);
        return res;
    }

    /**
     * @param recommWidgetID - the recommendation widget id which the item belong
     * @param itemId - the item id to mark as clicked
     * Report that the item with the itemId is clicked
     */
    public boolean  trackRecomItemClick(String recommWidgetID, String itemId) {
        boolean res = false;
        if (mEngine.initialized()) {
            // Both ids must be non-null; the click is forwarded only then.
            if (recommWidgetID != null && itemId != null) {
                res = true;
                mEngine.trackRcomClick(recommWidgetID, itemId);
            }
        }
        DYLogger.developer("DYApi trackRecomItemClick called with: ", recommWidgetID, ", itemId: ", itemId);
        return res;
    }

    /**
     * @param recommWidgetID - the recommendation widget id which the item belong
     * @param itemIds - the list of the items id to mark as real impression
     * Report that the item with the itemId is real impression
     */
    public boolean trackRecomItemRealImpression(String recommWidgetID, String[] itemIds) {
        boolean res = false;
        if (mEngine.initialized()) {
            // An empty itemIds array is still forwarded and returns true.
            if (recommWidgetID != null && itemIds != null) {
                res = true;
                mEngine.trackRcomRealImpression(recommWidgetID, itemIds);
            }
        }
        DYLogger.developer("DYApi trackRecomItemRealImpression called with: ", recommWidgetID, ", itemsId: ", itemIds);
        return res;
    }

    /**
     * @param enable for enable and disable the developer logs
     * Set the logging of the sdk
     */
    public void enableDeveloperLogs(boolean enable) {
        // Applies regardless of engine state, since it only changes logger output.
        DYLogger.setShowDeveloperLogs(enable);
    }

    /**
     * @param autoPageViewsTracking for enable and disable the auto page views tracking of the engine
     * Set the auto track page views
     */
    public void setAutoPageViewsTracking(boolean autoPageViewsTracking) {
        // The setting is dropped silently if the engine is not initialized yet.
        if (mEngine.initialized()) {
            mEngine.setAutoPageViewsTracking(autoPageViewsTracking);
        }
    }
}
