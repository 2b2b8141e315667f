package com.weldevex.http.messages;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages waiting to be sent, oldest first. Used from the queue handler's executor only.
 */
public class DYMsgQueue {

    private final ArrayDeque<DYHttpBaseMsg> mQueue = new ArrayDeque<DYHttpBaseMsg>();

    public synchronized void addToQueue(DYHttpBaseMsg msg) {
        mQueue.add(msg);
    }

    public synchronized int size() {
        return mQueue.size();
    }

    /**
     * True when the oldest waiting message is the init request, which must go out alone first.
     */
    public synchronized boolean isInitFirst() {
        DYHttpBaseMsg first = mQueue.peekFirst();
        return first != null && first.getMsgType() == DYHttpBaseMsg.DYHttpMsgType.MSG_INIT;
    }

    /**
     * Takes up to count messages off the front of the queue.
     */
    public synchronized List<DYHttpBaseMsg> getFromQueue(int count) {
        List<DYHttpBaseMsg> taken = new ArrayList<DYHttpBaseMsg>();
        while (taken.size() < count && !mQueue.isEmpty()) {
            taken.add(mQueue.pollFirst());
        }
        return taken;
    }
}
