/*
 * Pairs a state object with the kind of change, taken from DYStateEnum, and optional JSON change
 * data. The enum tells the receiver whether the init state changed or a developer preview
 * connected, updated or disconnected. The constructor checks none of its arguments for null.
 */
package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.state.DYStateItf;

import org.json.JSONObject;

/**
 * The library's state changed: init state, or the developer preview mode.
 */
public class DYStateChangedMsg implements DYEventBaseMsgItf {

    public enum DYStateEnum {
        INIT_STATE, DEV_MODE_CONNECTED, DEV_MODE_UPDATED, DEV_MODE_DISCONNECTED
    }

    private final DYStateItf mState;
    private final DYStateEnum mStateEnum;
    private final JSONObject mChangeData;

    public DYStateChangedMsg(DYStateItf state, DYStateEnum stateEnum, JSONObject changeData) {
        mState = state;
        mStateEnum = stateEnum;
        mChangeData = changeData;
    }

    public DYStateItf getState() {
        return mState;
    }

    public DYStateEnum getStateEnum() {
        return mStateEnum;
    }

    public JSONObject getChangeData() {
        return mChangeData;
    }
}
