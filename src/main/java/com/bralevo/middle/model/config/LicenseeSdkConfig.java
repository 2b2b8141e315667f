package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.model.sdk.SdkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDKs the licensee uses and their settings.
 */
public class LicenseeSdkConfig {
    @SerializedName("sdks")
    private List<SdkInfo> sdks;

    /**
     * Never null: a config without SDKs has an empty list.
     */
    public List<SdkInfo> getSdks() {
        if (sdks == null) {
            sdks = new ArrayList<>();
        }
        return sdks;
    }
}
