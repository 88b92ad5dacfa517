// Stand-in for Google Play services' LocationResult: the fixes of one update, also carried as an Intent extra.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    /**
     * Its own key: only intents from toIntent are recognised, not those sent by Play services.
     */
    static final String EXTRA = "com.google.android.gms.location.standin.LOCATION_RESULT";

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations == null ? Collections.<Location>emptyList() : locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        ArrayList<Location> list = intent.getParcelableArrayListExtra(EXTRA);
        return new LocationResult(list);
    }

    static Intent toIntent(Location location) {
        ArrayList<Location> list = new ArrayList<>();
        list.add(location);
        return new Intent().putParcelableArrayListExtra(EXTRA, list);
    }
}
