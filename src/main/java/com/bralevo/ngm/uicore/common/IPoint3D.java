package com.bralevo.ngm.uicore.common;

/**
 * A mutable 3D float point; setters return the point so calls can be chained.
 */
public interface IPoint3D {
    float x();

    float y();

    float z();

    /**
     * @return array [x,y,z]
     */
    float[] get();

    /**
     * Fills target array to {@link #get()} or creates new if needed
     *
     * @return array [x,y,z]
     */
    float[] get(float[] target);

    /**
     * Fills target array to {@link #get()} starting at offset
     *
     * @return array [x,y,z]
     */
    float[] get(float[] target, int offset);

    IPoint3D set(IPoint3D val);

    IPoint3D set(float x, float y, float z);

    IPoint3D set(float[] val);

    IPoint3D set(float[] val, int offset);

    IPoint3D setX(float x);

    IPoint3D setY(float y);

    IPoint3D setZ(float z);

    boolean equals(float x, float y, float z);
}
