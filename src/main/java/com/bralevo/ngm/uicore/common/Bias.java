package com.bralevo.ngm.uicore.common;

/**
 * Which dimension a content size depends on: LANDSCAPE (height follows width), PORTRAIT (width
 * follows height) or FILLIN (both fit the area).
 */
public enum Bias {
    LANDSCAPE, PORTRAIT, FILLIN;

    /**
     * The one scale of a proportional fit from the scales along x and y: LANDSCAPE follows the
     * width, PORTRAIT the height, FILLIN takes the smaller so the content fits inside.
     */
    public float compute(float sw, float sh) {
        switch (this) {
            case LANDSCAPE:
                return sw;
            case PORTRAIT:
                return sh;
            default:
                return Math.min(sw, sh);
        }
    }

    public static Bias parse(String s, Bias deflt) {
        if (s != null) {
            for (Bias b : values()) {
                if (b.name().equalsIgnoreCase(s.trim())) {
                    return b;
                }
            }
        }
        return deflt;
    }
}
