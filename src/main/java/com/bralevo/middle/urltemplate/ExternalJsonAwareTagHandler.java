/*
 * Resolves URL template tags like UrlTagHandlerImpl, except that language tags get the language
 * for JSON requests; UrlTemplateImpl uses it for the configured JSON URL id.
 */
package com.bralevo.middle.urltemplate;

import android.content.Context;

import com.bralevo.middle.MiddleLayer;

import java.util.Map;

public class ExternalJsonAwareTagHandler extends UrlTagHandlerImpl {
	
	public ExternalJsonAwareTagHandler(
			Context context,
			MiddleLayer middleLayer,
			Map<String, String> queryParams
	) {
		super(context, middleLayer, queryParams);
	}
	
	@Override
	public String handleLanguage() {
		return middleLayer.getLanguageManager().getLanguageForJsonRequest(context);
	}
}
