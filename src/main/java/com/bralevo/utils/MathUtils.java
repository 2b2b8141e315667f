/*
 * Provides float versions of java.lang.Math functions, degree–radian conversion through
 * precomputed factors, half-up rounding, clamping for four number types, and random numbers from
 * one shared Random. The trigonometric, root and power functions compute in double and cast the
 * result to float.
 */
package com.bralevo.utils;

import java.util.Random;

/**
 * Float math helpers.
 */
public final class MathUtils {

    public static final float PI = (float) Math.PI;
    public static final float PI2 = PI * 2f;
    /**
     * The factors are precomputed so that each conversion is a single multiplication.
     */
    private static final float DEG_TO_RAD = PI / 180f;
    private static final float RAD_TO_DEG = 180f / PI;
    /**
     * One generator serves every caller of both random methods.
     */
    private static final Random random = new Random();

    private MathUtils() {
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static float tan(float radians) {
        return (float) Math.tan(radians);
    }

    public static float asin(float value) {
        return (float) Math.asin(value);
    }

    public static float atan2(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    public static float sinDeg(float degrees) {
        return sin(degrees * DEG_TO_RAD);
    }

    public static float cosDeg(float degrees) {
        return cos(degrees * DEG_TO_RAD);
    }

    public static float toRadians(float degrees) {
        return degrees * DEG_TO_RAD;
    }

    public static float toDegrees(float radians) {
        return radians * RAD_TO_DEG;
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float pow(float a, float b) {
        return (float) Math.pow(a, b);
    }

    /**
     * Rounds half up: 0.5 gives 1, -0.5 gives 0.
     */
    public static int round(float value) {
        // floor(x + 0.5) sends 2.5 to 3, −2.5 to −2 and −2.6 to −3. Results beyond int range are
        // cut to Integer.MAX_VALUE or MIN_VALUE by the cast.
        return (int) Math.floor(value + 0.5f);
    }

    /**
     * Rounds half up.
     */
    public static long round(double value) {
        return (long) Math.floor(value + 0.5d);
    }

    public static int ifloor(float value) {
        return (int) Math.floor(value);
    }

    public static int iceil(float value) {
        return (int) Math.ceil(value);
    }

    public static int clamp(int value, int min, int max) {
        // Expects min ≤ max; min is tested first, then max.
        return value < min ? min : value > max ? max : value;
    }

    public static long clamp(long value, long min, long max) {
        return value < min ? min : value > max ? max : value;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * @return a random number from min (inclusive) to max (exclusive)
     */
    public static float random(float min, float max) {
        // nextFloat lies in [0, 1), so random(2f, 4f) is 2 + u·2, from 2 up to but not including
        // 4.
        return min + random.nextFloat() * (max - min);
    }

    /**
     * @return a random number from min to max, both inclusive
     */
    public static int random(int min, int max) {
        // random(1, 6) calls nextInt(6), giving 0 to 5 and so 1 to 6. If max < min the bound is
        // not positive and nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }
}
