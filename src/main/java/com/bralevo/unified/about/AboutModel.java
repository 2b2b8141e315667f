/*
 * Runs an update check only when the device has a connection, by chaining a connectivity
 * Completable before the update manager's own check.
 */
package com.bralevo.unified.about;

import android.content.Context;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.update.UpdateManager;
import com.bralevo.unified.utils.AndroidUtils;

import rx.Completable;

public class AboutModel implements AboutContract.Model {
    private final Context context;
    private final MiddleLayer middleLayer;
    private final UpdateManager updateManager;

    public AboutModel(Context context, MiddleLayer middleLayer) {
        this.context = context;
        this.middleLayer = middleLayer;
        this.updateManager = middleLayer.getUpdateManager();
    }

    @Override
    public Completable checkUpdate() {
        // andThen subscribes to the update check only after the connectivity step completes; a
        // NoInternetException ends the chain instead.
        return checkInternet().andThen(updateManager.checkUpdates());
    }

    private Completable checkInternet() {
        // Connectivity is read when checkUpdate is called, not when the result is subscribed.
        return AndroidUtils.hasConnection(context) ?
                Completable.complete() :
                Completable.error(new Network.NoInternetException(null));
    }
}
