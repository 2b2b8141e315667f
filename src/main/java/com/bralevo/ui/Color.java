/*
 * Packs, unpacks and converts colors held in one int, with alpha in bits 24-31, red in 16-23,
 * green in 8-15 and blue in 0-7. Most builders, including the percent variants and ahsb, end in
 * argb's shift-and-or. The readers alpha, red, green and blue shift and mask a channel back out,
 * and hue, saturation, brightness, brighter and darker are built on those readers. CSS formatting
 * and web-color parsing are handed to WebColor.
 */
package com.bralevo.ui;

import com.bralevo.utils.MathUtils;

/**
 * This class provides factory and helper methods for colors held as
 * <code>int</code> argb values.
 * Each method takes either <code>int</code> argb components (0 - 255) or
 * <code>float</code> fraction (0f - 1f) argb components and returns the
 * <code>int</code> representation of the color.
 */
public final class Color {

    /**
     * Each constant is written as 0xAARRGGBB, and every one below except TRANSPARENT carries full
     * alpha 0xff.
     */
    public static final int MAGENTA = 0xffff00ff; 
    public static final int CYAN = 0xff00ffff; 
    public static final int YELLOW = 0xffffff00; 

    public static final int DIMGRAY = 0xff696969;
    
    public static final int SILVER = 0xffc0c0c0;

    public static final int TRANSPARENT = 0x00000000;
    
    public static final int BLACK = 0xff000000;
    public static final int WHITE = 0xffffffff;
    public static final int RED   = 0xffff0000;
    public static final int GREEN = 0xff00ff00;
    public static final int BLUE  = 0xff0000ff;
    public static final int GRAY = 0xff808080;

    //the default opaque color
    private static final int OPAQUE = 0xff000000;

    /**
     * Divisor that turns a 0-255 channel into a 0-1 fraction for the Pct readers, hue and
     * brightness.
     */
    private static final float CHANNEL_MAX_FLOAT = 255.0f;

    private Color() {
    }

