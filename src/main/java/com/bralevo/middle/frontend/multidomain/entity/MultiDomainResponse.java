/*
 * Response envelope for multi-domain data: it hands qualifier, correlation id and payload to
 * FEResponse and also keeps the payload in its own field, serialized under "data".
 */
package com.bralevo.middle.frontend.multidomain.entity;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.frontend.entity.FEResponse;

public class MultiDomainResponse extends FEResponse {

    public static final String QUALIFIER = "com.pt.casino.multidomain";

    @SerializedName(value = "data")
    public final MultiDomainResponseData data;

    public MultiDomainResponse(String qualifier, String corelationId, MultiDomainResponseData data) {
        super(qualifier, corelationId, data);
        this.data = data;
    }
}
