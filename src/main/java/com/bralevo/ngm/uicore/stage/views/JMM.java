package com.bralevo.ngm.uicore.stage.views;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a view interface: the id of the scene config it binds to. On a view method: the id of the
 * widget it returns; an id starting with "@" returns the list of all widgets with that id or group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JMM {

    String value();

    ViewCacheType cache() default ViewCacheType.NO_CACHE;
}
