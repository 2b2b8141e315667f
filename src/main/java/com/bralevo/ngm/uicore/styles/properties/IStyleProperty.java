package com.bralevo.ngm.uicore.styles.properties;

/**
 * A property of a text style: its title in style texts, the type of its value and how a child
 * takes it from its parent.
 */
public interface IStyleProperty {

    String getTitle();

    Class getValueType();

    MergeMode getMergeMode();

    /**
     * The value as written in a style text.
     */
    String asString(Object value);
}
