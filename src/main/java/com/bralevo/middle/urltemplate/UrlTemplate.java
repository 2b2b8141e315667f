package com.bralevo.middle.urltemplate;

import java.util.Map;

import rx.Single;

/**
 * Fills the placeholders of a url template, in its path and its query parameters, with the
 * values of the current session.
 */
public interface UrlTemplate {
	
	Single<String> processUrl(String urlId, String urlTemplateStr, Map<String, String> queryParams);
}
