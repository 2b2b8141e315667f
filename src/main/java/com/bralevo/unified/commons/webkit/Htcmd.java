package com.bralevo.unified.commons.webkit;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Htcmd {

    private static final String TAG = Htcmd.class.getSimpleName();
    public static final String URI_HTCMD = "htcmd";
    private static final String SCHEMA_SEPARATOR = ":";
    private static final String NORMAL_SCHEMA_SEPARATOR = "://";

    private String action;
    private String data;
    private Map<String, String> params = new HashMap<>();

    private Htcmd() {}

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String get(String paramName) {
        return params.get(paramName);
    }

    public static Htcmd parse(String url) {
        Htcmd htcmd = null;
        if(isHtcmdUrl(url)) {
            if (!url.contains(NORMAL_SCHEMA_SEPARATOR)) {
                String htcmdUrl = url.substring(url.indexOf(SCHEMA_SEPARATOR) + 1);
                url = Htcmd.URI_HTCMD + NORMAL_SCHEMA_SEPARATOR + htcmdUrl;
            }
            htcmd = new Htcmd();
            Uri uri = Uri.parse(url);
            String action = uri.getHost();
            htcmd.action = action;
            Set<String> paramNames = uri.getQueryParameterNames();
            for(String paramName: paramNames) {
                String value = uri.getQueryParameter(paramName);
                // The CUSTOM_HTCMD_DATA value is kept in data rather than params, so get never
                // returns it.
                if (paramName.equals(HtcmdConstants.CUSTOM_HTCMD_DATA)) {
                    htcmd.data = value;
                } else {
                    htcmd.params.put(paramName, value);
                }
            }
        }
        return htcmd;
    }

    private static boolean isHtcmdUrl(String url) {
        return url != null && url.startsWith(URI_HTCMD);
    }
}
