/*
 * Hosts a Rhino JavaScript runtime that evaluates script files into one shared scope and lets Java
 * callers use the functions and values those scripts define. resetJsScope builds a fresh scope
 * with stub window and console objects. Load then defines DY, evaluates static.bin before the
 * other files, adds browser stubs and storage and timeout bridges, runs sequence setup and only
 * then marks the engine ready. Each public method that reaches into the scripts enters a Context
 * on the calling thread, finds a function or property on DYO, DY, DYMobile or a dotted path,
 * converts the result to an int, String or org.json type, and exits the context in finally. Most
 * of them log failures and return a default such as null or -1 instead of throwing.
 */
package com.weldevex.dyjshandler;

import static com.weldevex.dyutils.str.DYStrUtils.buildStr;

import com.weldevex.dylogger.DYLogger;
import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import com.weldevex.state.DYExperimentsState;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYJSEngine {

	/**
	 * Names of script functions and objects looked up in mJsScope; a name with no matching
	 * property makes the later cast or call fail.
	 */
	private static final String EXP_NAME_TO_ID = "expNameToId";
	private static final String GET_DYNAMIC_VARIABLE_VALUE = "getDynamicVariableValue";
	private static final String GET_VARIATION_PROPERTIES = "getVariationProperties";
	private static final String CHOOSE_VARIATION = "chooseVariation";
	private static final String STATIC_FILE = "static.bin";
	private static final String DYO = "DYO";
	private static final String DY = "DY";
	private static final String GET_SERVER_VARIATIONS = "getServerVariations";
	private static final String VAR_NAME_TO_ID = "varNameToId";
	private static final String SEQS = "Seqs";
	private static final String SET_VARIATION = "setVariation";
	private static final String GET_VARIATION_DATA = "getVariationData";
	private static final String DYMOBILE = "DYMobile";
	private static final String FORCE_CHOOSE_VARIATION = "forceChooseVariation";
	private static final String PAGE_LOAD = "pageLoad";

	/**
	 * Single top-level scope shared by every call; it is null from the start of resetJsScope until
	 * initStandardObjects succeeds, so Load needs a successful reset first.
	 */
	private Scriptable mJsScope;

	/**
	 * True only after a Load that evaluated every file and ran setup; resetJsScope clears it
	 * before rebuilding the scope.
	 */
	private boolean mReady = false;

	public boolean isReady() {
		return mReady;
	}

	/**
	 * Evaluates one file into mJsScope, using fileName as the source name in script errors. Read
	 * and evaluation errors propagate to the caller, so the method throws rather than returning
	 * false. The stream is closed in finally and close errors are ignored.
	 */
	private boolean loadScriptFromFile(String filePath, String fileName, Context jsCtx) throws Exception {
		boolean succes = false;
		InputStream stream = null;
		DYLogger.d("Loading JS file=", fileName);
		try {
			stream = new FileInputStream(filePath);
			// The reader uses the platform default charset to decode the file.
			InputStreamReader reader = new InputStreamReader(stream);
			jsCtx.evaluateReader(mJsScope, reader, fileName, 0, null);
			succes = true;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return succes;
	}

	/**
	 * Evaluates static.bin first, then each remaining entry in HashMap iteration order, which is
	 * unspecified. It removes static.bin from the caller's map. The first failing file stops the
	 * loop, and fileName then names that file in the log. A missing static.bin entry gives a null
	 * path, FileInputStream throws, and the method returns false.
	 */
	private boolean loadFiles(HashMap<String, String> jsFiles, Context jsCtx) {
		DYLogger.d("Start loading js files");
		boolean loaded = false;
		String fileName = STATIC_FILE;
		try {
			String staticPath = jsFiles.get(fileName);

			loadScriptFromFile(staticPath, fileName, jsCtx);
			jsFiles.remove(fileName);

			for (Map.Entry<String, String> entry : jsFiles.entrySet()) {
				fileName = entry.getKey();
				loadScriptFromFile(entry.getValue(), fileName, jsCtx);
			}

			loaded = true;
		} catch (Throwable t) {
			// Thread counts are logged with the error to record how busy the JVM was when loading
			// failed.
			int thredsNum = getNumberOfThreads();
			int activeThread = getNumberOfActiveThreads();
			StringBuilder sb = new StringBuilder().append("Error loading javaScript filename=").append(fileName)
												  .append(", err=").append(t.getMessage()).append(", threadsNum=")
												  .append(thredsNum).append(", acriveThreads=").append(activeThread);
			DYLogger.sendErrorLogMsg(t, sb.toString());
			DYLogger.e(t, sb.toString());
		}
		DYLogger.d("Loading js files done succes=", loaded);

		return loaded;
	}

	/**
	 * Counts every live thread known to the JVM through getAllStackTraces.
	 */
	private int getNumberOfThreads() {
		return Thread.getAllStackTraces().keySet().size();
	}

	/**
	 * Counts only the threads whose state is RUNNABLE at the moment of sampling.
	 */
	private int getNumberOfActiveThreads() {
		int nbRunning = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getState() == Thread.State.RUNNABLE)
				nbRunning++;
		}
		return nbRunning;
	}

	/**
	 * Drops the old scope and builds a new one with standard objects, an empty window, and a
	 * console whose log forwards to DYLogger.d through Rhino's access to Java packages. Returns
	 * true on success. On failure the scope may be null or partly built, and the engine stays not
	 * ready.
	 */
	public boolean resetJsScope() {
		mReady = false;
		mJsScope = null;
		boolean reset = false;
		try {
			Context jsCtx = openJsContext();

			mJsScope = jsCtx.initStandardObjects();
			jsCtx.evaluateString(mJsScope, "window = { }", null, 1, null);
			jsCtx.evaluateString(mJsScope,
					"console = { log : function(msg) {\n"
					+ "com.weldevex.dylogger.DYLogger.d('JSLogger: ' + msg);\n"
					+ "} }", null, 1, null);
			reset = true;
			DYLogger.d("JS scope was reset");
		} catch (Throwable t) {
			DYLogger.sendErrorLogMsg(t, buildStr("Error in resetJsScope"));
			DYLogger.e(t, buildStr("Falid to reset sEngine err=", t.getMessage()));
		} finally {
			closeJsContext();
		}

		return reset;
	}

	/**
	 * Order matters: DY must exist before the files run, setup needs the objects the files define,
	 * and mReady is set last. If loading or setup fails, mReady stays false and the scope keeps
	 * whatever had already been evaluated.
	 */
	public void Load(HashMap<String, String> scriptFiles, String sectionId) {
		try {
			Context jsCtx = openJsContext();
			initDyObject(jsCtx, sectionId);
			if (loadFiles(scriptFiles, jsCtx)) {

				setupObjectsAndCompileFunctions(jsCtx);

				callSetupFunctions(jsCtx);
				mReady = true;
			}
		} catch (Throwable t) {
			DYLogger.sendErrorLogMsg(t, buildStr("Error in loading javascript files sectionId=", sectionId));
			DYLogger.e(t, buildStr("Falid to Load jsEngine err=", t.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	/**
	 * sectionId is inserted raw into the script source, so it is evaluated as a JavaScript
	 * expression. For example, "8765" becomes the number 8765, and a null sectionId becomes null.
	 * Each DY.API call pushes its arguments object onto DY.API.actions, creating the array on the
	 * first call.
	 */
	private void initDyObject(Context jsCtx, String sectionId) {
		String str = "DY = {scsec : %s ,API: function(){(DY.API.actions = DY.API.actions || []).push(arguments)}};";
		String dy = String.format(str, sectionId);
		jsCtx.evaluateString(mJsScope, dy, null, 1, null);
	}

	/**
	 * Runs after the files load because it assigns into DYO and into DYO.StorageUtils and
	 * DY.StorageUtils. If any of these is undefined, the script throws, Load catches the error and
	 * the engine stays not ready.
	 */
	private void setupObjectsAndCompileFunctions(Context jsCtx) {
		jsCtx.evaluateString(mJsScope, "document = { location: '' }", null, 1, null);
		jsCtx.evaluateString(mJsScope, "location = { href: '' }", null, 1, null);

		jsCtx.evaluateString(mJsScope, "window.DY = DY", null, 1, null);

		// Exposes the Java class DYMobileBridge to scripts as DYO.MobileBridge.
		jsCtx.evaluateString(mJsScope, "DYO.MobileBridge = com.weldevex.dyjshandler.DYMobileBridge;", null, 1,
							 null);

		// Defines the StorageUtils wrappers on both objects so scripts can reach the Java storage
		// code through either name.
		compileStorageUtils(jsCtx, DYO);
		compileStorageUtils(jsCtx, DY);

		//adding  gateway script ...
		ScriptableObject.putProperty(mJsScope, "gateway",
									 Context.javaToJS(new DYJSTimeoutUtils(mJsScope), mJsScope));

		// Evaluated after gateway is in the scope.
		jsCtx.evaluateString(mJsScope, DYJSConstants.TIME_OUT_FUNCTIONS, null, 1, null);

		// Throws ClassCastException if DY was replaced by a value that is not an object.
		final Scriptable dy = (Scriptable) ScriptableObject.getProperty(mJsScope, DY);

		DYJSEmptyObject emptyDetectors = new DYJSEmptyObject();
		// Sets DY.Detectors to an empty Java-backed object.
		ScriptableObject.putProperty(dy, "Detectors", emptyDetectors);

		try {
			// Registers DYJSDetectors as a script constructor. Any exception from defineClass is
			// dropped, so setup continues without it.
			ScriptableObject.defineClass(mJsScope, DYJSDetectors.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Calls DYO.Seqs.loadSequences(-1), but only while the handler reports DY_NOT_READY; in any
	 * other state it does nothing.
	 */
	private void callSetupFunctions(Context jsCtx) {
		Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

		Scriptable seqs = (Scriptable) ScriptableObject.getProperty(dyo, SEQS);
		if (DYJSHandler.getInstance().getExpState() == DYExperimentsState.DY_NOT_READY) {
			executeFunction("loadSequences", new Object[] { -1 }, jsCtx, seqs);
		}
	}

	/**
	 * Calls DYO.setupServerExperiments with no arguments. Unlike most public methods, it does not
	 * catch errors from the lookup or cast, so those reach the caller. Errors thrown inside the
	 * script function are still logged by executeFunction.
	 */
	public void setupServerExperiments() {
		// This opens a context and closes it in finally, so the thread's enter count stays
		// balanced.
		try {
			Context jsCtx = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			executeFunction("setupServerExperiments", new Object[] {}, jsCtx, dyo);
		} finally {
			closeJsContext();
		}
	}

	/**
	 * Each wrapper forwards its arguments to the matching static method on DYJSStorageUtils. The
	 * prefix object must already have a StorageUtils property.
	 */
	private void compileStorageUtils(Context jsCtx, String prefix) {
		final String STORAGE_UTILS = ".StorageUtils.";

		jsCtx.evaluateString(mJsScope, prefix + STORAGE_UTILS + "get = function(name,storage,options) {\n"
										+ "return com.weldevex.dyjshandler.DYJSStorageUtils.get(name,storage,options);\n"
										+ "};", "", 1, null);
		jsCtx.evaluateString(mJsScope, prefix + STORAGE_UTILS + "set = function(name,value,storage,options) {\n"
										+ "com.weldevex.dyjshandler.DYJSStorageUtils.set(name,value,storage,options);\n"
										+ "};", "", 1, null);
		jsCtx.evaluateString(mJsScope, prefix + STORAGE_UTILS + "set = function(name,value,storage) {\n"
										+ "com.weldevex.dyjshandler.DYJSStorageUtils.set(name,value,storage);\n"
										+ "};", "", 1, null);
		jsCtx.evaluateString(mJsScope, prefix + STORAGE_UTILS + "remove = function(name,storage,options) {\n"
										+ "com.weldevex.dyjshandler.DYJSStorageUtils.remove(name,storage,options);\n"
										+ "};", "", 1, null);
		jsCtx.evaluateString(mJsScope, prefix + STORAGE_UTILS + "forceCookies = function(force) {\n"
										+ "com.weldevex.dyjshandler.DYJSStorageUtils.forceCookies(force);\n"
										+ "};", "", 1, null);

	}

	/**
	 * Returns a new empty argument array on each call, for script functions that take no
	 * parameters.
	 */
	public static Object[] emptyFunction() {
		return new Object[] {};
	}

	/**
	 * Context.enter binds a context to the current thread, and nested enters raise a per-thread
	 * count. Level -1 runs scripts in the interpreter instead of generating bytecode. Turning off
	 * primitive wrapping makes Java strings and numbers appear in scripts as script primitives.
	 * Every call must be matched by closeJsContext.
	 */
	private Context openJsContext() {
		Context jsContext = Context.enter();
		jsContext.setOptimizationLevel(-1);
		jsContext.getWrapFactory().setJavaPrimitiveWrap(false);
		return jsContext;
	}

	private void closeJsContext() {
		// Lowers the thread's enter count and releases the context when it reaches zero.
		Context.exit();
	}

	/**
	 * Looks up funcName on functionScope and calls it with mJsScope as the scope and functionScope
	 * as this. If the property is missing or is not a function, the cast throws outside the try,
	 * so the caller's catch handles it. Exceptions thrown while the function runs are logged here
	 * and turn into a null result.
	 */
	private Object executeFunction(String funcName, Object[] params, Context jsContext, Scriptable functionScope) {
		Object obj = functionScope.get(funcName, functionScope);
		Object jsResult = null;

		Function jsFunction = (Function) obj;

		try {
			jsResult = jsFunction.call(jsContext, mJsScope, functionScope, params);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Error executing JS function err=", e.getMessage()));
		}
		return jsResult;
	}

	public int chooseVariation(Object[] params) {
		int num = -1;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

			Object res = executeFunction(CHOOSE_VARIATION, params, jsContext, dyo);
			// Context.toNumber follows script ToNumber: null gives 0 and undefined gives NaN,
			// which casts to 0, so a failed script call returns 0. A value such as 3.7 truncates
			// to 3. The -1 default survives only when an exception escapes.
			num = (int) Context.toNumber(res);
			DYLogger.d(buildStr(CHOOSE_VARIATION, " for ", params, ", returnd id=", num));
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", CHOOSE_VARIATION, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return num;
	}

	public JSONObject getVariationProperties(Object[] params) {
		JSONObject variationData = null;
		String json = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			Object res = executeFunction(GET_VARIATION_PROPERTIES, params, jsContext, dyo);
			// A null result stringifies to "null", which JSONObject rejects with JSONException. An
			// undefined result is not a String, so the cast throws ClassCastException and the
			// general catch handles it. In both cases the method returns null.
			json = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);
			variationData = new JSONObject(json);
		} catch (JSONException e) {
			DYLogger.e(e, buildStr("Faild to parse json object in ", GET_VARIATION_PROPERTIES, " err=", e.getMessage(),
								   ", jsonString=", json));
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", GET_VARIATION_PROPERTIES, " err=", e.getMessage(), ", jsonString=",
								   json));
		} finally {
			closeJsContext();
		}

		return variationData;
	}

	public Object getDynamicVariableValue(Object[] params) {
		Object res = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			// Returns the raw script value, which may be a Rhino type, or null if the call failed.
			res = executeFunction(GET_DYNAMIC_VARIABLE_VALUE, params, jsContext, dyo);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", GET_DYNAMIC_VARIABLE_VALUE, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return res;
	}

	public String getExperiments(Object[] params) {
		String experimentsRes = null;
		try {
			Context jsContext = openJsContext();
			// Walks DY, then Experiments, from the top-level scope.
			Scriptable experiments = getLastNestedFunctionScpoe("DY.Experiments");
			Object res = executeFunction("getExperiments", params, jsContext, experiments);
			experimentsRes = safeStringConvertion(res);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "getExperiments", " err=", e.getMessage(), ", jsonString=",
								   experimentsRes));
		} finally {
			closeJsContext();
		}

		return experimentsRes;
	}

	/**
	 * A ConsString is Rhino's lazily joined string; it is a CharSequence but not a String, so
	 * Context.toString flattens it. A null value is returned as null. Any other type fails the
	 * cast and throws to the caller.
	 */
	private String safeStringConvertion(Object fromJs) {
		String res = null;
		if (fromJs instanceof ConsString) {
			res = Context.toString(fromJs);
		} else {
			res = (String) fromJs;
		}
		return res;
	}

	/**
	 * Resolves a dotted path one property at a time from mJsScope. For example, "DY.Experiments"
	 * reads DY from the scope and then Experiments from DY. A missing segment returns Rhino's
	 * NOT_FOUND tag, which fails the Scriptable cast. A null pattern returns null.
	 */
	private Scriptable getLastNestedFunctionScpoe(String pattern) {
		Scriptable scriptable = null;
		if (pattern != null) {
			String[] splited = pattern.split("\\.");
			if (splited.length == 1) {
				scriptable = (Scriptable) ScriptableObject.getProperty(mJsScope, splited[0]);
			} else {
				scriptable = mJsScope;
				for (int i = 0; i < splited.length; i++) {
					scriptable = (Scriptable) ScriptableObject.getProperty(scriptable, splited[i]);
				}
			}
		}
		return scriptable;
	}

	public JSONArray getServerVariations(Object[] params) {
		JSONArray jsonArr = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			Object res = executeFunction(GET_SERVER_VARIATIONS, params, jsContext, dyo);
			String jsonStr = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);
			jsonArr = new JSONArray(jsonStr);
		} catch (Exception e) {
			DYLogger.e(e, "Faild to call getServerVariations err=", e.getMessage());
		} finally {
			closeJsContext();
		}

		return jsonArr;
	}

	public int expNameToId(Object[] params) {
		int id = -1;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

			Object res = executeFunction(EXP_NAME_TO_ID, params, jsContext, dyo);
			// The script must return a numeric string such as "42", which gives 42. A number, null
			// or non-numeric text throws, and the method returns -1.
			id = Integer.parseInt((String) res);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", EXP_NAME_TO_ID, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return id;
	}

	public int varNameToId(Object[] params) {
		int id = -1;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

			Object res = executeFunction(VAR_NAME_TO_ID, params, jsContext, dyo);
			// Uses the same string-to-int rule as expNameToId.
			id = Integer.parseInt((String) res);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", VAR_NAME_TO_ID, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return id;
	}

	public void setVariation(Object[] params) {
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			executeFunction(SET_VARIATION, params, jsContext, dyo);
			// The message is logged whenever the lookup succeeds, even if the script call itself
			// threw, because executeFunction logs and swallows that error.
			DYLogger.d(SET_VARIATION + " called with no erros");
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", SET_VARIATION, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public JSONObject getVariationData(Object[] params) {
		JSONObject variationData = null;
		String json = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			Object res = executeFunction(GET_VARIATION_DATA, params, jsContext, dyo);
			// Follows the same stringify-and-parse path and null results as
			// getVariationProperties.
			json = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);
			variationData = new JSONObject(json);
		} catch (JSONException e) {
			DYLogger.e(e, buildStr("Faild to parse json object in ", GET_VARIATION_DATA, " err=", e.getMessage(),
								   ", jsonString=", json));
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", GET_VARIATION_DATA, " err=", e.getMessage(), ", jsonString=",
								   json));
		} finally {
			closeJsContext();
		}

		return variationData;
	}

	public int forceChooseVariation(Object[] params) {
		int num = -1;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

			Object res = executeFunction(FORCE_CHOOSE_VARIATION, params, jsContext, dyo);
			// Uses the same ToNumber conversion as chooseVariation, so a failed script call gives
			// 0.
			num = (int) Context.toNumber(res);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", FORCE_CHOOSE_VARIATION, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return num;

	}

	public JSONObject getSmartObject(Object[] params) {
		JSONObject smartObj = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);

			Object res = executeFunction("smartObject", params, jsContext, dyo);
			// Returns null unless the result stringifies to a JSON object.
			String json = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);
			smartObj = new JSONObject(json);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "smartObject", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return smartObj;
	}

	/**
	 * Reads the property DYO.Seqs.sesLoadSeq instead of calling a function. The context is entered
	 * only to bind Rhino to this thread. A non-String value is turned into text with
	 * String.valueOf. The "-1" default is kept only when an exception is thrown.
	 */
	public String getSesLoadSeq() {
		String sesLoadSeq = "-1";
		try {
			openJsContext();
			Scriptable seqs = getLastNestedFunctionScpoe("DYO.Seqs");
			Object res = seqs.get("sesLoadSeq", seqs);

			if (res instanceof String) {
				sesLoadSeq = (String) res;
			} else {
				sesLoadSeq = String.valueOf(res);
			}
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "smartObject", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return sesLoadSeq;
	}

	public void setUserConditions(Object[] params) {
		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			// Calls DYMobile.setUserConditionsState.
			executeFunction("setUserConditionsState", params, jsContext, dyMobile);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "setUserConditions", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public void setUserAudiences(Object[] params) {
		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			executeFunction("setUserAudiences", params, jsContext, dyMobile);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "setUserAudiences", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public JSONArray getAudiences() {
		// Starts empty, so any failure, including a null result from a failed call, returns an
		// empty array instead of null.
		JSONArray audiences = new JSONArray();

		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			Object res = executeFunction("getAudiencesToReport", emptyFunction(), jsContext, dyMobile);

			final NativeArray arr = (NativeArray) res;
			// Copies the script array's elements into the JSON array in index order.
			Object[] javaArr = arr.toArray();
			for (int i = 0; i < javaArr.length; i++) {
				audiences.put(javaArr[i]);
			}
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "getAudiences", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return audiences;
	}

	public void reportItem(Object[] params) {
		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			executeFunction("reportItem", params, jsContext, dyMobile);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "reportItem", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public void fireEvent(Object[] params) {
		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			executeFunction("fireEvent", params, jsContext, dyMobile);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "fireEvent", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public JSONObject logVariations(Object[] params) {
		JSONObject variationsData = null;
		try {
			Context jsContext = openJsContext();
			Scriptable experiments = getLastNestedFunctionScpoe("DY.Experiments");
			Object res = executeFunction("logVariations", params, jsContext, experiments);
			// Returns null unless the result stringifies to a JSON object.
			String resStr = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);
			variationsData = new JSONObject(resStr);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "logVariations", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return variationsData;
	}

	public String getSpv(Object[] params) {
		String spv = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dataCollection = getLastNestedFunctionScpoe("DY.DataCollection");
			Object res = executeFunction("spv", params, jsContext, dataCollection);
			// A result that is not a String, including a ConsString, fails the cast and returns
			// null.
			spv = (String) res;
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "spv", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return spv;
	}

	/**
	 * A non-null pageName is passed as one JSON string argument; for example, "Home" gives
	 * {"screenId":"Home"}. A null pageName calls pageLoad with no arguments.
	 */
	public void pageLoad(String pageName) {
		try {
			Object[] params = new Object[] {};
			if (pageName != null) {
				JSONObject jsonParams = new JSONObject().putOpt("screenId", pageName);
				params = new Object[] { jsonParams.toString() };
			}

			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);

			executeFunction(PAGE_LOAD, params, jsContext, dyMobile);
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", PAGE_LOAD, " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}
	}

	public JSONObject getWidgetById(Object[] params) {
		JSONObject widjet = null;
		try {
			Context jsContext = openJsContext();
			Scriptable dyMobile = (Scriptable) ScriptableObject.getProperty(mJsScope, DYMOBILE);
			Object res = executeFunction("getWidgetById", params, jsContext, dyMobile);
			// A Boolean result returns null without parsing; any other result is stringified and
			// parsed.
			if (!(res instanceof Boolean)) {
				String resStr = (String) NativeJSON.stringify(jsContext, mJsScope, res, null, null);

				widjet = new JSONObject(resStr);
			}
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "getWidgetById", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return widjet;
	}

	public double getScriptVersion() {
		double version = -1;
		try {
			openJsContext();
			Scriptable dyo = (Scriptable) ScriptableObject.getProperty(mJsScope, DYO);
			Object res = dyo.get("version", dyo);
			// Reads DYO.version directly. A value not stored as a Double fails the cast, and the
			// method returns -1.
			version = (Double) res;
			DYLogger.d(buildStr("getScriptVersion", " returnd id=", version));
		} catch (Exception e) {
			DYLogger.e(e, buildStr("Faild to call ", "getScriptVersion", " err=", e.getMessage()));
		} finally {
			closeJsContext();
		}

		return version;
	}
}
