/*
 * Listens on the dispatcher and, on DY_INIT_CALLED, sends one DY_ON_NEW_LOCATION event with the
 * newest last-known fix among enabled providers. Nothing is sent without a fine or coarse location
 * permission, with no fix, or when reading fails. setEventDispatcher has to come before the init
 * event, since the dispatcher field is used to send. A static helper turns a location into JSON.
 */
package com.weldevex.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEvents;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYOnNewLocationEventMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On init, passes on the device's last known location when the app holds a location permission;
 * without one it does nothing.
 */
public class DYLocationHandler extends DYAbstractEventsDispatcher {

    private final Context mContext;
    /**
     * Set through setEventDispatcher, not in the constructor.
     */
    private DYEventsDispatcher mDispatcher;

    public DYLocationHandler(Context context) {
        mContext = context;
    }

    @Override
    public String getName() {
        return "DYLocationHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        // Only init is acted on, so the location is read once per init event, not tracked.
        switch (eventMsg.getEventType()) {
            case DY_INIT_CALLED:
                Location location = getLastKnownLocation();
                if (location != null) {
                    // A null location sends no event.
                    mDispatcher.onEvent(new DYEventMsgHolder(DYEvents.DY_ON_NEW_LOCATION, new DYOnNewLocationEventMsg(location)));
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("MissingPermission")
    private Location getLastKnownLocation() {
        boolean fine = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough to read last-known locations.
        if (!fine && !coarse) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // Only enabled providers are asked; each may have no cached fix and return null.
            for (String provider : manager.getProviders(true)) {
                Location candidate = manager.getLastKnownLocation(provider);
                // The fix with the latest time wins; for example, a network fix at 12:00:05 beats
                // a GPS fix at 12:00:00.
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            }
            return best;
        } catch (Exception e) {
            DYLogger.e(e, "Failed to read last known location");
            return null;
        }
    }

    /**
     * The location as {"latitude", "longitude", "accuracy"}; an empty object for no location.
     */
    public static JSONObject getJsonAddressFromLocation(Location location) {
        JSONObject json = new JSONObject();
        if (location != null) {
            try {
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
                // Accuracy is in metres, as Location reports it.
                json.put("accuracy", location.getAccuracy());
            } catch (JSONException e) {
                DYLogger.e(e, "Failed to build location json");
            }
        }
        return json;
    }
}
