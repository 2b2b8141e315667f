package com.weldevex.eventsdispatcher.msgs;

/**
 * JavaScript code to run in the scripts' scope.
 */
public class DYRunJSEventMsg implements DYEventBaseMsgItf {

    private final String mCode;

    public DYRunJSEventMsg(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
