// Stand-in for the Localytics SDK's AnalyticsListenerAdapter (com.localytics.android:library), which no
// registry this build uses serves.
package com.localytics.android;

public class AnalyticsListenerAdapter {

    public void localyticsSessionWillOpen(boolean isFirst, boolean isUpgrade, boolean isResume) {
    }
}
