/*
 * Immutable event message naming a recognized gesture. The enum has one value, so every non-null
 * instance carries PREVIEW_EXP_GESTURE.
 */
package com.weldevex.eventsdispatcher.msgs;

public class DYGestureRecognizedMsg implements DYEventBaseMsgItf {

    public enum DYGesture {
        PREVIEW_EXP_GESTURE
    }

    private final DYGesture mGesture;

    public DYGestureRecognizedMsg(DYGesture gesture) {
        mGesture = gesture;
    }

    public DYGesture getGesture() {
        return mGesture;
    }
}
