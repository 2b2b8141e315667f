/*
 * Fans events out to listeners: they register once, and each onEvent call is scheduled on a
 * pausable dispatcher executor that hands the same holder to each listener's own executor.
 * startWorking resumes that executor. Listeners handle an event independently of each other, and
 * each listener's single-thread executor runs its events in the order they reach it.
 */
package com.weldevex.eventsdispatcher;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.threads.DYRunnable;
import com.weldevex.dyutils.threads.DYThreadFactry;
import com.weldevex.dyutils.threads.PausableExecuterService;

import java.util.ArrayDeque;

public class DYEventsDispatcher {

    /**
     * push adds at the front, so the most recently registered listener is notified first.
     */
    private ArrayDeque<DYAbstractEventsDispatcher> mListeners = new ArrayDeque<>();
    private PausableExecuterService mSerialExecuter;

    public DYEventsDispatcher(){
        mSerialExecuter = new PausableExecuterService(1, new DYThreadFactry("DYEventsDispatcherThread"), true);
    }

    public void register(DYAbstractEventsDispatcher listener){
        DYLogger.d("DYTime: ",DYLogger.getTimeSinceStartImMillis(),",size: ", mListeners.size()) ;
        // Wired before it joins the list, so the listener already has the dispatcher when its
        // first event arrives.
        listener.setEventDispatcher(this);
        mListeners.push(listener);
    }

    public void startWorking(){
        if(mSerialExecuter !=null){
            mSerialExecuter.resume();
        }
    }

    public String getName(){
        return "DYEventsDispatcher";
    }


    public void onEvent(final DYEventMsgHolder eventMsg){
        DYRunnable run = new DYRunnable("dispatcherLoop") {

            @Override
            public void onRun() throws Exception {
                // Runs on the dispatcher executor and only submits work, so a slow listener does
                // not delay the others.
                for (final DYAbstractEventsDispatcher listener:mListeners){
                    DYLogger.v("Notifying ", listener.getName() , " for " ,eventMsg.getEventType().toString());
                    DYRunnable task = new DYRunnable("dispatcherTask") {
                        @Override
                        public void onRun() throws Exception {
                            listener.onEvent(eventMsg);
                        }
                    };
                    listener.getExecuter().execute(task);
                }
            }
        };

        mSerialExecuter.schedule(run);
    }

}
