/*
 * Expands URL templates into finished URLs. At construction every annotated UrlTagHandler method
 * is mapped to a UrlTag; processUrl then resolves the authority's {domain}, each path segment and
 * each query value through that map and zips the three streams into one URL string. A tag's value
 * comes from the handler, or falls back to the raw template text. Work runs on the io scheduler
 * and is delivered on the Android main thread.
 */
package com.bralevo.middle.urltemplate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.unified.commons.UrlType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class UrlTemplateImpl implements UrlTemplate {
	private final String DOMAIN_PLACEHOLDER = "{domain}";
	private final Context context;
	private final MiddleLayer middleLayer;
	private Map<UrlTag, Method> handlerMethods = new HashMap<>();
	
	public UrlTemplateImpl(Context context, MiddleLayer middleLayer) {
		this.context = context;
		this.middleLayer = middleLayer;
		init();
	}
	
	@Override
	public Single<String> processUrl(final String urlId, String urlTemplateStr, Map<String, String> queryParams) {
		// Anything not starting with "http", in any case, is returned as is, unparsed.
		if (urlTemplateStr != null && !urlTemplateStr.toLowerCase().startsWith("http")) {
			return Single.just(urlTemplateStr);
		}
		
		// Lets "|" separate parameters after a bracket placeholder: "a=[lang]|b=[currency]"
		// becomes "a=[lang]&b=[currency]".
		if (urlTemplateStr != null)
			urlTemplateStr = urlTemplateStr.replace("]|", "]&");
		
		final Uri urlTemplate = Uri.parse(urlTemplateStr);
		
		// getUrlMapping yields the configured id, or the key itself if there is none, and only
		// that id, ignoring case, gets the JSON-aware handler.
		String imsJsonUrlId = getUrlMapping(UrlType.IMS_URL_JSON.id());
		UrlTagHandler tagHandler;
		
		/**
		 *  JSON url requests (external urls) use their own tag handler
		 *  @see ExternalJsonAwareTagHandler
		 * */
		if (imsJsonUrlId.equalsIgnoreCase(urlId)) {
			tagHandler = new ExternalJsonAwareTagHandler(context, middleLayer, queryParams);
		} else {
			tagHandler = new UrlTagHandlerImpl(context, middleLayer, queryParams);
		}
		
		final UrlTagHandler handler = tagHandler;
		
		// Always resolves the domain tag, even if the authority has no {domain}; an empty result
		// keeps the authority, and an error yields "{domain}", which replaces itself.
		Observable<String> domain =
				Observable
						.just(urlTemplate.getAuthority())
						.flatMap(new Func1<String, Observable<String>>() {
							@Override
							public Observable<String> call(String s) {
								UrlTag tag = findTagByParameter(DOMAIN_PLACEHOLDER);
								Single<String> valueSingle = valueForUrlTag(handler, tag, DOMAIN_PLACEHOLDER);
								return valueSingle.toObservable();
							}
						}).map(new Func1<String, String>() {
					@Override
					public String call(String domain) {
						
						return !TextUtils.isEmpty(domain) ?
								urlTemplate
										.getAuthority()
										.replace(DOMAIN_PLACEHOLDER, domain)
								: urlTemplate
								.getAuthority();
					}
				});
		
		
		// flatMap emits in completion order; every path tag in UrlTagHandler is synchronous, so
		// segments keep the template's order.
		Observable<Uri.Builder> path = Observable
				.from(urlTemplate.getPathSegments())
				.flatMap(new Func1<String, Observable<String>>() {
					@Override
					public Observable<String> call(String s) {
						UrlTag tag = findTag(urlTemplate, s, true);
						Single<String> valueSingle = valueForUrlTag(handler, tag, s);
						return valueSingle.toObservable();
					}
				})
				.toList()
				.map(new Func1<List<String>, Uri.Builder>() {
					@Override
					public Uri.Builder call(List<String> pathSegments) {
						Uri.Builder pathBuilder = new Uri.Builder();
						pathBuilder.scheme(urlTemplate.getScheme());
						pathBuilder.encodedAuthority(urlTemplate.getAuthority());
						for (String segment : pathSegments) {
							pathBuilder.appendEncodedPath(segment);
						}
						// getPathSegments drops a trailing slash, so appending an empty segment
						// restores it.
						if (urlTemplate.getPath().endsWith("/")) {
							pathBuilder.appendEncodedPath("");
						}
						return pathBuilder;
					}
				});
		
		// Query tags are found by the parameter's value, not its name: in "l=[language]" the value
		// selects handleLanguage and the name l is kept.
		Observable<Uri> query = Observable
				.from(urlTemplate.getQueryParameterNames())
				.flatMap(new Func1<String, Observable<Pair<String, String>>>() {
					@Override
					public Observable<Pair<String, String>> call(final String paramName) {
						UrlTag tag = findTag(urlTemplate, paramName, false);
						String rawValue = urlTemplate.getQueryParameter(paramName);
						Single<String> valueSingle = valueForUrlTag(handler, tag, rawValue);
						return valueSingle.map(new Func1<String, Pair<String, String>>() {
							@Override
							public Pair<String, String> call(String value) {
								return new Pair<>(paramName, value);
							}
						}).toObservable();
					}
				})
				.toList()
				.map(new Func1<List<Pair<String, String>>, Uri>() {
					@Override
					public Uri call(List<Pair<String, String>> params) {
						Uri.Builder queryBuilder = new Uri.Builder();
						
						for (Pair<String, String> param : params) {
							queryBuilder.appendQueryParameter(param.first, param.second);
						}
						
						return queryBuilder.build();
					}
				});
		
		return Observable
				.zip(
						domain,
						path,
						query,
						new Func3<String, Uri.Builder, Uri, String>() {
							@Override
							public String call(String s, Uri.Builder uriBuilder, Uri uri) {
								// The path builder still carries the template's authority; here it
								// is replaced by the resolved domain and the rebuilt query is
								// attached.
								return uriBuilder
										.encodedAuthority(s)
										.encodedQuery(uri.getEncodedQuery())
										.build()
										.toString();
							}
						})
				.first()
				.toSingle()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
	
	private void init() {
		// Only methods declared on the interface are scanned, so each stored Method can be invoked
		// on any implementation. A method gets one key per annotation, single or inside UrlTags;
		// an equal key from a later method would replace the earlier one.
		Method[] methods = UrlTagHandler.class.getDeclaredMethods();
		for (Method method : methods) {
			UrlTagAnnotation annotation = method.getAnnotation(UrlTagAnnotation.class);
			if (annotation != null) {
				handlerMethods
						.put(new UrlTag(
										annotation.value(),
										annotation.isAsync(),
										annotation.isPathVariable()
								),
								method);
			}
			
			UrlTags annotations = method.getAnnotation(UrlTags.class);
			if (annotations != null) {
				for (UrlTagAnnotation a : annotations.value()) {
					handlerMethods
							.put(new UrlTag(
											a.value(),
											a.isAsync(),
											a.isPathVariable()
									),
									method);
				}
			}
		}
	}
	
	private String getUrlMapping(String key) {
		UrlsConfig result = middleLayer.getRepository().getUrlsConfig();
		// Falls back to the key itself when there is no config or no entry for it.
		return (result != null && result.containsKey(key)) ? result.get(key) : key;
	}
	
	/**
	 * The default is what the tag resolves to when no tag matched, no method is stored, reflection
	 * throws, or an async Single errors. The cast assumes isAsync agrees with the method's return
	 * type.
	 */
	private Single<String> valueForUrlTag(UrlTagHandler tagHandler, UrlTag urlTag, final String defaultValue) {
		String result = defaultValue;
		
		if (urlTag != null) {
			Method handlerMethod = handlerMethods.get(urlTag);
			if (handlerMethod != null) {
				try {
					final Func1<Throwable, String> onError = new Func1<Throwable, String>() {
						@Override
						public String call(Throwable throwable) {
							return defaultValue;
						}
					};
					
					// Both kinds are invoked now; for async tags the returned Single carries the
					// deferred work, and its errors turn into the default value.
					return urlTag.isAsync()
							? ((Single<String>) handlerMethod.invoke(tagHandler))
							.onErrorReturn(onError)
							: Single.just((String) handlerMethod.invoke(tagHandler))
							.onErrorReturn(onError);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
		return Single.just(result);
	}
	
	/**
	 * Considers only tags of the requested kind; path tags are tested against the segment text,
	 * query tags against the parameter's value. A second match throws inside the stream, so the
	 * whole processUrl Single fails.
	 */
	private UrlTag findTag(Uri uri, String paramName, boolean isPath) {
		UrlTag matched = null;
		for (UrlTag tag : handlerMethods.keySet()) {
			if (isPath == tag.isPathVariable() &&
					tag.matches(tag.isPathVariable()
							? paramName
							: uri.getQueryParameter(paramName)
					)
					) {
				if (matched != null) {
					throw new RuntimeException("More than one urlTag for placeholder");
				}
				matched = tag;
			}
		}
		
		return matched;
	}
	
	/**
	 * Tests every tag regardless of kind; a tag whose name breaks the regex is skipped after its
	 * stack trace is printed, but a second real match still throws.
	 */
	private UrlTag findTagByParameter(String paramName) {
		UrlTag matched = null;
		for (UrlTag tag : handlerMethods.keySet()) {
			try {
				if (tag.matches(paramName)) {
					if (matched != null) {
						throw new RuntimeException("More than one urlTag for placeholder");
					}
					matched = tag;
				}
			} catch (PatternSyntaxException e) {
				e.printStackTrace();
			}
		}
		
		return matched;
	}
}
