/*
 * Broadcast receiver that, on a location-provider change, asks LocationManager whether GPS is
 * enabled and passes the answer to the callback given at construction.
 */
package com.w2a.wings.attendanceApp.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Registered for PROVIDERS_CHANGED_ACTION; reports whether GPS is on after each change.
 */
public class GpsStatusListener extends BroadcastReceiver {

    private final Callback callback;

    public GpsStatusListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null intent are ignored.
        if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Reads the current provider state rather than any intent extra; a null
            // LocationManager reports false.
            callback.onGpsStatus(locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        }
    }

    public interface Callback {
        void onGpsStatus(boolean isConnected);
    }
}
