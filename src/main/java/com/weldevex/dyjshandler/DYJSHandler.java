/*
 * Connects the SDK's event bus to a JavaScript experiment engine (DYJSEngine) and is used through
 * one shared instance. Init and script-download responses drive loadFilesIfPossible, which loads
 * the cached script files into the engine, gives it audiences and user conditions, sets the
 * readiness state and announces it with DY_ON_EXPERIMENTS_READY. The public query methods
 * (variations, smart variables, smart objects, audiences) run under the instance lock and return a
 * fallback such as null or -1 until the engine is ready. Other events keep the mUserConditions
 * JSON current and push it to the engine. Dev-mode state changes store preview data, which later
 * smart object and smart variable lookups pass to the engine, and WebView work is posted to the
 * main looper.
 */
package com.weldevex.dyjshandler;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weldevex.dyconstants.DYConstants;
import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.file.DYFileHelper;
import com.weldevex.dyutils.file.DYFilePaths;
import com.weldevex.dyutils.str.DYStrUtils;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYBatteryChangeMsg;
import com.weldevex.eventsdispatcher.msgs.DYCustomHttpMsg;
import com.weldevex.eventsdispatcher.msgs.DYExperimentsReadyMsg;
import com.weldevex.eventsdispatcher.msgs.DYGetRecommendationMsg;
import com.weldevex.eventsdispatcher.msgs.DYLoadSmartObjectMsg;
import com.weldevex.eventsdispatcher.msgs.DYNetworkTypeChangeMsg;
import com.weldevex.eventsdispatcher.msgs.DYOnNewLocationEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYPageViewEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYServerResponseEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYSetEvaluatorMsg;
import com.weldevex.eventsdispatcher.msgs.DYSmartObjFinishLoadingMsg;
import com.weldevex.eventsdispatcher.msgs.DYStateChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackCustomEventMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackSmartTypeMsg;
import com.weldevex.eventsdispatcher.msgs.DYTrackUnitEventMsg;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;
import com.weldevex.location.DYLocationHandler;
import com.weldevex.os.info.DYDeviceAndOs;
import com.weldevex.settings.DYSettingsGetterItf;
import com.weldevex.settings.DYSettingsHandler;
import com.weldevex.state.DYExperimentsState;
import com.weldevex.state.DYStateHandler;
import com.weldevex.userdata.DYUserDataHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class DYJSHandler extends DYAbstractEventsDispatcher {
	/**
	 * Created eagerly with the class, so getInstance never returns null and every caller shares
	 * the same engine, timer and cached smart object data.
	 */
	private static DYJSHandler INSTANCE = new DYJSHandler();
	private DYEventsDispatcher mEventsDispatcher;
	/**
	 * Static so other code can read it without the instance; it holds -1 until a successful load
	 * copies the engine's script version.
	 */
	public static double SCRIPT_VERSION = -1;
	/**
	 * Counts the timer retries of the file load. The timer task stops once this passes 3 and then
	 * resets it to 0, so a chain of failed loads retries at most four times.
	 */
	private int mRetryCount = 0;
	/**
	 * Passed to loadFilesIfPossible to let it schedule a retry when the engine is still not ready;
	 * NO_TIMER makes a failed load final.
	 */
	private int TIMER = 1;
	private int NO_TIMER = 0;
	/**
	 * Set to DY_NOT_READY at the start of every load attempt and to a ready value only after the
	 * engine loads. isReady compares against this field.
	 */
	private DYExperimentsState mExpState = DYExperimentsState.DY_NOT_READY;
	
	// Used in case no need to parse files, and need to fire DY_READY_NO
	// UPDATE_NEEDED
	int mScriptUrlsCount = 0;
	/**
	 * Becomes true when any script or data download answers with HTTP 200, and is cleared at the
	 * start of each load. When the last download completes, handleScriptUpdate uses it to choose
	 * between reloading the files and reporting that no update was needed.
	 */
	boolean mShouldProcessFiles = true;

	private DYJSEngine mJsEngine = new DYJSEngine();
	/**
	 * Keyed by smart object id. Each holder keeps the WebView last used for that object and the
	 * soProps of its last successful lookup, which preview updates and variation logging read
	 * later.
	 */
	private HashMap<String, DYSmartObjDataHolder> mSmartObjectData = new HashMap<String, DYSmartObjDataHolder>();
	/**
	 * Used for all WebView calls, because WebView settings and loads must run on the main thread.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Collects every condition known so far (device data, battery, network, location,
	 * recommendation context, geo, weather, evaluators). setUserConditions always sends the whole
	 * object, so a key that is updated later replaces its earlier value in the engine.
	 */
	private JSONObject mUserConditions = new JSONObject();
	private Timer mTimer = new Timer();
	/**
	 * Dev-mode preview variations keyed by smart object name; null when no preview is active or
	 * after the dev-mode connection ends.
	 */
	private HashMap<String, JSONObject> mSmartObjectPreviewData;
	private JSONObject mSmartVariablePreviewData;

	private DYJSHandler() {

	}

	public static DYJSHandler getInstance() {
		return INSTANCE;
	}

	public DYExperimentsState getExpState() {
		return mExpState;
	}

	/**
	 * True for every state except DY_NOT_READY, so reading from the local cache, reading an
	 * updated script and needing no update all count as ready.
	 */
	public boolean isReady() {
		synchronized (this) {
			return mExpState != DYExperimentsState.DY_NOT_READY;
		}
	}

	/**
	 * Schedules a single retry of the file load 1200 ms later. The retry runs on the executor
	 * instead of the timer thread and passes the same isUpdated flag, so a retried load reports
	 * the same ready state the first try would have reported.
	 */
	private void startLoadingTimer(final boolean isUpdated) {
		synchronized (this) {
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					getExecuter().execute(new DYRunnable("JsFilesTimerLoading") {

						@Override
						public void onRun() throws Exception {
							synchronized (this) {
								// Skips the retry if another path has loaded the engine in the
								// meantime, or if the retry budget is used up. Either way the
								// count goes back to 0 so that a later chain starts fresh.
								if (isReady() || mRetryCount > 3) {
									mRetryCount = 0;
									DYLogger.d("Not firing JS file loading timer");
									return;
								}
								mRetryCount++;
								DYLogger.d("Incresing file loading retry count=",
										mRetryCount);
							}
							DYLogger.d("Timer fired trying to load JS files");
							// Passing TIMER lets this retry schedule the next one when it fails
							// too, which chains the attempts.
							loadFilesIfPossible(TIMER, isUpdated);
						}
					});

				}
			};
			mTimer.schedule(task, 1200);
		}
	}

	/**
	 * Loads the engine only when every script URL known to the state has a matching file in the
	 * scripts folder and a section id exists. Each early return leaves the state at DY_NOT_READY
	 * without scheduling a timer. Only a run that reaches the end of the method with the engine
	 * still not ready, and with timerFlag set to TIMER, schedules a retry.
	 */
	private void loadFilesIfPossible(int timerFlag, boolean isUpdated) {
		synchronized (this) {
			mExpState = DYExperimentsState.DY_NOT_READY;
			mShouldProcessFiles = false;
		}
		HashMap<String, String> scriptUrls = DYStateHandler.getState()
				.getScriptUrls();
		HashMap<String, String> scriptFiles = readCacheFilesEntrys(DYFilePaths
				.getScriptsFolder());
		if (scriptUrls == null || scriptFiles == null) {
			DYLogger.d("ScriptUrls= ", scriptUrls, " scriptFiles=",
					scriptFiles, ", not loading files");
			return;
		}
		int numFiles = scriptFiles.size();
		if (numFiles == 0) {
			DYLogger.d("No js files to load");
			return;
		}
		// Example: URLs for a.js and b.js but only a.js on disk means 2 > 1, so the method
		// returns. If the disk holds a.js and c.js, the sizes pass, but the loop below finds b.js
		// missing.
		if (scriptUrls.size() > numFiles) {
			DYLogger.d("There are more script download urls than files on disk, not loading files");
			return;
		}

		String sectionId = DYUserDataHandler.getInnerUserData().getSectionID();
		if (sectionId == null) {
			DYLogger.d("There is no section id, not loading files and starting timer");
			return;
		}

		boolean allFilesExists = true;
		for (String fileName : scriptUrls.keySet()) {
			if (!scriptFiles.containsKey(fileName)) {
				allFilesExists = false;
				break;
			}
		}

		if (!allFilesExists) {
			return;
		}
		DYLogger.d("All files exsists");
		synchronized (this) {
			// The engine's JS scope is reset before loading, so scripts from an earlier load do
			// not stay alongside the new ones. If the reset fails, nothing is loaded.
			boolean isPageLoadResetSucessfull = mJsEngine.resetJsScope();
			if (isPageLoadResetSucessfull) {
				mJsEngine.Load(scriptFiles, sectionId);
				if (mJsEngine.isReady()) {
					String audiences = DYStateHandler.getState()
							.getAudiences();
					String audiencesRules = DYStateHandler.getState().getAudiencesRulesJsonStr();
					String sharedAudiences = DYStateHandler.getState()
							.getSharedAudiences();
					String chc = DYStateHandler.getState().getChc();
					// These steps need the engine to be ready: the audiences stored in the state
					// come first, then the default device conditions (updateUserConditions with
					// null), then an initial page load with no page name. Only after that are the
					// script version and the ready state recorded.
					setUserAudiences(audiences, audiencesRules, sharedAudiences, chc);
					updateUserConditions(null);
					mJsEngine.pageLoad(null);
					SCRIPT_VERSION = mJsEngine.getScriptVersion();
					mRetryCount = 0;
					// isUpdated is true when the call comes from a finished script download that
					// returned 200, which gives DY_READY_AND_UPDATED; init and its retries pass
					// false and give DY_READY_LOCAL_CACHE.
					mExpState = (isUpdated) ? DYExperimentsState.DY_READY_AND_UPDATED
							: DYExperimentsState.DY_READY_LOCAL_CACHE;
					if (mEventsDispatcher != null) {
						mEventsDispatcher
								.onEvent(new DYEventMsgHolder(
										DYEvents.DY_ON_EXPERIMENTS_READY,
										new DYExperimentsReadyMsg(mExpState)));
					}
				}
			}

			boolean shouldStartTimer = !isReady();
			shouldStartTimer &= (timerFlag == TIMER);
			if (shouldStartTimer) {
				startLoadingTimer(isUpdated);
			}
		}

	}

	/**
	 * Maps each file name in the folder to its full path under the folder's canonical path. It
	 * returns null when the folder is null or its canonical path cannot be resolved, and the
	 * caller then skips loading.
	 */
	private HashMap<String, String> readCacheFilesEntrys(File folder) {
		HashMap<String, String> cacheEntrys = null;
		if (folder != null) {
			String folderStr = null;
			try {
				folderStr = folder.getCanonicalPath();
			} catch (IOException e) {
				DYLogger.e(e, "Failed to get canonical path for folder");
			}
			if (folderStr != null) {
				ArrayList<String> scriptFiles = DYFileHelper
						.getFolderContent(folder);
				cacheEntrys = new HashMap<String, String>();
				for (String fileName : scriptFiles) {
					String path = DYFileHelper.appendPath(folderStr, fileName);
					cacheEntrys.put(fileName, path);
				}
			}
		}
		return cacheEntrys;
	}

	/**
	 * Returns -1 unless the engine is ready and expId is a String or an Integer. Otherwise the
	 * engine picks the variation for that experiment.
	 */
	public int chooseVariation(Object expId) {
		int var = -1;
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				DYLogger.d("chooseVariation called: jsEngine is ready, expId is legal");
				Object[] params = { expId };
				var = mJsEngine.chooseVariation(params);
			}
		}
		return var;
	}

	public JSONObject getVariationProperties(Object expId) {

		JSONObject varData = null;
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				DYLogger.d("getVariationProperties called: jsEngine is ready, expId is legal");
				Object[] params = { expId };
				varData = mJsEngine.getVariationProperties(params);
				DYLogger.d(DYStrUtils.buildStr(
						"GetVariationProperties for ",params,
						", returnd=",varData));
			}
		}

		return varData;
	}

	/**
	 * Sends one report of a smart variable lookup to the server by way of the dispatcher's
	 * DY_SEND_MSGS_TO_SERVER event. The URL is the plain concatenation of scheme, REST host and
	 * dynamic-variable address from the settings, and every payload value is turned into a string,
	 * including a null default.
	 */
	private void reportSmartVariable(String varName, Object varValue,
			Object defaultValue) {
		HashMap<String, String> payload = new HashMap<String, String>();
		payload.put("name", varName);
		payload.put("value", String.valueOf(varValue));
		payload.put("defValue", String.valueOf(defaultValue));
		payload.put("timestamp", String.valueOf(System.currentTimeMillis()));
		DYSettingsGetterItf settings = DYSettingsHandler.getSettings();
		String server = settings.getRestHost();
		String scheme = settings.getBackendScheme();
		String addr = settings.getDynamicVarAddress();
		String fullUrl = DYStrUtils.buildStr(scheme, server, addr);
		DYCustomHttpMsg msg = new DYCustomHttpMsg(fullUrl, payload);
		DYEventMsgHolder holder = new DYEventMsgHolder(
				DYEvents.DY_SEND_MSGS_TO_SERVER, msg);
		// mEventsDispatcher is set through setEventDispatcher, which has to happen before any
		// smart variable value is found.
		mEventsDispatcher.onEvent(holder);

	}

	public String getExperiments() {
		String experiments = null;
		synchronized (this) {

			if (mJsEngine.isReady()) {
				// The single argument true is passed as is to the engine's getExperiments.
				Object[] params = { true };
				experiments = mJsEngine.getExperiments(params);
				DYLogger.d("Experiments=", experiments);

			}
		}
		return experiments;
	}

	/**
	 * Returns null while the engine is not ready, even when defaultVal is given; defaultVal is
	 * used only when a ready engine has no value. A value the engine does find is reported to the
	 * server each time it is read.
	 */
	public Object getSmartVariableValue(String variable, Object defaultVal) {
		Object value = null;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				Object[] params;
				// In dev mode, the previewed variation is passed as a second argument, which gives
				// the engine the preview to resolve the variable against.
				if (mSmartVariablePreviewData != null) {
					params = new Object[] { variable,
							mSmartVariablePreviewData.toString() };
				} else {
					params = new Object[] { variable };
				}
				value = mJsEngine.getDynamicVariableValue(params);
				if (value == null) {
					value = defaultVal;
				} else {
					reportSmartVariable(variable, value, defaultVal);
				}
				DYLogger.d("Dynamic variable value is: ", value,
						"for variable=", variable);
			}
		}
		return value;
	}

	public JSONArray getServerVariations(Object expId) {
		JSONArray json = null;
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				Object[] params = { expId };
				json = mJsEngine.getServerVariations(params);
				DYLogger.d("Server Variations: ", json);
			}
		}
		return json;
	}

	public int experimentNameToId(String name) {
		int id = -1;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				Object[] params = { name };
				id = mJsEngine.expNameToId(params);
				DYLogger.d("Experiment id= ", id, " for name=", name);
			}
		}
		return id;
	}

	public int variableNameToId(String name) {
		int id = -1;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				Object[] params = { name };
				id = mJsEngine.varNameToId(params);
				DYLogger.d("Variable id= ", id, " for name=", name);
			}
		}
		return id;
	}

	public void setVariation(Object expId, String variationId) {
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				Object[] params = { expId, variationId };
				mJsEngine.setVariation(params);
			}
		}
	}

	public JSONObject getVariationData(Object expId) {
		JSONObject varData = null;
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				DYLogger.d("getVariationData called: jsEngine is ready, expId is legal");
				Object[] params = { expId };
				varData = mJsEngine.getVariationData(params);
				DYLogger.d(DYStrUtils.buildStr(
						"getVariationData for ",params,
						", returnd=",varData));
			}
		}

		return varData;
	}

	public int forceChooseVariation(Object expId) {
		int var = -1;
		synchronized (this) {
			if (mJsEngine.isReady() && legalVar(expId)) {
				DYLogger.d("forceChooseVariation called: jsEngine is ready, expId is legal");
				Object[] params = { expId };
				var = mJsEngine.forceChooseVariation(params);
				DYLogger.d(DYStrUtils.buildStr(
						"forceChooseVariation for ",params,
						", returnd=",var));
			}
		}
		return var;
	}

	/**
	 * Returns the string "-1", not null, while the engine is not ready.
	 */
	public String getSesLoadSeq() {
		String sesLoadSeq = "-1";
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("getSesLoadSeq called: jsEngine is ready");
				sesLoadSeq = mJsEngine.getSesLoadSeq();
				DYLogger.d(DYStrUtils.buildStr(
						"getSesLoadSeq returnd=",sesLoadSeq));
			}
		}
		return sesLoadSeq;
	}

	/**
	 * Asks the engine for the HTML of a smart object, remembers the WebView for it and, when HTML
	 * comes back, dispatches an impression ("imp") tracking event. The holder is stored even when
	 * the engine is not ready, so a later preview update can still find this object's WebView.
	 */
	public String getSmartObject(final String smartObjId, final WebView webView) {
		String smartObjHtml = null;
		if (webView != null) {
			mMainHandler.post(new DYRunnable("handleLoadSmartObject") {
				@Override
				@SuppressLint("NewApi")
				public void onRun() {
					// The setting only exists from API 21, and it is applied on the main thread.
					if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						// Mixed content is always allowed in this WebView, so content loaded over
						// http can show inside pages that use the https base URL.
						webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
					}
				}
			});

		}
		synchronized (this) {
			DYSmartObjDataHolder holder = mSmartObjectData.get(smartObjId);
			if (holder == null) {
				holder = new DYSmartObjDataHolder(webView);
			} else if (holder != null) {
				holder.setWebView(webView);
			}
			if (mJsEngine.isReady()) {
				DYLogger.d("getSmartObject called: jsEngine is ready");
				// The request properties include any dev-mode preview variation for this id, which
				// makes the engine return the previewed HTML.
				JSONObject jsonProperty = createReqProperties(smartObjId);
				if (jsonProperty != null) {
					Object[] params = { smartObjId, jsonProperty.toString() };
					JSONObject smartRes = mJsEngine.getSmartObject(params);
					smartObjHtml = extractDataFromSo(smartRes, holder);
					DYLogger.d(DYStrUtils.buildStr(
							"getSmartObject for ",smartObjId,
							", returnd=",smartObjHtml));

				}
			}
			mSmartObjectData.put(smartObjId, holder);
		}
		if (smartObjHtml != null) {
			mEventsDispatcher.onEvent(new DYEventMsgHolder(
					DYEvents.DY_TRACK_SMART_OBJECT, new DYTrackSmartTypeMsg(smartObjId, null,
							"imp",
							DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_OBJECT)));
		}
		return smartObjHtml;
	}

	/**
	 * Reads soProps.selectedVar from the engine result. A missing soProps or selectedVar throws a
	 * JSONException that is logged here, and the result is then null. soProps is stored in the
	 * holder only when HTML was found, so the holder keeps its earlier props after a failed
	 * lookup.
	 */
	private String extractDataFromSo(JSONObject smartRes,
			DYSmartObjDataHolder holder) {
		String smartObjHtml = null;
		if (smartRes != null) {
			try {
				JSONObject soProps = smartRes
						.getJSONObject("soProps");
				if (soProps != null && soProps.length() > 0) {
					smartObjHtml = soProps
							.getString("selectedVar");
				}

				if (smartObjHtml != null) {
					holder.setSoProps(soProps);
				}
			} catch (Exception e) {
				DYLogger.e(e, DYStrUtils.buildStr(
						"Faild to extract data from smart object err=",e.getMessage()));
			}
		}
		return smartObjHtml;
	}

	/**
	 * Builds the engine options for a smart object lookup: returnVar true, inline false, an empty
	 * target and, in dev mode, previewVar with the non-empty preview variation for this id.
	 */
	private JSONObject createReqProperties(String smartObjId) {
		JSONObject jsonProperty = null;
		try {
			jsonProperty = new JSONObject();
			jsonProperty.put("returnVar", true);
			jsonProperty.put("inline", false);
			jsonProperty.put("target", "");

			if (mSmartObjectPreviewData != null) {
				JSONObject variation = mSmartObjectPreviewData.get(smartObjId);
				if (variation != null && variation.length() != 0) {
					jsonProperty.put("previewVar", variation);
				}
			}
		} catch (JSONException e) {
		}
		return jsonProperty;
	}

	/**
	 * Needs all four string keys expId, versionData, attributionProps and varId. If any of them is
	 * missing, the JSONException leaves params null and the method returns null. varId is wrapped
	 * in its own array before it is passed to the engine.
	 */
	public JSONObject logVariation(JSONObject jsonData, String type) {
		JSONObject expsData = null;
		if (jsonData != null) {
			Object[] params = null;
			try {
				String expId = jsonData.getString("expId");
				String versionData = jsonData.getString("versionData");
				String attributionProps = jsonData
						.getString("attributionProps");
				String varId = jsonData.getString("varId");

				params = new Object[] { type, expId, versionData,
						attributionProps, new Object[] { varId } };
			} catch (JSONException e) {
			}

			if (params != null) {
				synchronized (this) {
					if (mJsEngine.isReady()) {
						DYLogger.d("logVariation called: jsEngine is ready");
						expsData = mJsEngine.logVariations(params);
					}
				}

				if (expsData != null) {
					try {

						// The engine's result is returned with the input properties attached under
						// propsData.
						expsData.put("propsData", jsonData);
					} catch (JSONException e) {

					}
				}
				DYLogger.d(DYStrUtils.buildStr(
						"getLogVariation ExpsData for ",params,
						" returned json=",expsData));
			}

		}
		return expsData;
	}

	/**
	 * Uses the soProps saved by the last successful getSmartObject for this id. If there was none,
	 * logVariation receives null and returns null.
	 */
	public JSONObject getSmartObjectLogVariation(String smartObjId, String type) {

		JSONObject expsData;
		JSONObject jsonProps = null;
		DYSmartObjDataHolder holder;
		synchronized (this) {
			holder = mSmartObjectData.get(smartObjId);
		}
		if (holder != null) {
			jsonProps = holder.getSoProps();
		}

		expsData = logVariation(jsonProps, type);
		return expsData;
	}

	public boolean isSoDataExsist(String smartObjId) {
		synchronized (this) {
			return mSmartObjectData.containsKey(smartObjId);
		}

	}

	/**
	 * Merges the geo and weather objects from the init response into the accumulated conditions,
	 * then pushes all conditions, including ones set before. Keys missing from the init response
	 * keep their earlier values.
	 */
	private void proccessUserConditionsFromInit(JSONObject initConditions) {

		if (initConditions != null) {
			try {
				JSONObject geo = initConditions
						.optJSONObject(DYConstants.GEO_DATA);
				JSONObject weather = initConditions
						.optJSONObject(DYConstants.WEATHER_DATA);

				if (geo != null) {
					mUserConditions.put(DYConstants.GEO_DATA, geo);
				}

				if (weather != null) {
					mUserConditions.put(DYConstants.WEATHER_DATA,
							weather);
				}
			} catch (JSONException e) {
				DYLogger.e(e, DYStrUtils.buildStr(
						"Error creating jsonProps for setUserCondition err=",e.getMessage()));
			}

		}

		if (mUserConditions != null && mUserConditions.length() != 0) {
			setUserConditions();
		} else {
			DYLogger.d("No conditions to set, returning");
		}
	}

	/**
	 * Does nothing while the engine is not ready. The conditions are still kept in
	 * mUserConditions, and the next push after a load sends them.
	 */
	private void setUserConditions() {
		if (mUserConditions != null && mUserConditions.length() > 0) {
			synchronized (this) {
				if (mJsEngine.isReady()) {
					DYLogger.d("setUserConditions called: jsEngine is ready");
					Object[] params = { mUserConditions.toString() };
					mJsEngine.setUserConditions(params);
					DYLogger.d("setUserConditions for ", mUserConditions.toString());
				}
			}
		}
	}

	public JSONArray getAudiences() {
		JSONArray audiences = null;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("getAudiences called: jsEngine is ready");
				audiences = mJsEngine.getAudiences();
				DYLogger.d(DYStrUtils.buildStr(
						"getAudiences returned: ",audiences));
			}
		}
		return audiences;
	}

	/**
	 * Both audiences and rules have to be non-null, and the engine has to be ready; otherwise the
	 * call is skipped without a message to the caller. sharedAudience and chc are passed as they
	 * are, null included.
	 */
	private void setUserAudiences(String audiences, String rulsAsJson, String sharedAudience,
			String chc) {
		DYLogger.d("setUserAudiences Audiences=", audiences, ", ruls=",
				rulsAsJson, " sharedAudience=", sharedAudience, ", chc=", chc);
		if (audiences != null && rulsAsJson != null) {
			synchronized (this) {
				if (mJsEngine.isReady()) {
					DYLogger.d("setUserAudiences called: jsEngine is ready");
					Object[] params = { audiences, rulsAsJson, sharedAudience,
							chc };
					mJsEngine.setUserAudiences(params);
					DYLogger.d(DYStrUtils.buildStr(
							"getAudiences for ",params));
				}
			}
		}
	}

	/**
	 * Wraps the type and the object id in a {type, data} JSON string for the engine.
	 */
	public void reportItem(String type, String smartObjId) {
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("reportEvent called: jsEngine is ready");

				JSONObject jsonItem = new JSONObject();
				try {
					jsonItem.put("type", type);
					jsonItem.put("data", smartObjId);
				} catch (JSONException e) {
				}

				Object[] params = { jsonItem.toString() };
				mJsEngine.reportItem(params);
				DYLogger.d(DYStrUtils.buildStr(
						"reportEvent for ",params));
			}
			
		}
		
	}

	
	public String getSpv() {
		String spv = null;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("getSpv called: jsEngine is ready");
				
				Object[] params = {};
				spv = mJsEngine.getSpv(params);
				DYLogger.d(DYStrUtils.buildStr(
						"getSpv return ",params));
			}
			
		}
		return spv;
	}
	
	public JSONObject getWidgetById(String id){
		JSONObject widjet = null;
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("getWidgetById called: jsEngine is ready");
				
				Object[] params = { id };
				widjet = mJsEngine.getWidgetById(params);
				DYLogger.d(DYStrUtils.buildStr(
						"getWidgetById returned: ",widjet));
			}
		}
		
		
		return widjet;
	}

	/**
	 * Experiment ids are accepted only as String or Integer. Any other type, null included, makes
	 * callers return their fallback without asking the engine.
	 */
	private boolean legalVar(Object var) {
		return (var instanceof String || var instanceof Integer);
	}

	@Override
	public String getName() {
		return "DYJSHandler";
	}

	@Override
	public void setEventDispatcher(DYEventsDispatcher dispatcher) {
		mEventsDispatcher = dispatcher;
	}

	@Override
	public void onEvent(DYEventMsgHolder eventMsg) {

		switch (eventMsg.getEventType()) {
		case DY_INIT_CALLED:
			handleInitCalled();
			break;

		case DY_ON_SERVER_RESPONSE:
			handleServerResponse(eventMsg.getDYServerResponseEventMsg());
			break;

		case DY_PAGE_VIEW_CALLED:
			// The page view's context goes into the conditions before pageLoad, so the engine
			// already has the new recommendation context when the page loads.
			updateUserConditions(eventMsg);
			handlePageView(eventMsg.getDYPageViewEventMsg().getUniqueID());
			break;

		case DY_BATTERY_CHANGE:
		case DY_CONNECTIVITY_CHANGE:
		case DY_ON_NEW_LOCATION:
			updateUserConditions(eventMsg);
			break;

		case DY_TRACK_UNIT_CALLED:
			handleTrackUnit(eventMsg.getDYTrackUnitEventMsg());
			break;

		case DY_TRACK_EVENT_CALLED:
			handleTrackEvent(eventMsg.getDYTrackCustomEventMsg());
			break;

		case DY_STATE_CHANGED:
			handleStateChange(eventMsg.getDYStateChanged());
			break;

		case DY_LOAD_SMART_OBJECT:
			handleLoadSmartObject(eventMsg.getDYLoadSmartObjject());
			break;
		case DY_SET_EVALUATOR:
			handleSetEvaluator(eventMsg.getDYSetEvaluatorMsg());
			break;
		case DY_GET_RECOMMENDATION:
			updateUserConditions(eventMsg);
			break;

		default:
			break;
		}
	}

	private void handleInitCalled() {
		// The first load attempt after init reads the cached files with isUpdated false and may
		// start the retry chain.
		loadFilesIfPossible(TIMER, false);
	}

	/**
	 * With a message, it updates one condition key from that event. With null, it fills the device
	 * defaults (language, manufacturer, platform "1", OS name and version, battery, network). Page
	 * view and recommendation events push to the engine only when they bring a non-empty context;
	 * battery, connectivity and location changes always push. Any exception is logged and
	 * reported, and the conditions are left as they were at that point.
	 */
	private void updateUserConditions(DYEventMsgHolder msgHolder) {
		
		try{
			boolean update = true;
			if (msgHolder != null) {
				switch (msgHolder.getEventType()) {
	
				case DY_PAGE_VIEW_CALLED:
					DYPageViewEventMsg page = msgHolder.getDYPageViewEventMsg();
					update = setRecommendationCtx(page.getContext());
					break;
	
				case DY_BATTERY_CHANGE:
					DYBatteryChangeMsg battery = msgHolder
							.getDYBatteryChangeMsg();
					mUserConditions.put("batteryPercent",
							battery.getBatteryLeft());
					break;
	
				case DY_CONNECTIVITY_CHANGE:
					DYNetworkTypeChangeMsg net = msgHolder
							.getDYNetworkTypeChangeMsg();
					mUserConditions.put("currentNetwork",
							net.getCurrentType());
					break;
				case DY_ON_NEW_LOCATION:
					DYOnNewLocationEventMsg loc = msgHolder
							.getDYOnNewLocationEventMsg();
					// The location is stored as the JSON address that DYLocationHandler builds
					// from it.
					mUserConditions.put(
							"deviceLocation",
							DYLocationHandler.getJsonAddressFromLocation(loc
									.getLocation()));
					break;
				case DY_GET_RECOMMENDATION:
					DYGetRecommendationMsg rcom = msgHolder
							.getDYGetRecommendationMsg();
					update = setRecommendationCtx(rcom.getContext());
					break;
				default:
					break;
				}
			} else {
				String language = DYUserDataHandler.getInnerUserData()
						.getLanguage();
				String maufacturer = DYUserDataHandler.getInnerUserData()
						.getManufacturer();
				String osName = DYUserDataHandler.getInnerUserData()
						.getOsName();
				String osVersion = DYUserDataHandler.getInnerUserData()
						.getOsVersion();
				int batteryPrecent = DYDeviceAndOs
						.getRemainingBatteryPercentage();
				int networkType = DYDeviceAndOs.getNetworkType();
	
				mUserConditions.put("language",
						language);
				mUserConditions.put("manufacturer", maufacturer);
				mUserConditions.put("platform",
						"1");
				mUserConditions.put("osName", osName);
				mUserConditions.put("osVersion", osVersion);
				mUserConditions.put("batteryPercent", batteryPrecent);
				mUserConditions.put("currentNetwork", networkType);
			}
	
			if (update) {
				setUserConditions();
			}
		}catch(Exception e){
			String err = "Faild to update user conditions err=";
			DYLogger.d(DYStrUtils.buildStr(
					err,e.getMessage()));
			DYLogger.sendErrorLogMsg(e, err);
		}
		
	}

	/**
	 * Returns true only when ctx has at least one key. An empty or null context keeps the earlier
	 * recommendationContext and tells the caller not to push.
	 */
	private boolean setRecommendationCtx(JSONObject ctx) throws JSONException {
		boolean update = false;
		if (ctx != null && ctx.length() != 0) {
			mUserConditions.put("recommendationContext", ctx);
			update = true;
		}
		return update;
	}

	/**
	 * Stores evaluator parameters under DYConstants.EVALUATORS, keyed by evaluator id. Setting the
	 * same id again replaces its parameters, and a null parameter list becomes an empty array. The
	 * conditions are pushed even when the put fails.
	 */
	private void handleSetEvaluator(DYSetEvaluatorMsg dySetEvaluatorMsg) {
		JSONObject conditions = mUserConditions
				.optJSONObject(DYConstants.EVALUATORS);
		if (conditions == null) {
			conditions = new JSONObject();
		}
		JSONArray params = dySetEvaluatorMsg.getParams();
		if (params == null) {
			params = new JSONArray();
		}
		try {
			conditions.put(dySetEvaluatorMsg.getEvaluatorID(), params);
			mUserConditions.put(DYConstants.EVALUATORS, conditions);
		} catch (JSONException e) {
		}
		setUserConditions();
	}

	@SuppressLint("NewApi")
	private void handleLoadSmartObject(final DYLoadSmartObjectMsg msg) {
		final WebView webView = msg.getWebView();
		String smartObjId = msg.getSmartObjId();
		String fallbackUrl = msg.getFallBack();
		String tempHtml = getSmartObject(smartObjId, webView);
		handleUiForSmartObject(webView, smartObjId, tempHtml, fallbackUrl);

		String s = (tempHtml != null) ? tempHtml : fallbackUrl;
		mEventsDispatcher.onEvent(new DYEventMsgHolder(
				DYEvents.DY_SMART_OBJECT_FINISH_LOADING,
				new DYSmartObjFinishLoadingMsg(smartObjId, s, webView)));
	}

	/**
	 * With HTML, it adds click tracking to the WebView and loads the HTML. Without HTML, it loads
	 * the fallback URL. Both loads are posted to the main thread.
	 */
	private void handleUiForSmartObject(final WebView webView,
			final String smartObjId, final String tempHtml,
			final String fallbackUrl) {

		if (webView == null) {
			DYLogger.d("handleUiForSmartObject - not loading content, webview is null");
		} else if (tempHtml != null) {
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_DOWN dispatches a click ("c") tracking event, and ACTION_UP calls
					// performClick. Returning false lets the WebView still handle the touch
					// itself.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mEventsDispatcher.onEvent(new DYEventMsgHolder(
								DYEvents.DY_TRACK_SMART_OBJECT,
								new DYTrackSmartTypeMsg(smartObjId, null,
										"c",
										DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_OBJECT)));
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.performClick();
					}
					return false;
				}
			});

			final String html = tempHtml;
			mMainHandler.post(new DYRunnable("handleLoadSmartObject") {

				@Override
				public void onRun() {
					if (webView != null) {
						webView.loadDataWithBaseURL(
								"https://a", html,
								"text/html",
								"utf-8", null);
					}

				}
			});

		} else {
			mMainHandler.post(new DYRunnable("handleLoadSmartObject") {

				@Override
				public void onRun() {
					if (webView != null) {
						webView.loadUrl(fallbackUrl);
					}

				}
			});

		}
	}

	private void handleStateChange(DYStateChangedMsg msg) {
		switch (msg.getStateEnum()) {
		case DEV_MODE_UPDATED:
			handleDevModeUpdate(msg);
			break;
		case DEV_MODE_DISCONNECTED:
			handleDevModeDisconnected(msg);
			break;

		default:
			break;
		}
	}

	/**
	 * Clearing both preview stores makes later smart object and smart variable lookups go back to
	 * the live variations.
	 */
	private void handleDevModeDisconnected(DYStateChangedMsg msg) {
		synchronized (this) {
			mSmartObjectPreviewData = null;
			mSmartVariablePreviewData = null;
		}

	}

	/**
	 * Stores the variation object of the preview. A missing variation key throws, and the error is
	 * logged, so the earlier preview stays in place.
	 */
	private void smartVariablePreviewUpdate(final JSONObject varToPreview) {
		try {
			synchronized (this) {
				mSmartVariablePreviewData = varToPreview
						.getJSONObject("variation");
			}
		} catch (Exception e) {
			DYLogger.e(e, "Error setting variation for smart variable preview");
		}
	}

	/**
	 * Records the previewed variation for the named smart object. If that object was already
	 * shown, it fetches the HTML again (which now includes previewVar) and reloads the remembered
	 * WebView on the main thread, so the preview appears at once.
	 */
	private void smartObjectPreviewUpdate(final JSONObject varToPreview) {
		try {
			String soName = varToPreview.getString("objectName");
			if (soName != null) {

				JSONObject variation = varToPreview.getJSONObject("variation");
				DYSmartObjDataHolder holder;
				synchronized (this) {
					if (mSmartObjectPreviewData == null) {
						mSmartObjectPreviewData = new HashMap<String, JSONObject>();
						mSmartObjectPreviewData.put(soName, variation);
					} else {
						mSmartObjectPreviewData.put(soName, variation);
					}
					holder = mSmartObjectData.get(soName);
				}
				if (holder != null) {
					final WebView webView = holder.getWebView();
					final String html = getSmartObject(soName, webView);
					if (html != null) {
						mMainHandler
								.post(new DYRunnable("handleDevModeUpdate") {

									@Override
									public void onRun() {
										if (webView != null) {
											webView.loadDataWithBaseURL(
													"https://a",
													html,
													"text/html",
													"utf-8",
													null);
										}
									}
								});
					}
				}
			}
		} catch (JSONException e) {
			DYLogger.e(e, "JSON Error setting variation for smart object preview");
		} catch (Exception e) {
			DYLogger.e(e, "Error setting variation for smart object preview");
		}

	}

	/**
	 * Reads changeData.varToPreview.objectType and hands the preview to the smart object or smart
	 * variable handler. Any parse error, or a null changeData, is swallowed and the update is
	 * dropped.
	 */
	private void handleDevModeUpdate(DYStateChangedMsg msg) {
		JSONObject changeData = msg.getChangeData();
		try {
			JSONObject varToPreview = changeData.getJSONObject("varToPreview");
			String objType = varToPreview.getString("objectType");
			if (objType == null) {
				DYLogger.e(null, "Got preview update but objectType is null");
			} else {
				switch (objType) {
				case "smartObject":
					smartObjectPreviewUpdate(varToPreview);
					break;

				case "smartVariable":
					smartVariablePreviewUpdate(varToPreview);
					break;
				default:
					break;
				}

			}
		} catch (Exception e1) {
		}

	}

	/**
	 * Builds {name, properties} with an empty properties object when none is given, and fires it
	 * in the engine only if the engine is ready. Events that arrive before loading are not queued.
	 */
	private void handleTrackEvent(DYTrackCustomEventMsg msg) {
		JSONObject trakEvent = new JSONObject();
		try {

			trakEvent.put("name", msg.getEventName());
			JSONObject props = msg.getProps();
			if (props == null) {
				props = new JSONObject();
			}
			trakEvent.put("properties", props);
		} catch (JSONException e) {
		}
		synchronized (this) {
			if (mJsEngine.isReady()) {
				DYLogger.d("fireEvent called: jsEngine is ready");
				Object[] params = { trakEvent.toString() };
				mJsEngine.fireEvent(params);
				DYLogger.d(DYStrUtils.buildStr(
						"fireEvent for ",params));
				DYLogger.d(DYStrUtils.buildStr(
						"fireEvent auds ",mJsEngine.getAudiences()));
				
			}
		}
	}

	private void handleTrackUnit(DYTrackUnitEventMsg msg) {
		switch (msg.getAction()) {
		case UNIT_CLICKED:
			reportTrackItems(msg, "UnitClick");
			break;
		default:
			break;
		}
	}

	/**
	 * Reports each name in the message as a separate item of the given event type.
	 */
	private void reportTrackItems(DYTrackUnitEventMsg msg,
			String evenType) {
		JSONArray arr = msg.getNames();
		for (int i = 0; i < arr.length(); i++) {
			String objId = arr.optString(i);
			if (objId != null) {
				reportItem(evenType, objId);
			}
		}
	}

	private void handlePageView(String pageName) {
		synchronized (this) {
			if (mJsEngine.isReady()) {
				mJsEngine.pageLoad(pageName);
			}
		}

	}

	/**
	 * Init responses update audiences and conditions, and both script and data download responses
	 * count toward the reload decision.
	 */
	private void handleServerResponse(DYServerResponseEventMsg serverRes) {
		DYHttpResponse response = serverRes.getHttpResponse();
		switch (response.getMsgType()) {
		case MSG_INIT:
			handleInitResponse(response);
			break;
		case MSG_GET_SCRIPTS:
		case MSG_GET_DATA:
			handleScriptUpdate(response);
			break;
		default:
			break;
		}

	}

	/**
	 * Pulls audiences, shared audiences, audience rules and chc from the init JSON. Missing parts
	 * default to "[]", "[]" and "{}", which means the rules are never null when setUserAudiences
	 * is called. The script count is set first, so later download responses are counted against
	 * this init's URLs.
	 */
	private void handleInitResponse(DYHttpResponse response) {
		JSONObject jsonInit = response.getResponseJson();
		if (jsonInit != null) {
			updateScriptCountFromInit(jsonInit);
			String audience = jsonInit.optString(DYConstants.AUDIENCE);
			String sharedAudience = "[]";
			String arrayRules = "[]";
			String chc = "{}";
			JSONObject rtaData = jsonInit.optJSONObject(DYConstants.RTA_DATA);
			if (rtaData != null) {
				JSONObject userData = rtaData.optJSONObject(DYConstants.USER_DATA);
				if (userData != null) {
					JSONArray sharAuds = userData.optJSONArray(DYConstants.SHARED_AUDIENCE);
					if (sharAuds != null && sharAuds.length() > 0) {
						sharedAudience = sharAuds.toString();
					}
				}

				JSONArray arrayRulesArr = rtaData.optJSONArray(DYConstants.AUD_RULES);
				if (arrayRulesArr != null && arrayRulesArr.length() > 0) {
					arrayRules = arrayRulesArr.toString();
				}

				JSONObject chcJson = rtaData.optJSONObject(DYConstants.CHC);
				if (chcJson != null) {
					chc = chcJson.toString();
				}

			}

			setUserAudiences(audience, arrayRules, sharedAudience, chc);
			proccessUserConditionsFromInit(jsonInit);
		}
	}

	/**
	 * Resets the count of expected downloads to the number of script URLs plus data URLs saved in
	 * the state, ready for the next round of downloads.
	 */
	private void updateScriptCountFromState() {
		HashMap<String, String> scriptUrls = DYStateHandler.getState()
				.getScriptUrls();
		HashMap<String, String> dataUrls = DYStateHandler.getState()
				.getDataUrls();
		if (scriptUrls != null) {
			mScriptUrlsCount = scriptUrls.size();
		}

		if (dataUrls != null) {
			mScriptUrlsCount += dataUrls.size();
		}
		DYLogger.d("mScriptUrlsCount FromState is: ", mScriptUrlsCount);
		
	}

	/**
	 * Example: an init listing 2 script URLs and 1 data URL sets the count to 3, so the third
	 * download response triggers the final decision in handleScriptUpdate.
	 */
	private void updateScriptCountFromInit(JSONObject jsonInit) {

		JSONObject scriptsUrls = jsonInit
				.optJSONObject(DYConstants.DY_SCRIPT_URLS);

		if (scriptsUrls != null) {
			mScriptUrlsCount = scriptsUrls.length();
		}

		JSONObject dataUrls = jsonInit
				.optJSONObject(DYConstants.DY_DATA_URLS);

		if (dataUrls != null) {
			mScriptUrlsCount += dataUrls.length();
		}
		DYLogger.d("mScriptUrlsCount FromInit is: ", mScriptUrlsCount);
		
	}

	/**
	 * Counts one finished download. When the count reaches 0, and at least one response since the
	 * last load was a 200, the files are reloaded with NO_TIMER and reported as updated. Otherwise
	 * a ready engine is marked DY_READY_NO_UPDATE_NEEDED; the event for that is sent only when the
	 * state was DY_READY_LOCAL_CACHE.
	 */
	private void handleScriptUpdate(DYHttpResponse response) {
		mScriptUrlsCount--;
		DYLogger.d("mScriptUrlsCount is: ", mScriptUrlsCount);
		if (response.getStatusCode() == 200) {
			DYLogger.d("mScriptUrlsCount mShouldProcessFiles = true");
			mShouldProcessFiles = true;
		}
		// Only an exact 0 triggers the decision, so the check depends on the count from init
		// matching the number of download responses.
		if (mScriptUrlsCount == 0) {
			if (mShouldProcessFiles) {
				loadFilesIfPossible(NO_TIMER, mShouldProcessFiles);
			} else {
				if (mExpState == DYExperimentsState.DY_READY_LOCAL_CACHE
						&& mEventsDispatcher != null) {
					mEventsDispatcher.onEvent(new DYEventMsgHolder(
							DYEvents.DY_ON_EXPERIMENTS_READY,
							new DYExperimentsReadyMsg(
									DYExperimentsState.DY_READY_NO_UPDATE_NEEDED)));
				}
				if (mExpState != DYExperimentsState.DY_NOT_READY) {
					mExpState = DYExperimentsState.DY_READY_NO_UPDATE_NEEDED;
				}
			}
			// After the decision, the count is refilled from the state for the next round of
			// downloads.
			updateScriptCountFromState();
		}
	}

}
