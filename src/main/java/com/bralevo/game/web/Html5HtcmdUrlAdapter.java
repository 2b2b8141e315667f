package com.bralevo.game.web;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.middle.model.config.CustomHtmlCmdConfig;
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter;

import java.util.Collections;
import java.util.Set;

public final class Html5HtcmdUrlAdapter implements HtcmdUrlAdapter {

    /**
     * If customHtmlCmds is null, adapt returns its input as is.
     */
    private final CustomHtmlCmdConfig config;

    public Html5HtcmdUrlAdapter(@NonNull final CustomHtmlCmdConfig config) {
        this.config = config;
    }

    @Override
    @NonNull
    public String adapt(@NonNull final String jsUrl) {
        String resultUrl = jsUrl;
        if (config.customHtmlCmds != null) {
            // Parsed once and reused for every rule in the list.
            final Uri jsuriCandidate = Uri.parse(jsUrl);
            for (final CustomHtmlCmdConfig.CustomHtmlCmd customHtmlCmd : config.customHtmlCmds) {
                boolean urlCandidate = true;
                // Each rule field is an optional filter: a null scheme, host, path or inurl
                // matches anything. The else-if chain stops at the first mismatch. inurl is a
                // plain substring test on the raw string.
                if (customHtmlCmd.scheme != null && !customHtmlCmd.scheme.equals(jsuriCandidate.getScheme()))
                {
                    urlCandidate = false;
                }
                else if (customHtmlCmd.host != null && !customHtmlCmd.host.equals(jsuriCandidate.getHost()))
                {
                    urlCandidate = false;
                }
                else if (customHtmlCmd.path != null && !customHtmlCmd.path.equals(jsuriCandidate.getPath()))
                {
                    urlCandidate = false;
                }
                else if (customHtmlCmd.inurl != null && !jsUrl.contains(customHtmlCmd.inurl))
                {
                    urlCandidate = false;
                }
                // paramMap's "key" and "value" entries require a query parameter with that name
                // and exactly that value. For example, key "type" with value "deposit" matches
                // "?type=deposit" but not "?type=bonus". Opaque URIs have no query names, so they
                // fail this check.
                if (urlCandidate && customHtmlCmd.paramMap!= null && !customHtmlCmd.paramMap.isEmpty()) {
                    final Set<String> keys = jsuriCandidate.isHierarchical() ? jsuriCandidate.getQueryParameterNames() : Collections.<String>emptySet();
                    final String paramMapKey = customHtmlCmd.paramMap.get("key");
                    final String paramMapValue = customHtmlCmd.paramMap.get("value");
                    urlCandidate = keys.contains(paramMapKey) && jsuriCandidate.getQueryParameter(paramMapKey).equals(paramMapValue);
                }
                if (urlCandidate) {
                    final Uri.Builder builder = new Uri.Builder();
                    builder.scheme("htcmd").authority(customHtmlCmd.action);
                    final Set<String> keys = jsuriCandidate.isHierarchical() ? jsuriCandidate.getQueryParameterNames() : Collections.<String>emptySet();
                    // Every query parameter is copied. paramMap also serves as a rename table: a
                    // parameter whose name is a paramMap key is emitted under the mapped name, and
                    // any other keeps its own name.
                    if(keys != null && !keys.isEmpty() && customHtmlCmd.paramMap!= null && !customHtmlCmd.paramMap.isEmpty()) {
                        for (final String key : keys) {
                            final String paramName = customHtmlCmd.paramMap.get(key);
                            builder.appendQueryParameter(paramName != null ? paramName : key, jsuriCandidate.getQueryParameter(key));
                        }
                    }
                    // Carries the rule's data, or the full original URL when data is null or
                    // empty.
                    builder.appendQueryParameter("CUSTOM_HTCMD_DATA", !TextUtils.isEmpty(customHtmlCmd.data) ? customHtmlCmd.data : jsUrl);
                    resultUrl = builder.build().toString();
                    // First matching rule wins, so list order decides between overlapping rules.
                    break;
                }
            }
        }
        return resultUrl;
    }
}
