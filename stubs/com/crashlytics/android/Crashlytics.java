// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry this build uses
// serves: a Fabric kit that has no crash server to report to here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
