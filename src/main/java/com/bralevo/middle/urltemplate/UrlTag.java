/*
 * Describes one template placeholder as a map key: its name, whether its handler returns a Single,
 * and whether it fills path segments or query values. UrlTemplateImpl builds one per annotation
 * and calls matches to find the tag for a segment or value.
 */
package com.bralevo.middle.urltemplate;

import java.util.regex.Pattern;

public class UrlTag {
	/**
	 * Square or curly brackets, name matched ignoring case, optional ".json" suffix: for "lang" it
	 * accepts "[lang]", "{LANG}" and "{lang}.json" but not bare "lang"; the name is inserted
	 * unescaped, so regex characters in it act as regex.
	 */
	private final String PATTERN = "^(\\[(?i)%s\\](.json)?|\\{(?i)%s\\}(.json)?)$";
	
	private final String placeholder;
	private final boolean async;
	private final boolean pathVariable;
	
	
	UrlTag(String placeholder, boolean async, boolean pathVariable) {
		this.placeholder = placeholder;
		this.async = async;
		this.pathVariable = pathVariable;
	}
	
	boolean matches(String paramPlaceholder) {
		String pattern = String.format(PATTERN, placeholder, placeholder);
		return (Pattern.compile(pattern)).matcher(paramPlaceholder).matches();
	}
	
	boolean isPathVariable() {
		return pathVariable;
	}
	
	boolean isAsync() {
		return async;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		
		UrlTag urlTag = (UrlTag) o;
		
		if (pathVariable != urlTag.pathVariable)
			return false;
		if (async != urlTag.async)
			return false;
		if (PATTERN != null
				? !PATTERN.equals(urlTag.PATTERN)
				: urlTag.PATTERN != null)
			return false;
		return placeholder.equals(urlTag.placeholder);
		
	}
	
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so "IsAuthenticated" as a path tag and as a query tag
		// are two distinct map keys.
		int result = placeholder.hashCode();
		result = 31 * result + (pathVariable ? 1 : 0);
		result = 31 * result + (async ? 1 : 0);
		return result;
	}
}
