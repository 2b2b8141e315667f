/*
 * Reads typed values out of a JSONObject, substituting the caller's default when the key is
 * missing or its value cannot be converted. getString, getLong, getBoolean and
 * getIntValueForResourceKey print the JSONException stack trace before falling back. get and
 * getValueForResourceKey fall back silently. getValueForResourceKey treats the stored string as a
 * resource name and resolves it through AndroidUtils.
 */
package com.bralevo.nativeclient.configuration.parser;

import android.content.Context;

import com.bralevo.nativeclient.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParserHelper {

	public static <T> T get(JSONObject config, String key, T defvalue) {
		T ret = defvalue;		
		// A missing key leaves defvalue in place, and unlike the other getters nothing is logged.
		try {
			ret = (T) config.get(key);
		} catch (JSONException e) {
		} catch (ClassCastException e) {
			throw new RuntimeException(
					"Ints are not allowed in configuration files. Use resources instead");
		}
		return ret;
	}
	
	public static String getString(JSONObject config, String key, String defvalue) {
		String value  = defvalue;
		try {
			value = config.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	public static long getLong(JSONObject config, String key, Long defValue){
	    long value;
	    try {
	        value = config.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
            value = defValue;
        }
        return value;
	}
	
	public static boolean getBoolean(JSONObject config, String key, boolean defvalue) {
		boolean value  = defvalue;
		try {
			value = config.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
		
	}
	
	

	public static <T> T getValueForResourceKey(Context context,
			JSONObject config, String key, Class<T> type, T defValue) {
		T result = defValue;
		try {
			// The JSON holds a resource name, not the value itself. A missing key skips the lookup
			// entirely and returns defValue.
			String resourceName = config.getString(key);
			result = AndroidUtils.getResourceValueByName(context, resourceName,
					type, defValue);
		} catch (JSONException e) {
		} catch (ClassCastException e) {
			throw new RuntimeException(
					"Ints are not allowed in configuration files. Use resources instead");
		}
		return result;
	}
	
	public static int getIntValueForResourceKey(JSONObject config,
			String key, int defValue) {
		int result = defValue;
		try {
			// Despite the name, this reads the key's int directly with no resource lookup.
			result = config.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
