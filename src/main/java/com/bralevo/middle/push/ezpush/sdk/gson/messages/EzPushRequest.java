/*
 * Common base for outgoing requests, letting a caller replace the context id on any of them.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

public abstract class EzPushRequest {

    public abstract void setContextId(String contextId);
}
