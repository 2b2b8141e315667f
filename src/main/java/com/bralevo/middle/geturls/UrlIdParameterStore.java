package com.bralevo.middle.geturls;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Extra query parameters kept per url id and added to that url when it is processed.
 */
public interface UrlIdParameterStore {

    String processUrlId(@NonNull String urlId, @NonNull String url);

    void addUrlIdParameters(@NonNull String urlId, @NonNull Map<String, String> parameterMap);

    void clearUrlIdParameters(@NonNull String urlId);
}
