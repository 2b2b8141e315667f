package com.bralevo.core.client.services.proxy;

import com.bralevo.core.messages.api.RequestMessage;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the request a method of a service interface sends. Without {@link #fields()} the request
 * class needs a public constructor taking the method's parameters, in their order; with fields,
 * the request is made by its no-argument constructor and fields()[i] (a field of the class or of
 * a superclass) is set to the i-th argument.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestType {
    Class<? extends RequestMessage> value();

    String[] fields() default {};
}
