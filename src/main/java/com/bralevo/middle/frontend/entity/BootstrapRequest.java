package com.bralevo.middle.frontend.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The request a frontend network manager sends; the response carries the same correlation id or
 * that of one of its messages.
 */
public class BootstrapRequest {
    public static final String QUALIFIER = "com.pt.casino.bootstrap";

    @SerializedName("qualifier")
    public final String qualifier = QUALIFIER;
    /**
     * The JSON key is correlationId, as in FEResponse.
     */
    @SerializedName("correlationId")
    public final String corelationId;
    @SerializedName("data")
    public final BootstrapData data;

    public BootstrapRequest(String corelationId, BootstrapData data) {
        this.corelationId = corelationId;
        this.data = data;
    }
}
