package com.bralevo.core.messages.api;

/**
 * Maps message ids to the message classes they are decoded into.
 */
public interface ITypeResolver {

    /**
     * Registers a message class under the id its instances carry.
     *
     * @throws Exception when the class cannot be instantiated to read its id
     */
    void addType(Class<? extends Message> type) throws Exception;

    /**
     * @return the class registered for the id, or null
     */
    Class<? extends Message> resolve(Integer id);
}
