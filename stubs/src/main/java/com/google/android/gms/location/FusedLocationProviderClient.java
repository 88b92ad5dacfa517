// Stand-in for Google Play services' FusedLocationProviderClient: location updates from the platform LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<PendingIntent, PlatformLocation.Listener> BY_INTENT = new HashMap<>();
    private static final Map<LocationCallback, PlatformLocation.Listener> BY_CALLBACK = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // Each fix is sent to the PendingIntent with an extra that LocationResult.hasResult/extractResult read.
    public Task<Void> requestLocationUpdates(LocationRequest request, final PendingIntent pendingIntent) {
        // A new request for the same PendingIntent replaces the old one; the LocationRequest is
        // never read, so its interval and priority are ignored.
        removeLocationUpdates(pendingIntent);
        PlatformLocation.Listener l = new PlatformLocation.Listener(context) {
            @Override
            public void onLocationChanged(Location location) {
                send(LocationResult.toIntent(location));
            }

            @Override
            void onAvailability(boolean available) {
                send(LocationAvailability.toIntent(available));
            }

            private void send(Intent fillIn) {
                try {
                    pendingIntent.send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    removeLocationUpdates(pendingIntent);
                }
            }
        };
        return register(l, null) ? track(BY_INTENT, pendingIntent, l) : failed();
    }

    // The callback runs on the given Looper (the main Looper when null).
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        // Here too the request's interval and priority are ignored; only the Looper reaches the
        // platform subscription.
        removeLocationUpdates(callback);
        PlatformLocation.Listener l = new PlatformLocation.Listener(context) {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(java.util.Collections.singletonList(location)));
            }

            @Override
            void onAvailability(boolean available) {
                callback.onLocationAvailability(new LocationAvailability(available));
            }
        };
        return register(l, looper) ? track(BY_CALLBACK, callback, l) : failed();
    }

    public Task<Void> removeLocationUpdates(PendingIntent pendingIntent) {
        PlatformLocation.Listener l;
        synchronized (BY_INTENT) {
            l = BY_INTENT.remove(pendingIntent);
        }
        if (l != null) PlatformLocation.unsubscribe(context, l);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        PlatformLocation.Listener l;
        synchronized (BY_INTENT) {
            l = BY_CALLBACK.remove(callback);
        }
        if (l != null) PlatformLocation.unsubscribe(context, l);
        return Task.forResult(null);
    }

    private boolean register(PlatformLocation.Listener l, Looper looper) {
        return PlatformLocation.subscribe(context, l, looper);
    }

    private static <K> Task<Void> track(Map<K, PlatformLocation.Listener> map, K key, PlatformLocation.Listener l) {
        synchronized (BY_INTENT) {
            map.put(key, l);
        }
        return Task.forResult(null);
    }

    private static Task<Void> failed() {
        return Task.forException(new ApiException(new Status(Status.ERROR, "No location provider (or no location permission)")));
    }
}
