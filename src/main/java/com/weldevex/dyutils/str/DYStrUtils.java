/*
 * Static string helpers for concatenating mixed values, joining path segments through
 * java.io.File, dumping an object's declared fields as JSON, and building a URL query string from
 * a map. buildUrlWithParams relies on encodeParameters, and getMembersAsString uses buildStr for
 * its log text. Otherwise the helpers share no state and can be called in any order.
 */
package com.weldevex.dyutils.str;

import com.weldevex.dylogger.DYLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DYStrUtils {
    /**
     * @return a string made out of the list of args string
     */
    public static String buildStr(Object... args) {
        StringBuilder sb = new StringBuilder();

        for (Object arg : args) {
            // JSONObject arguments are pretty-printed with an indent of one space. If that
            // toString throws, the argument is dropped silently and the rest of the string is
            // still built.
            if(arg instanceof JSONObject) {
                JSONObject tempObject = (JSONObject) arg;
                try {
                    String jsonBeautified = tempObject.toString(1);
                    sb.append(jsonBeautified);
                }
                catch(JSONException e) {}
            }
            else{
                // Any other value goes through StringBuilder.append(Object), so null becomes the
                // text null. For example, buildStr("id=", 7, null) gives "id=7null".
                sb.append(arg);
            }
        }

        return sb.toString();
    }

    /**
     * will return the file representation of file path given an array
     */
    public static String buildPath(String... pathParts) {
        String retVal = null;

        if(pathParts != null) {
            File tempFile = null;

            // A null or empty array yields null, not an empty string.
            if(pathParts.length <= 0) {
            } else if (pathParts.length == 1) {
                tempFile = new File(pathParts[0]);
            } else {
                for (int i = 0; i < pathParts.length; ++i) {
                    if (i == 0) {
                        tempFile = new File(pathParts[i]);
                    } else {
                        // Each later part is resolved against the path built so far, so ("a", "b",
                        // "c") gives a/b/c with the platform separator.
                        tempFile = new File(tempFile, pathParts[i]);
                    }
                }
            }

            if(tempFile != null) {
                retVal = tempFile.toString();
            }
        }

        return retVal;
    }

    public static String getMembersAsString(Object obj) {
        // Only fields declared on the runtime class itself are read, not inherited ones, and a
        // null obj throws here.
        Field[] fields = obj.getClass().getDeclaredFields();
        JSONObject jsonObj = new JSONObject();

        for (Field f : fields) {
            try {
                // setAccessible lets private fields be read. A field that cannot be read or stored
                // is logged and skipped, so the result still holds the other fields.
                f.setAccessible(true);
                jsonObj.put(f.getName(), f.get(obj));
            } catch (Exception ex) {
                DYLogger.e(ex, buildStr("DYStrUtils getMembersAsString err=", ex));
            }
        }

        return jsonObj.toString();
    }

    /**
     * will build a structured url string given the url and parameters (stripped of the ? char)
     */
    public static String buildUrlWithParams(String URL, Map<String, String> parameters){
        String encodedParams = encodeParameters(parameters);
        // The ? is added even for an empty map, and the encoded part ends with &. For example,
        // {q=a b} gives url?q=a+b&.
        return buildStr(URL, "?", encodedParams);
    }

    public static String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            // Pairs appear in the map's iteration order. Any exception ends the loop and returns
            // what was encoded so far; this includes a null map or a null key or value. A null map
            // therefore gives an empty string.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // URLEncoder uses form encoding, so a space becomes + and any & or = inside a key
                // or value is percent-escaped.
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            }
        } catch (Exception e) {
        }

        return encodedParams.toString();
    }

    public static String getLineSeparator() {
        return System.getProperty("line.separator");
    }
}
