package com.bralevo.middle.geturls;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds extra query parameters per URL id and merges them into the URLs produced for that id.
 * Access is thread safe through the synchronized map.
 */
final public class UrlIdParameterStoreImpl implements UrlIdParameterStore {
    private final Map<String, Map<String, String>> urlIdsParameterMap =
            Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    @Override
    public String processUrlId(@NonNull String urlId, @NonNull String url) {
        // The check and the apply run under the same lock, so a clear cannot come in between.
        synchronized (urlIdsParameterMap) {
            return urlIdsParameterMap.containsKey(urlId)
                    ? applyUrlIdParameters(urlId, url)
                    : url;
        }
    }

    @Override
    public void addUrlIdParameters(@NonNull String urlId, @NonNull Map<String, String> parameterMap) {
        synchronized (urlIdsParameterMap) {
            Map<String, String> urlIdParameterMap;
            if (!urlIdsParameterMap.containsKey(urlId)) {
                urlIdParameterMap = new HashMap<>();
                urlIdsParameterMap.put(urlId, urlIdParameterMap);
            } else
                urlIdParameterMap = urlIdsParameterMap.get(urlId);
            for (Map.Entry<String, String> parameterEntry : parameterMap.entrySet()) {
                // Later values replace earlier ones for the same key; the parameters add up across
                // calls.
                urlIdParameterMap.put(parameterEntry.getKey(), parameterEntry.getValue());
            }
        }
    }

    @Override
    public void clearUrlIdParameters(@NonNull String urlId) {
        synchronized (urlIdsParameterMap) {
            urlIdsParameterMap.remove(urlId);
        }
    }

    /**
     * Adds a set of saved query additional url query parameters to the provided url
     *
     * @param urlId provided urlId to fetch saved additional parameters for
     * @param url   url to update
     * @return string representing url with additional query parameters
     */

    private String applyUrlIdParameters(@NonNull String urlId, @NonNull String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> updatedQueryParams = new HashMap<>();
        // Only one value is kept per name, so repeated query parameters collapse to a single
        // value.
        for (String param : uri.getQueryParameterNames()) {
            updatedQueryParams.put(param, uri.getQueryParameter(param));
        }
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.clearQuery();
        synchronized (urlIdsParameterMap) {
            for (Map.Entry<String, String> parameterEntry : urlIdsParameterMap.get(urlId).entrySet()) {
                // Stored parameters override same-named parameters already in the URL. Example: a
                // URL with a=1 and stored a=2 gives a=2.
                updatedQueryParams.put(parameterEntry.getKey(), parameterEntry.getValue());
            }
            for (Map.Entry<String, String> param : updatedQueryParams.entrySet()) {
                // Parameters are appended in HashMap order, so their order in the query can differ
                // from the input URL.
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }

        return uriBuilder.build().toString();
    }
}
