/*
 * Declares one resolver per template placeholder; the annotations on each method give the
 * placeholder names it answers, whether it returns a Single (isAsync) and whether the name is
 * expected as a path segment (isPathVariable) rather than as a query value. UrlTemplateImpl reads
 * these annotations by reflection when it is built, so a method's return type has to agree with
 * its isAsync flag. Within one kind, path or query, no two names may match the same text, since
 * that lookup throws.
 */
package com.bralevo.middle.urltemplate;

import rx.Single;

public interface UrlTagHandler {
	@UrlTagAnnotation(value = "username")
	String handleUserName();
	
	@UrlTags({
			@UrlTagAnnotation(isPathVariable = true, value = "IsAuthenticated"),
			@UrlTagAnnotation(value = "IsAuthenticated")
	})
	String handleIsAuthenticated();
	
	@UrlTagAnnotation(value = "appVersion")
	String handleAppVersion();
	
	@UrlTags({
			@UrlTagAnnotation(isPathVariable = true, value = "deviceModel"),
			@UrlTagAnnotation(value = "deviceModel")}
	)
	String handleDeviceModel();
	
	@UrlTags({
			@UrlTagAnnotation(isAsync = true, value = "temptoken"),
			@UrlTagAnnotation(isAsync = true, value = "umstoken"),
			@UrlTagAnnotation(isAsync = true, value = "token"),
	})
	Single<String> handleTempToken();
	
	@UrlTagAnnotation(isAsync = true, value = "pasToken")
	Single<String> handleCashierPassToken();
	
	@UrlTagAnnotation(isAsync = true, value = "domain")
	Single<String> handleDomain();
	
	@UrlTagAnnotation(value = "countryCode")
	String handleCountryCode();
	
	@UrlTagAnnotation(isAsync = true, value = "livetoken")
	Single<String> handleLiveToken();
	
	@UrlTagAnnotation(isAsync = true, value = "live2ttoken")
	Single<String> handleLive2ttoken();
	
	@UrlTagAnnotation(isAsync = true, value = "htmltoken")
	Single<String> handleHtmlTempToken();
	
	/**
	 * Matching ignores case, and "gameCode" and "gamecode" stay separate map keys because their
	 * path flag differs.
	 */
	@UrlTags({
			@UrlTagAnnotation(isPathVariable = true, value = "gameCode"),
			@UrlTagAnnotation(value = "gamecode"),
			@UrlTagAnnotation(value = "gameId"),
			@UrlTagAnnotation(value = "gametype"),
	})
	String handleGameCode();
	
	@UrlTagAnnotation(value = "password")
	String handlePassword();
	
	@UrlTags({
			@UrlTagAnnotation(value = "language"),
			@UrlTagAnnotation(isPathVariable = true, value = "lang"),
			@UrlTagAnnotation(value = "lang")
	})
	String handleLanguage();
	
	@UrlTags({
			@UrlTagAnnotation(value = "backUrl"),
			@UrlTagAnnotation(value = "regBackURL"),
	})
	String backUrl();
	
	@UrlTagAnnotation(value = "regSuccessURL")
	String registrationSuccessUrl();
	
	@UrlTagAnnotation(value = "appsflyer:af_sub1")
	String appsflyerAfSub1();
	
	@UrlTagAnnotation(value = "userIdHash")
	String handleUserIdHash();
	
	@UrlTagAnnotation(value = "currency")
	String handleCurrency();
	
	@UrlTagAnnotation(value = "realmode")
	String handleRealMode();
	
	@UrlTagAnnotation(value = "htcmd")
	String handleHtcmd();
	
	@UrlTagAnnotation(value = "usersessionid")
	String handleUserSessionId();
	
	@UrlTagAnnotation(value = "remoteip")
	String handleRemoteIp();
	
	@UrlTagAnnotation(value = "clienttype")
	String handleClientType();
	
	/**
	 * The braces are escaped because the name is inserted into a regex, so this matches the whole
	 * segment "{deviceModel}-{lang}", optionally followed by .json.
	 */
	@UrlTagAnnotation(isPathVariable = true, value = "deviceModel\\}-\\{lang")
	String handleDeviceModelLang();
}
