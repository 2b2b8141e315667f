package com.bralevo.utils.reflection;

/**
 * Creates instances of classes; a platform may load classes its own way (e.g. from a dex file).
 */
public interface ClassHelper {

    <T> T newInstance(Class<T> clazz);

    <T> T newInstance(String clazz);
}
