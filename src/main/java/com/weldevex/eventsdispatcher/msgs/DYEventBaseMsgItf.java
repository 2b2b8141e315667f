package com.weldevex.eventsdispatcher.msgs;

/**
 * Marks the classes that can travel through the events dispatcher as an event's message.
 */
public interface DYEventBaseMsgItf {
}
