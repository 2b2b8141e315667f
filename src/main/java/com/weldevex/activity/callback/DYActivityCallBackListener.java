/*
 * Forwards every activity lifecycle callback except saving instance state to the dispatcher as a
 * DY_ACTIVITY_LIFE_CYCLE_CHANGED event carrying the state and the activity. It counts the
 * activities created since it was registered and lowers the count on each destroy. This lets it
 * notice when the app's last living activity goes away.
 */
package com.weldevex.activity.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg;
import com.weldevex.eventsdispatcher.msgs.DYActivityLifeCycleChangedMsg.DYActivityState;

/**
 * Posts the app's activity changes; when the last living activity is destroyed it also posts
 * ALL_ACTIVITIES_REMOVED.
 */
public class DYActivityCallBackListener implements Application.ActivityLifecycleCallbacks {

    private final DYEventsDispatcher mDispatcher;
    /**
     * Activities created since this listener was registered and not yet destroyed.
     */
    private int mLiveActivities = 0;

    public DYActivityCallBackListener(DYEventsDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    /**
     * Wraps the state and the activity in one message; the activity is null for
     * ALL_ACTIVITIES_REMOVED.
     */
    private void post(DYActivityState state, Activity activity) {
        mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_ACTIVITY_LIFE_CYCLE_CHANGED,
                new DYActivityLifeCycleChangedMsg(state, activity)));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mLiveActivities++;
        post(DYActivityState.ACTIVITY_CREATED, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        post(DYActivityState.ACTIVITY_STARTED, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        post(DYActivityState.ACTIVITY_RESUMED, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        post(DYActivityState.ACTIVITY_PAUSED, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        post(DYActivityState.ACTIVITY_STOPPED, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        post(DYActivityState.ACTIVITY_DESTROYED, activity);
        // The guard keeps the count from going negative when an activity created before
        // registration is destroyed; two creates give 2, the first destroy gives 1, and the second
        // gives 0 and posts ALL_ACTIVITIES_REMOVED after that activity's ACTIVITY_DESTROYED.
        if (mLiveActivities > 0) {
            mLiveActivities--;
            if (mLiveActivities == 0) {
                // Sent without an activity, and sent again each time the count falls back to zero.
                post(DYActivityState.ALL_ACTIVITIES_REMOVED, null);
            }
        }
    }
}
