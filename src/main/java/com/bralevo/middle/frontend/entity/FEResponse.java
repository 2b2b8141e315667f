/*
 * Gson-mapped, immutable response envelope holding a qualifier, a correlation id and a data
 * payload.
 */
package com.bralevo.middle.frontend.entity;

import com.google.gson.annotations.SerializedName;

public class FEResponse {
    @SerializedName("qualifier")
    public final String qualifier;
    /**
     * The JSON key is correlationId while the field is corelationId; the annotation links them.
     */
    @SerializedName("correlationId")
    public final String corelationId;
    @SerializedName("data")
    public final FEResponseData data;

    public FEResponse(String qualifier, String corelationId, FEResponseData data) {
        this.qualifier = qualifier;
        this.corelationId = corelationId;
        this.data = data;
    }
}
