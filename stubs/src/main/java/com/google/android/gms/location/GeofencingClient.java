// Stand-in for Google Play services' GeofencingClient: enter/exit worked out from platform location updates by distance to each fence.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Fences live in this process only (lost when it ends); the first fix after adding applies the initial trigger.
public class GeofencingClient {
    private static final Map<PendingIntent, List<Fence>> FENCES = new LinkedHashMap<>();
    private static PlatformLocation.Listener listener;
    private static Context appContext;

    private static final class Fence {
        final Geofence geofence;
        final int initialTrigger;
        final long expiresAt;
        Boolean inside;

        Fence(Geofence g, int initialTrigger) {
            geofence = g;
            this.initialTrigger = initialTrigger;
            long d = g.getExpirationDuration();
            expiresAt = d < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + d;
        }
    }

    GeofencingClient(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (FENCES) {
            if (appContext != app) { // a new Application (e.g. the next Robolectric test) starts with no fences
                FENCES.clear();
                listener = null;
                appContext = app;
            }
        }
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (FENCES) {
            List<Fence> list = FENCES.remove(pendingIntent);
            if (list == null) list = new ArrayList<>();
            FENCES.put(pendingIntent, list); // keyed by the newest of equal PendingIntents
            for (Geofence g : request.getGeofences()) {
                // A fence with the same id is replaced only within this PendingIntent's list; the
                // library replaces it whichever PendingIntent it was added with.
                removeId(list, g.getRequestId());
                list.add(new Fence(g, request.getInitialTrigger()));
            }
            if (listener == null) {
                PlatformLocation.Listener l = new PlatformLocation.Listener(appContext) {
                    @Override
                    public void onLocationChanged(Location location) {
                        check(location);
                    }

                    // Loss of location is ignored: no GEOFENCE_NOT_AVAILABLE alert is sent and the
                    // fences stay, whereas the library sends that alert and drops them.
                    @Override
                    void onAvailability(boolean available) {
                    }
                };
                if (!PlatformLocation.subscribe(appContext, l, null)) {
                    FENCES.remove(pendingIntent);
                    return Task.forException(new ApiException(new Status(GeofencingEvent.NOT_AVAILABLE,
                            "Geofencing not available (no location provider or permission)")));
                }
                listener = l;
            }
        }
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (FENCES) {
            FENCES.remove(pendingIntent);
            stopIfEmpty();
        }
        return Task.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (FENCES) {
            for (Iterator<List<Fence>> it = FENCES.values().iterator(); it.hasNext(); ) {
                List<Fence> list = it.next();
                for (String id : requestIds) removeId(list, id);
                if (list.isEmpty()) it.remove();
            }
            stopIfEmpty();
        }
        return Task.forResult(null);
    }

    private static void removeId(List<Fence> list, String id) {
        for (Iterator<Fence> it = list.iterator(); it.hasNext(); ) {
            if (it.next().geofence.getRequestId().equals(id)) it.remove();
        }
    }

    private static void stopIfEmpty() {
        if (FENCES.isEmpty() && listener != null) {
            PlatformLocation.unsubscribe(appContext, listener);
            listener = null;
        }
    }

    // Compares the fix with every fence and sends one Intent per PendingIntent and transition.
    private static void check(Location location) {
        Map<PendingIntent, ArrayList<String>[]> events = new LinkedHashMap<>();
        long now = SystemClock.elapsedRealtime();
        float[] dist = new float[1];
        synchronized (FENCES) {
            for (Map.Entry<PendingIntent, List<Fence>> e : FENCES.entrySet()) {
                @SuppressWarnings("unchecked")
                ArrayList<String>[] ids = new ArrayList[]{new ArrayList<String>(), new ArrayList<String>()};
                for (Iterator<Fence> it = e.getValue().iterator(); it.hasNext(); ) {
                    Fence f = it.next();
                    // Expiry is only checked when a fix arrives, so an expired fence lingers until
                    // then and is removed without an event.
                    if (now >= f.expiresAt) {
                        it.remove();
                        continue;
                    }
                    Geofence g = f.geofence;
                    Location.distanceBetween(location.getLatitude(), location.getLongitude(), g.getLatitude(), g.getLongitude(), dist);
                    // Inside means the fix's point lies within the radius; the fix's accuracy is
                    // not used, and there is no dwell or loitering delay.
                    boolean in = dist[0] <= g.getRadius();
                    boolean fire = f.inside == null
                            ? (f.initialTrigger & (in ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT)) != 0
                            : f.inside != in;
                    int transition = in ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                    f.inside = in;
                    if (fire && (g.getTransitionTypes() & transition) != 0) ids[in ? 0 : 1].add(g.getRequestId());
                }
                events.put(e.getKey(), ids);
            }
            for (Iterator<List<Fence>> it = FENCES.values().iterator(); it.hasNext(); ) {
                if (it.next().isEmpty()) it.remove();
            }
        }
        for (Map.Entry<PendingIntent, ArrayList<String>[]> e : events.entrySet()) {
            send(e.getKey(), Geofence.GEOFENCE_TRANSITION_ENTER, location, e.getValue()[0]);
            send(e.getKey(), Geofence.GEOFENCE_TRANSITION_EXIT, location, e.getValue()[1]);
        }
        synchronized (FENCES) {
            stopIfEmpty();
        }
    }

    private static void send(PendingIntent pi, int transition, Location location, ArrayList<String> ids) {
        if (ids.isEmpty()) return;
        try {
            pi.send(appContext, 0, GeofencingEvent.toIntent(transition, location, ids));
        } catch (PendingIntent.CanceledException e) {
            synchronized (FENCES) {
                FENCES.remove(pi);
            }
        }
    }
}
