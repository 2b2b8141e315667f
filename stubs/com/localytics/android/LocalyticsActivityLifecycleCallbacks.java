// Stand-in for the Localytics SDK's LocalyticsActivityLifecycleCallbacks, which no registry this build uses
// serves: it opens a Localytics session when the first activity resumes, as the SDK's does.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final String appKey;
    private int resumed;

    public LocalyticsActivityLifecycleCallbacks(Context context, String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (resumed++ == 0) {
            Localytics.openSession(appKey);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
