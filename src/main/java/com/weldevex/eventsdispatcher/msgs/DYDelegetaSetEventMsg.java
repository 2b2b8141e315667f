package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.listener.itf.DYListenerItf;

/**
 * The app set the listener that receives the library's callbacks.
 */
public class DYDelegetaSetEventMsg implements DYEventBaseMsgItf {

    private final DYListenerItf mListener;

    public DYDelegetaSetEventMsg(DYListenerItf listener) {
        mListener = listener;
    }

    public DYListenerItf getListener() {
        return mListener;
    }
}
