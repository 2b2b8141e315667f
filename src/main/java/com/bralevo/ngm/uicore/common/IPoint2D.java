package com.bralevo.ngm.uicore.common;

/**
 * A mutable 2D float point; setters return the point so calls can be chained.
 */
public interface IPoint2D {
    float x();

    float y();

    /**
     * @return array [x,y]
     */
    float[] get();

    /**
     * Fills target array to {@link #get()} or creates new if needed
     *
     * @return array [x,y]
     */
    float[] get(float[] target);

    /**
     * Fills target array to {@link #get()} starting at offset
     *
     * @return array [x,y]
     */
    float[] get(float[] target, int offset);

    IPoint2D set(IPoint2D val);

    IPoint2D set(float x, float y);

    IPoint2D set(float[] val);

    IPoint2D set(float[] val, int offset);

    IPoint2D setX(float x);

    IPoint2D setY(float y);

    IPoint2D add(float x, float y);

    boolean equals(float x, float y);
}
