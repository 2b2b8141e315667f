package com.bralevo.middle.urltemplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Several UrlTagAnnotation placeholders served by one UrlTagHandler method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UrlTags {
	UrlTagAnnotation[] value();
}
