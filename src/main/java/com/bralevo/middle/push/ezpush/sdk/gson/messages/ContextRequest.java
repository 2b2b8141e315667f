/*
 * Holds the body of a context-creation request, which Gson writes as the fixed qualifier under the
 * key "qualifier" plus the correlation id.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages;

import com.google.gson.annotations.SerializedName;

public class ContextRequest {
    @SerializedName("qualifier")
    private final String QUALIFIER = "pt.openapi.context/createContextRequest";
    private String correlationId;

    public ContextRequest(String correlationId) {
        this.correlationId = correlationId;
    }
}
