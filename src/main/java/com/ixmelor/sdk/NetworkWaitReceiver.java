/*
 * Waits for a connected network, then retries the SDK's initialization with the context, key,
 * parameters and callback it stored, unregistering itself first.
 */
package com.ixmelor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkWaitReceiver extends BroadcastReceiver
{
    public static final String TAG = NetworkWaitReceiver.class.getSimpleName();

    private final IxmelorSdk manager;

    public NetworkWaitReceiver(IxmelorSdk manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = cm.getActiveNetworkInfo();

            if (activeInfo != null && activeInfo.isConnected())
            {
                // Unregistering before initialize keeps later broadcasts from starting a second
                // initialization. It must use the context the receiver was registered with, or
                // unregisterReceiver throws, and that error lands in the catch below.
                context.unregisterReceiver(this);

                manager.initialize(manager.context, manager.clientKey, manager.clientParams, manager.completionCallback);
            }
        }
        catch (Exception e)
        {
            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
    }
}
