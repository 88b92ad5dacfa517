// Part of the Google Play services location stand-in: subscribes listeners to the platform LocationManager's providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

final class PlatformLocation {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};

    private PlatformLocation() {
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Every fix is passed on (no minimum time or distance); returns false if no provider could be subscribed.
    static boolean subscribe(Context context, LocationListener listener, Looper looper) {
        LocationManager lm = manager(context);
        if (lm == null) return false;
        List<String> all = lm.getAllProviders();
        boolean any = false;
        for (String p : PROVIDERS) {
            if (!all.contains(p)) continue;
            try {
                lm.requestLocationUpdates(p, 0L, 0f, listener, looper == null ? Looper.getMainLooper() : looper);
                any = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        return any;
    }

    static void unsubscribe(Context context, LocationListener listener) {
        LocationManager lm = manager(context);
        if (lm != null) lm.removeUpdates(listener);
    }

    static boolean anyEnabled(Context context) {
        LocationManager lm = manager(context);
        if (lm == null) return false;
        for (String p : PROVIDERS) {
            try {
                if (lm.getAllProviders().contains(p) && lm.isProviderEnabled(p)) return true;
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    // Base listener: subclasses get fixes and a single "availability changed" call.
    abstract static class Listener implements LocationListener {
        final Context context;

        Listener(Context context) {
            this.context = context;
        }

        abstract void onAvailability(boolean available);

        @Override
        public void onProviderEnabled(String provider) {
            onAvailability(anyEnabled(context));
        }

        @Override
        public void onProviderDisabled(String provider) {
            onAvailability(anyEnabled(context));
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }
    }
}
