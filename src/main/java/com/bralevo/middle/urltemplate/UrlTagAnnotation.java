package com.bralevo.middle.urltemplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a UrlTagHandler method as the source of the value of a url placeholder: value is the
 * placeholder name, isAsync says the method returns a Single, isPathVariable says the placeholder
 * stands in a path segment rather than in a query parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UrlTagAnnotation {
	String value();
	
	boolean isAsync() default false;
	
	boolean isPathVariable() default false;
}
