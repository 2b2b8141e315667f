package com.bralevo.middle.frontend.multidomain.entity;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.frontend.entity.FEResponseData;

import java.util.List;

/**
 * The super domains the app may use, in order of preference.
 */
public class MultiDomainResponseData extends FEResponseData {
    @SerializedName("superDomains")
    public final List<String> superDomains;

    public MultiDomainResponseData(List<String> superDomains) {
        this.superDomains = superDomains;
    }
}
