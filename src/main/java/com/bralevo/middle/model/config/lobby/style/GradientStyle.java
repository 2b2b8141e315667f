/*
 * Holds one gradient read from JSON: a start color, an end color and an orientation, all kept as
 * raw strings.
 */
package com.bralevo.middle.model.config.lobby.style;

import com.google.gson.annotations.SerializedName;

public class GradientStyle {

    public String getGradientStartColor() {
        return gradientStartColor;
    }

    public String getGradientEndColor() {
        return gradientEndColor;
    }

    public String getGradientOrientation() {
        return gradientOrientation;
    }

    @SerializedName("gradient_start_color")
    private String gradientStartColor;

    @SerializedName("gradient_end_color")
    private String gradientEndColor;

    @SerializedName("gradient_orientation")
    private String gradientOrientation;

    /**
     * Copies all three fields from another instance; Strings are immutable, so the copy shares no
     * mutable state. A null argument throws NullPointerException on the first getter call.
     */
    public GradientStyle(GradientStyle gradientStyle) {
        this.gradientStartColor = gradientStyle.getGradientStartColor();
        this.gradientEndColor = gradientStyle.getGradientEndColor();
        this.gradientOrientation = gradientStyle.getGradientOrientation();
    }
}
