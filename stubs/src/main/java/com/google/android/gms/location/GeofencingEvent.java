// Stand-in for Google Play services' GeofencingEvent: reads the transition the geofencing stand-in put into the Intent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.standin.GEOFENCE_TRANSITION";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.standin.GEOFENCE_LOCATION";
    static final String EXTRA_IDS = "com.google.android.gms.location.standin.GEOFENCE_IDS";
    static final int NOT_AVAILABLE = 1000;

    private final int errorCode, transition;
    private final Location location;
    private final List<String> ids;

    private GeofencingEvent(int errorCode, int transition, Location location, List<String> ids) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.location = location;
        this.ids = ids;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        // This stub reads only its own extras, so an Intent sent by real Play services gives error
        // 1000 here; for a null Intent, Play services returns null rather than an error event.
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)) {
            return new GeofencingEvent(NOT_AVAILABLE, -1, null, Collections.<String>emptyList());
        }
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        return new GeofencingEvent(-1, intent.getIntExtra(EXTRA_TRANSITION, -1),
                (Location) intent.getParcelableExtra(EXTRA_LOCATION),
                ids == null ? Collections.<String>emptyList() : ids);
    }

    static Intent toIntent(int transition, Location location, ArrayList<String> ids) {
        return new Intent().putExtra(EXTRA_TRANSITION, transition).putExtra(EXTRA_LOCATION, location)
                .putStringArrayListExtra(EXTRA_IDS, ids);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public Location getTriggeringLocation() {
        return location;
    }

    public List<String> getTriggeringGeofenceIds() {
        return ids;
    }
}
