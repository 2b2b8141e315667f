package com.weldevex.eventsdispatcher.msgs;

import com.weldevex.http.messages.DYHttpBaseMsg;

import java.util.ArrayDeque;

/**
 * A batch of messages that was just handed over for sending.
 */
public class DYSendMsgsEventMsg implements DYEventBaseMsgItf {

    private final ArrayDeque<DYHttpBaseMsg> mMsgsToSend;

    public DYSendMsgsEventMsg(ArrayDeque<DYHttpBaseMsg> msgsToSend) {
        mMsgsToSend = msgsToSend;
    }

    public ArrayDeque<DYHttpBaseMsg> getMsgsToSend() {
        return mMsgsToSend;
    }
}
