/*
 * Provides three named key-value stores: cookie and local stores backed by DYPreferencesHelper,
 * and a session store kept in a HashMap that is lost when the process ends. Each call picks its
 * stores with an array of store names. get searches the listed stores in order and stops at the
 * first non-null value, while set and remove act on every listed store. The forceCookies
 * parameters and method take no part in any result. All state is static, and both preference
 * helpers are built from DYEngine.getContext() when the class loads, so that context must be
 * available before first use.
 */
package com.weldevex.dyjshandler;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.preferences.DYPreferencesHelper;
import com.weldevex.engine.DYEngine;

import java.util.HashMap;

public class DYJSStorageUtils {

	private static final String DY_COOKIE_STORAGE = "cookieStorage";
	private static final String DY_LOCAL_STORAGE = "localStorage";
	private static final String DY_SESSION_STORAGE = "sessionStorage";

	private static HashMap<String, String> mSessionsStorage = new HashMap<String, String>();
	private static DYPreferencesHelper mLocalStorage = new DYPreferencesHelper(DYEngine.getContext(), DY_LOCAL_STORAGE);
	private static DYPreferencesHelper mCookieStorage = new DYPreferencesHelper(DYEngine.getContext(), DY_COOKIE_STORAGE);


	public static String get(String name, String[] storage, Object forceCookies) {

		String res = null;

		if (null != storage) {

			for (int i=0; i<storage.length; ++i) {	// loop over all storages provided to find the name
				String s = storage[i];
				switch (s) {
					case DY_COOKIE_STORAGE:
						res = mCookieStorage.getString(name, null);
						break;
					case DY_LOCAL_STORAGE:
						res = mLocalStorage.getString(name, null);
						break;
					case DY_SESSION_STORAGE:
						res = mSessionsStorage.get(name);
						break;
				}

				// Stops at the first store that returns a value. With {"localStorage",
				// "cookieStorage"}, a local value wins even if cookie storage also holds the name.
				// An unrecognised store name leaves res null, so the search moves on.
				if(null != res) {
					break;
				}
			}

			DYLogger.v("name=", name, ", res=", res, ", storage=", storage);
			return res;
		}

		// A null storage array returns null without logging.
		return null;
	}

	public static void set(String name, String value, String[] storage, Object forceCookies) {
		// Each store is checked on its own, so a value lands in every listed store. A null array
		// writes nothing.
		if (contains(storage, DY_LOCAL_STORAGE)) {
			mLocalStorage.saveString(name, value);
		}

		if (contains(storage, DY_COOKIE_STORAGE)) {
			mCookieStorage.saveString(name, value);
		}

		if (contains(storage, DY_SESSION_STORAGE)) {
			mSessionsStorage.put(name, value);
		}

		DYLogger.v("name=", name, ", value=", value, ", storage=", storage);
	}
	public static void set(String name, String value, String[] storage) {
		set(name, value, storage, null);
	}

	public static void remove(String name, String[] storage, Object forceCookies) {

		if (contains(storage, DY_COOKIE_STORAGE)) {
			mCookieStorage.remove(name);
		}

		if (contains(storage, DY_LOCAL_STORAGE)) {
			mLocalStorage.remove(name);
		}

		if (contains(storage, DY_SESSION_STORAGE)) {
			mSessionsStorage.remove(name);
		}

		DYLogger.v("name=", name, ", storage=", storage);
	}

	public static void forceCookies(boolean forceCookies) {
		// no-op
	}

	private static boolean contains(String[] array, String str) {
		boolean result = false;
		if (null != array && null != str) {
			for (int i = 0; i < array.length; i++) {
				// A null element in the array makes equals throw a NullPointerException. A null
				// array or null str returns false.
				if (array[i].equals(str)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}



}
