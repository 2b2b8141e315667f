/*
 * Declares one asynchronous call that yields a script string for an activity.
 */
package com.bralevo.unified.externalpage.facebook;

import android.app.Activity;

import rx.Single;

public interface FacebookWrapper {

    Single<String> checkRegistrationStatus(Activity activity);

}
