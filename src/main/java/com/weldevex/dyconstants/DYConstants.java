/*
 * Holds string keys, file and folder names, HTTP header names and a few fixed addresses and texts.
 * Other code refers to these by name instead of repeating the literals. The class declares only
 * public static final fields, so it has no state or behaviour. Because every field is a
 * compile-time constant, Java copies its value into each class that reads it, so changing a value
 * needs those classes rebuilt too. LOG_PREFIX is the tag that DYLogger passes to every Android Log
 * call.
 */
package com.weldevex.dyconstants;

public final class DYConstants {

	public static final String VERSION = "version";
	public static final String DY_DATA_URLS = "dataURL";
	public static final String DY_SCRIPT_URLS = "scriptsURL";

	public static final String UNIQUE_ID = "uniqueID";
	public static final String EMAIL = "email";
	public static final String AGE = "age";
	public static final String GENDER = "Gender";
	public static final String CUSTOMER_USER_IDENTIFIER= "customerUserIdentifier";
	public static final String EXTERNAL_USER_ID= "externalUserID";

	public static final String SESSION_ID = "sessionID";
	public static final String USER_ID = "userID";
	public static final String SECRET = "secret";
	/**
	 * A file name with a .bin extension, not a JSON field key like most of the values around it.
	 */
	public static final String DY_MOBILE_SCRIPT_FILE_KEY = "mobileScript.bin";
	/**
	 * A full address with its scheme, unlike INIT_ADDR below, which is only a path.
	 */
	public static final String sJSUrl = "http://cdn.samplelabs.example/Untitled.html";
	/**
	 * Kept as the string "1" rather than a number, so it can be written directly wherever a string
	 * value is expected.
	 */
	public static final String ANDROID_DY_ID = "1";

	public static final String USER_PROPERTIES = "properties";
	public static final String PAGE_VIEWS_COUNTER = "pageViewsCounter";
	public static final String C = "c";

	public static final String CHC = "chc";
	public static final String SECTION_ID = "sectionID";
	public static final String PAGE_VIEW_SECTION = "pageViewSection";
	public static final String TITLE = "title";
	public static final String CONTEXT = "ctx";
	public static final String TIME = "time";

	public static final String RTA_DATA = "rtaData";
	public static final String GEO_DATA = "geoData";
	public static final String IMP = "imp";

	public static final String SETTINGS = "settings";

	public static final String SHARED_AUDIENCE = "shrAuds";

	public static final String USER_DATA = "userData";
	public static final String RIMPS = "rimps";
	public static final String IMPS = "imps";
	public static final String  PAGE_VIEWS = "pageViews";
	public static final String  CLICKS = "clicks";
	public static final String  CREATED_BEFORE = "createdBefore";
	public static final String  SLOTS = "slots";
	public static final String  EXPS = "exps";
	public static final String  EXP_SES = "expSes";
	public static final String  HASHEDEXPS_KEY = "hashedExps";
	public static final String  WEATHER_DATA = "weatherData";


	/**
	 * Begins with a slash, so it is a path to put after a host part, not a whole address.
	 */
	public static final String INIT_ADDR = "/services/customer/init";
	public static final String  DATA_FOLDER = "data";
	public static final String  SCRIPTS_FOLDER = "scripts";
	public static final String CACHE_FOLDER = "cache";
	public static final String LOGS_FOLDER = "logs";
	public static final String  LOG_FILE_PATH = "DYApi";
	/**
	 * DYLogger uses this as the tag on every Android Log call, so it is the text to filter on when
	 * reading device logs.
	 */
	public static final String  LOG_PREFIX = "DYLogger";
	public static final String  DY_FOLDER = "DY";
	/**
	 * The four backup file names share the .data extension and differ only in their first word.
	 */
	public static final String BACKUP_STATISTICS_FILE = "backupStatistics.data";
	public static final String BACKUP_USER_DATA_FILE = "backupUserData.data";
	public static final String BACKUP_SETTINGS_FILE = "backupSettings.data";
	public static final String BACK_UP_STATE_FILE = "backupState.data";
	public static final String TRACK_UNITS_NAMES_KEY = "units";
	public static final String LOG_FILE_NAME_KEY = "DYFileName";
    public static final String DYUrlsBackupKey = "DYUrlsBackup";

