package com.weldevex.eventsdispatcher.msgs;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * An activity of the hosting app changed state, or automatic page-view tracking was switched.
 */
public class DYActivityLifeCycleChangedMsg implements DYEventBaseMsgItf {

    public enum DYActivityState {
        ACTIVITY_CREATED, ACTIVITY_STARTED, ACTIVITY_RESUMED, ACTIVITY_PAUSED, ACTIVITY_STOPPED,
        ACTIVITY_DESTROYED, ALL_ACTIVITIES_REMOVED, AUTO_TRACK_STATUS
    }

    private final DYActivityState mState;
    private final WeakReference<Activity> mActivity;
    private final boolean mAutoTrack;

    public DYActivityLifeCycleChangedMsg(DYActivityState state, Activity activity) {
        mState = state;
        // Held weakly so a queued message does not keep the activity alive.
        mActivity = activity == null ? null : new WeakReference<Activity>(activity);
        mAutoTrack = false;
    }

    public DYActivityLifeCycleChangedMsg(boolean isAutoTrack) {
        mState = DYActivityState.AUTO_TRACK_STATUS;
        mActivity = null;
        mAutoTrack = isAutoTrack;
    }

    public DYActivityState getState() {
        return mState;
    }

    public WeakReference<Activity> getActivity() {
        return mActivity;
    }

    public boolean isAutoTrack() {
        return mAutoTrack;
    }
}
