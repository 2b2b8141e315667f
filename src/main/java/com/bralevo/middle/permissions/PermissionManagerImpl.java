/*
 * Tracks the location permissions that the app declares in its manifest but that the user has not
 * granted, and asks the user for them. Denied permissions are computed once and cached until
 * reset(). requestDeniedPermissions() starts the system dialog and returns a Single that completes
 * when the host passes the dialog result to onRequestPermissionsResult(). That Single emits true
 * only if no checked permission remains denied. setActivity() must be called before any request.
 */
package com.bralevo.middle.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bralevo.middle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class PermissionManagerImpl implements PermissionManager {

    /**
     * Only these permissions are ever checked, and only when they also appear in the manifest.
     */
    private final static String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private final Context context;
    /**
     * Holds the denied permissions from the last check, minus any granted since in
     * onRequestPermissionsResult().
     */
    private final List<String> deniedPermissionList;
    private final PublishSubject<Boolean> publishSubject;

    private Activity activity;

    /**
     * Once true, checkPermissions() keeps returning the cached list without asking the system
     * again, until reset() clears it.
     */
    private boolean wereChecked;
    private boolean wereRequested;
    /**
     * True from the moment the dialog is launched until its result arrives. While true, new
     * requests wait for the current result instead of opening another dialog.
     */
    private boolean isRequesting;

    public PermissionManagerImpl(@NonNull final Context context) {
        this.context = context;
        this.deniedPermissionList = new LinkedList<>();
        this.publishSubject = PublishSubject.create();

        wereChecked = false;
        wereRequested = false;
        isRequesting = false;
    }

    @Override
    public void setActivity(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean werePermissionsRequested() {
        return wereRequested;
    }

    @Override
    public boolean isPermissionRequestActive() {
        return isRequesting;
    }

    @Override
    public void reset() {
        // isRequesting is left as it is, so a dialog already shown still delivers its result to
        // waiting subscribers.
        deniedPermissionList.clear();
        wereChecked = false;
        wereRequested = false;
    }

    @Override
    public boolean hasDeniedPermissions() {
        checkPermissions();
        return !deniedPermissionList.isEmpty();
    }

    @Override
    public Single<Boolean> requestDeniedPermissions() {
        if (activity == null) {
            throw new IllegalStateException("Activity instance is required for requesting permissions, but it was not set");
        }
        // If a dialog is already open, the caller only waits for its result. Otherwise the dialog
        // is launched when the returned Single is subscribed.
        return isRequesting
                ? createRequestDeniedPermissionsSingle()
                : Single.defer(new Func0<Single<Boolean>>() {
                    @Override
                    public Single<Boolean> call() {
                        checkPermissions();

                        String[] deniedPermissions = new String[deniedPermissionList.size()];
                        deniedPermissions = deniedPermissionList.toArray(deniedPermissions);
                        // Uses request code 10. The result comes back through the Activity and
                        // must be passed to onRequestPermissionsResult().
                        ActivityCompat.requestPermissions(activity, deniedPermissions, 10);
                        wereRequested = true;
                        isRequesting = true;

                        return createRequestDeniedPermissionsSingle();
                    }
                });
    }

    @Override
    public String[] getDeniedPermissionGroupNameList() {
        checkPermissions();

        // A LinkedHashSet keeps first-seen order and drops duplicates, so denied fine and coarse
        // location give one location name instead of two.
        Set<String> deniedPermissionGroupNameList = new LinkedHashSet<>();
        for (String deniedPermission : deniedPermissionList) {
            String permissionGroupName = null;
            // A permission that matches no case maps to no name and is left out of the result.
            switch (deniedPermission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionGroupName = context.getString(R.string.splash_screen_enable_services_location);
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionGroupName = context.getString(R.string.splash_screen_enable_services_storage);
                    break;
            }
            if (permissionGroupName != null) {
                deniedPermissionGroupNameList.add(permissionGroupName);
            }
        }

        String[] deniedPermissionGroupNames = new String[deniedPermissionGroupNameList.size()];
        deniedPermissionGroupNames = deniedPermissionGroupNameList.toArray(deniedPermissionGroupNames);

        return deniedPermissionGroupNames;
    }

    @Override
    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays, as when the dialog is dismissed, remove nothing, but the result is still
        // published below.
        if (permissions.length > 0 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // A granted permission is removed from the cached list. A denied one stays, so
                    // a later request asks for it again.
                    deniedPermissionList.remove(permissions[i]);
                }
            }
        }
        isRequesting = false;
        // Emits true when the list is empty. For example, if both location permissions were denied
        // and only fine location is granted, coarse remains and false is emitted.
        publishSubject.onNext(deniedPermissionList.isEmpty());
    }

    private void checkPermissions() {
        if (!wereChecked) {
            deniedPermissionList.clear();

            List<String> manifestPermissions = getManifestPermissions();
            for (String permission : PERMISSIONS) {
                // An undeclared permission is skipped, because the system would always report it
                // as denied.
                if (manifestPermissions.contains(permission)) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissionList.add(permission);
                    }
                }
            }

            wereChecked = true;
        }
    }

    private Single<Boolean> createRequestDeniedPermissionsSingle() {
        // Each caller receives only the next result published after it subscribes. An earlier
        // result is not replayed.
        return publishSubject.take(1).toSingle();
    }

    private List<String> getManifestPermissions() {
        List<String> permissions = new ArrayList<>();
        try {
            String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            // The requested permissions array is null when the manifest declares no permissions,
            // so the list stays empty.
            if (requestedPermissions != null) {
                permissions.addAll(Arrays.asList(requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

}
