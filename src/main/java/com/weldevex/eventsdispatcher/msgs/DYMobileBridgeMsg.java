package com.weldevex.eventsdispatcher.msgs;

/**
 * A smart action a script asked to show, as the JSON text the script gave.
 */
public class DYMobileBridgeMsg implements DYEventBaseMsgItf {

    private final String mJsonDataStr;

    public DYMobileBridgeMsg(String jsonDataStr) {
        mJsonDataStr = jsonDataStr;
    }

    public String getJsonDataStr() {
        return mJsonDataStr;
    }
}
