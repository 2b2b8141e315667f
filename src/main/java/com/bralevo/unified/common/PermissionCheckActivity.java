package com.bralevo.unified.common;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.bralevo.middle.permissions.PermissionManager;
import com.bralevo.unified.LobbyApplication;

/**
 * Activity through which the permission manager asks for runtime permissions while it is resumed,
 * and which hands the answers back to it.
 */
public abstract class PermissionCheckActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        getPermissionManager().setActivity(this);
    }

    @Override
    protected void onPause() {
        getPermissionManager().setActivity(null);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getPermissionManager().onRequestPermissionsResult(permissions, grantResults);
    }

    private PermissionManager getPermissionManager() {
        return ((LobbyApplication) getApplication()).getMiddleLayer().getPermissionManager();
    }
}
