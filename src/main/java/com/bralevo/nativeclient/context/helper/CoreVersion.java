package com.bralevo.nativeclient.context.helper;

/**
 * Game core library versions a game can be built on.
 */
public enum CoreVersion {
    CORE20_COMMONS32,
    CORE20_COMMONS40
}
