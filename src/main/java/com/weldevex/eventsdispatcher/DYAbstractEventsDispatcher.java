/*
 * Base for listeners that DYEventsDispatcher feeds: subclasses give a name, take the dispatcher
 * reference and handle each DYEventMsgHolder. getExecuter builds one single-thread executor on
 * first call, named after getName, so a listener's events run one at a time in submission order.
 */
package com.weldevex.eventsdispatcher;

import com.weldevex.dyutils.threads.DYThreadFactry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DYAbstractEventsDispatcher {

    private ExecutorService mSerialExecuter;

    public abstract void onEvent(DYEventMsgHolder o);

    public abstract String getName();

    public abstract void setEventDispatcher(DYEventsDispatcher dispatcher);

    public ExecutorService getExecuter(){
        if(mSerialExecuter==null){
            mSerialExecuter = Executors.newSingleThreadExecutor(new DYThreadFactry(getName()));
        }
        return mSerialExecuter;
    }

}
