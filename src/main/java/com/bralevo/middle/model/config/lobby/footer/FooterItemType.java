/*
 * Groups the string values that name kinds of lobby footer items: containers, groups, labels,
 * images and separators. With SOURCE retention the annotation is dropped at compile time, but
 * these constants stay usable as plain strings.
 */
package com.bralevo.middle.model.config.lobby.footer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FooterItemType {
    String FOOTER_ITEM_TYPE_FLEX_CONTAINER = "flex_container";
    String FOOTER_ITEM_TYPE_SIMPLE_CONTAINER = "simple_container";
    String FOOTER_ITEM_TYPE_FLEX_GROUP = "flex_group";
    String FOOTER_ITEM_TYPE_LABEL = "label";
    String FOOTER_ITEM_TYPE_IMAGE = "image";
    String FOOTER_ITEM_TYPE_SEPARATOR = "separator";
    String FOOTER_ITEM_TYPE_PAGER_CONTAINER = "pager_container";
    String FOOTER_ITEM_TYPE_PAGER_GROUP = "pager_group";
}
