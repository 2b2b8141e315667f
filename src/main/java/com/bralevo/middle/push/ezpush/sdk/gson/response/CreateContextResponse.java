/*
 * Parsed reply to a context-creation request; getContextId, and toString through it, read the
 * nested data object and throw NullPointerException when the reply had no data.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.response;

public class CreateContextResponse extends EzPushResponse {
    private Data data;
    public static final String QUALIFIER = "pt.openapi.context/createContextResponse";

    public static class Data {
        private String contextId;
    }

    public String getContextId() {
        return data.contextId;
    }

    @Override
    public String toString() {
        return super.toString() + "  contextId " + getContextId();
    }
}
