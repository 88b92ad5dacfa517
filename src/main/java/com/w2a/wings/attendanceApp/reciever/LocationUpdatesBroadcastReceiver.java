/*
 * Turns fused location broadcasts into two static coordinates and passes the raw result and
 * availability on to one static callback. An intent may carry a result, an availability, or both,
 * and each part is handled on its own. The coordinates are written before the callback runs, so a
 * callback that reads lat and lang sees the new fix.
 */
package com.w2a.wings.attendanceApp.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Receives fused location updates and keeps the last real fix in lat/lang; both stay 0 until a
 * fix arrives and are reset to 0 for a mocked fix.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    public static double lat, lang;
    /**
     * Holds one listener at most: each setCallback replaces the previous one, and null stops
     * forwarding. Being static, the reference stays until setCallback is called again.
     */
    private static ReceiverCallback callback;

    public static void setCallback(ReceiverCallback callback) {
        LocationUpdatesBroadcastReceiver.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (LocationResult.hasResult(intent)) {
            LocationResult result = LocationResult.extractResult(intent);
            Location location = result.getLastLocation();
            if (location != null) {
                // isFromMockProvider exists only from API 18, so below that every fix is taken as
                // real.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location.isFromMockProvider()) {
                    lat = 0.0;
                    lang = 0.0;
                } else {
                    lat = location.getLatitude();
                    lang = location.getLongitude();
                }
                // Runs for mocked fixes too, after lat and lang have already been set to zero.
                if (callback != null) {
                    callback.hasLocationResult(result);
                }
            }
        }
        // Checked apart from the result, so an intent that carries only availability still reaches
        // the callback.
        if (LocationAvailability.hasLocationAvailability(intent) && callback != null) {
            callback.hasLocationAvailability(LocationAvailability.extractLocationAvailability(intent));
        }
    }

    public interface ReceiverCallback {
        void hasLocationResult(LocationResult result);

        void hasLocationAvailability(LocationAvailability availability);
    }
}
