/*
 * Contract for checking and requesting runtime permissions through the activity given to
 * setActivity. The activity's permission results are passed back through
 * onRequestPermissionsResult, and requestDeniedPermissions reports its outcome as a Single of
 * Boolean.
 */
package com.bralevo.middle.permissions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Single;

/**
 * Runtime permissions the app needs, asked for from the splash screen.
 */
public interface PermissionManager {

    void setActivity(@Nullable Activity activity);

    boolean werePermissionsRequested();

    boolean isPermissionRequestActive();

    void reset();

    boolean hasDeniedPermissions();

    Single<Boolean> requestDeniedPermissions();

    String[] getDeniedPermissionGroupNameList();

    void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults);
}
