package com.bralevo.utils.reflection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type whose classes are created by reflection (by name from configuration), so that code
 * shrinkers keep them and their no-argument constructors.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Dynamic {

    enum Type {
        /**
         * Only the marked class.
         */
        SELF,
        /**
         * The marked class and every class that extends or implements it.
         */
        INHERITORS
    }

    Type value() default Type.SELF;
}
