package com.ixmelor.externals;

import android.app.Application;
import android.content.Context;

import com.ixmelor.api.Ixmelor;
import com.ixmelor.sdk.Logger;

/**
 * Interface for unity sdk
 */
public class UnityAPI {

	/**
	 * Casting the application context can fail; the error is logged and null is returned, so
	 * initialize passes null on to Ixmelor.initialize.
	 */
	private static Application getApplication(Context context) {
		Application application = null;
		try {
			application = (Application) context.getApplicationContext();
		} catch (Throwable t) {
			Logger.error("Initialization", "Error getting application context. Ixmelor will not be initialized.");
		}
		return application;
	}

	public static boolean accelerated() {
		return Ixmelor.isAccelerated();
	}

	/**
	 * A null application from getApplication is passed through unchanged.
	 */
	public static void initialize(Context context, String clientKey, Runnable callback) {
		Ixmelor.initialize(getApplication(context), clientKey, callback);
	}

	public static boolean initialized() {
		return Ixmelor.isInitialized();
	}

	public static void reportKPIMetrics(String category, String metric) {
		Ixmelor.reportKPIMetrics(category, metric);
	}

	public static void setLogLevel(int logLevel) {
		Ixmelor.setLogLevel(logLevel);
	}

}