	/**
	 * These hold the canonical spellings of the standard HTTP Last-Modified and If-Modified-Since
	 * header names.
	 */
	public static final String LAST_MODOFIED_KEY = "Last-Modified";
	public static final String IF_MODIFIED_KEY = "If-Modified-Since";
	public static final String HTTP_ERROR = "error";
	/**
	 * Readable message text rather than a key, with two spaces between its first two words.
	 */
	public static final String HTTP_SECTION_NOT_ACTIVE = "Section  is inactive.";

	public final static String DYErrorLogName = "name";
	public final static String DYErrorLogStack = "stack";
	public final static String DYErrorLogReason = "reason";
	public final static String DYErrorLogFullLog = "fullLog";
	public final static String DYErrorLogFileExist = "log_supplied";
	public final static String DYErrorLogFileMissing = "log_missing";
	public final static String DYErrorLogErrorMsg = "errorMsg";
	public final static String DYErrorLogErrorStatus = "errorStatus";

	/**
	 * Readable text rather than a key.
	 */
	public static final String DYPreviewModeNotificationText = "Sample Labs preview mode";

	public final static String DYDevModeStatus = "action";
	public final static String DYDevModeResponse = "response";
	public final static String DYDevModeEnabled = "enabled";
	public final static String DYDevModeConnected = "devModeConnected";
	public final static String DYDevModeDisabled = "disabled";
	public final static String DYDevModeStart = "startDevMode";
	public final static String DYDevModeStarted = "started";
	public final static String DYDevModeExpDisconnect = "devModeDisconnected";
	public final static String DYDevModeUpdate = "devModeUpdated";

	/**
	 * Host and port are kept as separate constants, and the port is the only int in the class.
	 */
	public final static String devModeAddr = "adm1.samplelabs.example";
	public final static int devModePort = 5408;
	public final static String DEV_MODE_VAR_TO_PREVIEW ="varToPreview";


	/* JSON Classes */

	public static final String EVENTS_ARRAY = "events";
	/**
	 * Same text as DYDevModeStatus, so the two constants name the same field and cannot be told
	 * apart by value.
	 */
	public static final String EVENTS_ACTION = "action";
	public static final String CUSTOM_EVENT = "customEvent";
	public static final String EVENT_NAME = "eventName";
	public static final String EVENT_PROPS = "eventProps";


	public static final String LOG_FILENAME_HOLDER = "LatestlogName";
	public static final String LOG_FILE_ROWS_NUMBER_KEY = "DYLogFileRows";
	/**
	 * Two log file suffixes that differ only in their digit.
	 */
	public final static String DYLogFileSuffix1 = "#1.txt";
	public final static String DYLogFileSuffix2 = "#2.txt" ;


	public final static String LOG_FILE_NAME = "logFile" ;
	public final static String DEV_LOG_FILE_NAME = "devLogFile" ;

	public static final String LAST_NAME = "lastName";
	public static final String FIRST_NAME = "firstName";


	public static final String DYSmartVarialbeValueForReports = "value";
	/**
	 * Same text as DYErrorLogName, so reports and error logs use an identical "name" field.
	 */
	public static final String DYSmartVarialbeNameForReports = "name";
	public static final String DYSmartVarialbeDefaultValueForReports = "defValue";
	public static final String DYSmartVarialbeTimestamp = "timestamp";

	public static final String EVALUATORS = "evaluators";
	public static final String  ENTRY_POINTS = "entryPoints";
	public static final String  AUDIENCE = "audience";
	public static final String  AUD_RULES = "audRules";
}
