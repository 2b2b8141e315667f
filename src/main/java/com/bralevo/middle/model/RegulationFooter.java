package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the regulation footer of the regulation config.
 */
public class RegulationFooter {
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;
}
