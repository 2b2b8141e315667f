/*
 * Resolves configuration text that is either literal or names an Android string resource.
 */
package com.bralevo.nativeclient.configuration.parser;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bralevo.nativeclient.utils.AndroidUtils;

@SuppressLint("DefaultLocale")
public class ConfigParser {
    public static final String STRING_RESOURCE_PREFIX 	 = "@string/";
    public static final String COLOR_RESOURCE_PREFIX 	 = "@color/";
    public static final String  BOOLEAN_RESOURCE_PREFIX  = "@bool/";
    public static final String DRAWABLE_RESOURCE_PREFIX = "@drawable/";
    public static final String DIMENSION_RESOURCE_PREFIX = "@dimen/";

 
    /**
     * Accepts '#' plus exactly six or eight hex digits, such as #FF00AA or #80FF00AA.
     */
    private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6})$";

    /**
     * Parse string resourceId
     */
    public static String parseText(Context context, String text, String defValue) {
        String result;
        // Null and empty input fall back to defValue. Whitespace-only text passes this check,
        // trims to "", and is returned as an empty literal.
        if (text == null || text.equals("")) {
            result = defValue;
        } else {
            text = text.trim();
            // The prefix must sit at position zero after trimming, so "a@string/x" is returned
            // verbatim. The whole text, prefix included, goes to the lookup.
            if (text.indexOf(STRING_RESOURCE_PREFIX) == 0) {
                result = AndroidUtils.getResourceValueByName(context, text, String.class, defValue);
            } else {
                result = text;
            }

        }
        return result;
    }

    

	
}
