package com.bralevo.middle.push.ezpush.sdk.gson.response;

/**
 * Result part of an EzPush response: a code and a message.
 */
public class Data {
    int code;
    String message;
}
