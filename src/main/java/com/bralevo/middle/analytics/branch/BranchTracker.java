/*
 * Forwards tracker events to Branch. init creates the automatic Branch instance, each event
 * becomes a completed user action with its params wrapped in a JSONObject, and tags are ignored.
 */
package com.bralevo.middle.analytics.branch;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralevo.middle.analytics.BaseTracker;
import com.bralevo.middle.analytics.TrackerEvent;
import com.bralevo.middle.analytics.TrackerTag;
import com.bralevo.middle.model.sdk.SdkInfo;

import io.branch.referral.Branch;

import org.json.JSONObject;

public class BranchTracker extends BaseTracker {

    public BranchTracker(@NonNull SdkInfo sdkInfo) {
        super(sdkInfo);
    }

    @Override
    public void init(Application application) {
        // Branch object initialization
        Branch.getAutoInstance(application);
    }

    @Override
    public void sendTrackerEvent(TrackerEvent e) {
        // Expects init to have run first, since the instance here comes from the getAutoInstance
        // call made there.
        Branch.getInstance().userCompletedAction(e.getName(), new JSONObject(e.getParams()));
    }

    @Override
    protected void sendTrackerTag(TrackerTag trackerTag) {
        // No Tags in Branch
    }

}
