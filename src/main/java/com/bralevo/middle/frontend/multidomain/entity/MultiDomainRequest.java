/*
 * The JSON body that asks the frontend for super domains, with keys qualifier, correlationId and
 * data.
 */
package com.bralevo.middle.frontend.multidomain.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the frontend for the current list of super domains.
 */
public class MultiDomainRequest {
    /**
     * Uses the qualifier of MultiDomainResponse, so the request and its answer carry the same
     * message type.
     */
    @SerializedName("qualifier")
    public final String qualifier = MultiDomainResponse.QUALIFIER;
    @SerializedName("correlationId")
    public final String corelationId;
    @SerializedName("data")
    public final MultiDomainRequestData data;

    public MultiDomainRequest(String corelationId, MultiDomainRequestData data) {
        this.corelationId = corelationId;
        this.data = data;
    }
}