    /**
     * Components are not masked, so each must already be in 0-255 or its extra bits spill into the
     * neighbouring channel; argb(0xff, 0x12, 0x34, 0x56) gives 0xff123456.
     */
    public static int argb(int a, int r, int g, int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Use this when inputs may fall outside 0-255, since each component is clamped before packing.
     */
    public static int argbClamp(int a, int r, int g, int b) {
        a = clampComponent(a);
        r = clampComponent(r);
        g = clampComponent(g);
        b = clampComponent(b);

        return argb(a, r, g, b);
    }

    /**
     * Each argument is one hex digit (0-15) placed in its own nibble, so (15, 15, 1, 2, 3, 4, 5,
     * 6) gives 0xff123456.
     */
    public static int argbHexadecit(int a0, int a1, int r0, int r1, int g0, int g1, int b0, int b1) {
        return a0 << 28 | a1 << 24 | r0 << 20 | r1 << 16 | g0 << 12 | g1 << 8 | b0 << 4 | b1;
    }

    /**
     * Pins a value to the channel range, so -5 becomes 0 and 300 becomes 255.
     */
    public static int clampComponent(int val) {
        if (val < 0) {
            val = 0;
        } else if (val >  0xff) {
            val =  0xff;
        }
        return val;
    }

    public static int rgb(int r, int g, int b) {
        return argb(0xFF, r, g, b);
    }

    /**
     * The new alpha is not masked and should be in 0-255; withAlpha(0xff123456, 0x80) gives
     * 0x80123456.
     */
    public static int withAlpha(int color, int alpha) {
        //clean the old alpha first and then apply the new
        return (0x00ffffff & color) | alpha << 24;
    }

    /**
     * The scaled alpha is truncated, so 0.5f gives (int) 127.5 = 127.
     */
    public static int withAlphaPct(int color, float alpha) {
        return withAlpha(color, (int) (0xff * alpha));
    }

    public static int gray(int a, int val) {
        return argb(a, val, val, val);
    }

    public static int gray(int val) {
        return argb(0xff, val, val, val);
    }

    /**
     * Each fraction is scaled by 255 and truncated without clamping, so 0.5f becomes 127 and
     * values above 1 overflow into the next channel.
     */
    public static int argbPct(float a, float r, float g, float b) {
        return argb((int) (a * 0xff), (int) (r * 0xff), (int) (g * 0xff), (int) (b * 0xff));
    }

    /**
     * Scales first and clamps afterwards, so 1.2f becomes 306 and then 255.
     */
    public static int argbClampPct(float a, float r, float g, float b) {
        return argbClamp((int) (a * 0xff), (int) (r * 0xff), (int) (g * 0xff), (int) (b * 0xff));
    }

    @Deprecated
    public static int rgbPerc(float r, float g, float b) {
        return rgbPct(r, g, b);
    }

    public static int rgbPct(float r, float g, float b) {
        return argbPct(1.0f, r, g, b);
    }

    public static int hsb(float h, float s, float b) {
        return ahsb(1, h, s, b);
    }

    /**
     * Hue is in degrees and may be any value, including negative ones, while s and b must be in
     * 0-1; alpha is scaled like argbPct and is not range-checked.
     */
    public static int ahsb(float a, float h, float s, float b) {
        //check the input parameters
        checkSB(s, b);
        int color;
        // With zero saturation the hue has no effect, and the result is gray at level b.
        if ( s == 0) {
            //shade of gray:
            color = argbPct(a, b, b, b);
        } else {
            // chromatic color
            float var_h = ((h % (360f)) + 360f) % (360f);
            //Convert to [0; 1[
            var_h /= 360f;
            // Both the modulo step and this floor bring the hue into [0, 1); for example, -30
            // degrees becomes 330 and then about 0.9167, which lands in segment 5 with a fraction
            // of 0.5.
            float normed =  var_h - (float) Math.floor(var_h); //converts in to the regular value [0; 1[
            float var_i = normed * 6; //the segment, 0 to 5
            float var_r = var_i - (float) Math.floor(var_i); //frac

            var_h = var_r;
            // These are the three ramp levels of the standard hexcone model, built from the
            // fraction within the current 60-degree segment.
            float var_1 = b * (1 - s);
            float var_2 = b * (1 - s * var_h);
            float var_3 = b * (1 - (1 - var_h) * s);

            // The segment decides which channel gets b and which channels get the ramps; h=0, s=1
            // and b=1 gives segment 0 and (1, 0, 0), which is opaque red.
            switch ((int) var_i) {
                case 0:
                    color = argbPct(a, b, var_3, var_1);
                    break;
                case 1:
                    color = argbPct(a, var_2, b, var_1);
                    break;
                case 2:
                    color = argbPct(a, var_1, b, var_3);
                    break;
                case 3:
                    color = argbPct(a, var_1, var_2, b);
                    break;
                case 4:
                    color = argbPct(a, var_3, var_1, b);
                    break;
                case 5:
                    color = argbPct(a, b, var_1, var_2);
                    break;
                default:
                    color = 0;
                    break;
            }
        }
        return color;
    }

    public static boolean isTransparent(int value) {
        return value == 0 || Color.alpha(value) == 0;
    }

    public static int alpha(int color) {
        return ((color >> 24) & 0xff);
    }

    public static int red(int color) {
        return ((color >> 16) & 0xff);

    }

    public static int green(int color) {
        return ((color >> 8) & 0xff);
    }

    public static int blue(int color) {
        return ((color) & 0xff);
    }

    public static float alphaPct(int color) {
        return ((color >> 24) & 0xff) / CHANNEL_MAX_FLOAT;
    }

    public static float redPct(int color) {
        return ((color >> 16) & 0xff) / CHANNEL_MAX_FLOAT;
    }

    public static float greenPct(int color) {
        return ((color >> 8) & 0xff) / CHANNEL_MAX_FLOAT;
    }

    public static float bluePct(int color) {
        return ((color) & 0xff) / CHANNEL_MAX_FLOAT;
    }

    /**
     * Returns degrees in [0, 360), and 0 for any gray because delta is zero.
     */
    public static float hue(int rgb) {
        float r = red(rgb) / CHANNEL_MAX_FLOAT;
        float g = green(rgb) / CHANNEL_MAX_FLOAT;
        float b = blue(rgb) / CHANNEL_MAX_FLOAT;
        float max = max3(r, g, b);
        float min = min3(r, g, b);
        float delta = max - min;
        float hue;
        if (delta == 0) {
            hue = 0;
        } else {
            // The maximum channel picks the sector offset (0, 2 or 4); for pure green, g is the
            // maximum, so the expression is 2 + 0 and the hue is 120.
            hue = 60 * (r == max ? (g - b) / delta
                    : g == max ? 2 + (b - r) / delta
                    : 4 + (r - g) / delta);
            // A red-led color with blue above green comes out negative, so magenta gives -60,
            // which wraps to 300.
            if (hue < 0) {
                hue += 360;
            }
        }
        return hue;
    }

    /**
     * The ratio is taken on raw 0-255 channels and gives 0 for black, which avoids dividing by
     * zero.
     */
    public static float saturation(int color) {
        float max = maxChannel(color);
        float min = minChannel(color);
        return (max != 0) ? (max - min) / max : 0;
    }

    public static float brightness(int color) {
        return maxChannel(color) / CHANNEL_MAX_FLOAT;
    }

    public static int minChannel(int color) {
        return min3(red(color), green(color), blue(color));
    }

    public static int maxChannel(int color) {
        return max3(red(color), green(color), blue(color));
    }

    private static float min3(float v1, float v2, float v3) {
        return Math.min(Math.min(v1, v2), v3);
    }

    private static float max3(float v1, float v2, float v3) {
        return Math.max(Math.max(v1, v2), v3);
    }

    private static int min3(int v1, int v2, int v3) {
        return Math.min(Math.min(v1, v2), v3);
    }

    private static int max3(int v1, int v2, int v3) {
        return Math.max(Math.max(v1, v2), v3);
    }

    //percent should be in range [0, 100]
    public static int brighter(int color, float percent) {
        if (percent < 0 ||  percent > 100.0f) {
            throw new IllegalArgumentException("Percent value is out of range [0; 100]");
        }
                       
        int r = red(color);
        int g = green(color);
        int b = blue(color);
        
        // Capping at 1/brightness keeps the largest channel at or below 255; for 0xff804020 with
        // percent 50, the factor is min(1.99, 1.5) = 1.5, giving 192, 96 and 48. For black the cap
        // is infinite, and the channels stay 0.
        float factor = Math.min(1 / brightness(color), 1.0f + (percent / 100));

        r =  Math.min(0xFF, (int) (r * factor));
        g =  Math.min(0xFF, (int) (g * factor));
        b =  Math.min(0xFF, (int) (b * factor));

        return argb(alpha(color), r, g, b);
    }

    //percent should be in range [0, 100]
    public static int darker(int color, float percent) {
        if (percent < 0 ||  percent > 100.0f) {
            throw new IllegalArgumentException("Percent value is out of range [0; 100]");
        }
        
        int r = red(color);
        int g = green(color);
        int b = blue(color);

        float factor = (percent / 100);
        // Each channel loses the given share of itself and is then rounded, so percent 25 takes
        // r=200 to 150; alpha is kept.
        r =  Math.max(0, MathUtils.round(r - r * factor));
        g =  Math.max(0, MathUtils.round(g - g * factor));
        b =  Math.max(0, MathUtils.round(b - b * factor));

        return argb(alpha(color), r, g, b);
    }

    /**
     * Both bounds are inclusive, so 0 and 1 are accepted.
     */
    private static void checkSB(float s, float b) {
        if (s < 0.0 || s > 1.0) {
            throw new IllegalArgumentException("Color.hsb's saturation parameter ("
                        + s + ") expects values 0.0-1.0");
        } else if (b < 0.0 || b > 1.0) {
            throw new IllegalArgumentException("Color.hsb's brightness parameter ("
                        + b + ") expects values 0.0-1.0");
        }
    }

    /**
     * Integer.toHexString drops leading zeros, so TRANSPARENT gives "0" and 0x000000ff gives "ff".
     */
    public static String hex(int color) {
        return Integer.toHexString(color);
    }
    
    public static String cssHex(int color) {
    	return WebColor.cssHex(color);
    }
    
    public static String cssRGB(int color) {
    	return WebColor.cssRGB(color);
    }
    
    public static String cssRGBA(int color) {
    	return WebColor.cssRGBA(color);
    }
    
    public static boolean isWebColor(String str) {
    	return WebColor.isWebColor(str);
    }
    
    /**
     * This method and web both hand the string to the same WebColor.parse call.
     */
    public static int valueOf(String webColor) {
    	return WebColor.parse(webColor);
    }
    
    public static int web(String webColor) {
    	return WebColor.parse(webColor);
    }
}
