// Stand-in for Google Play services' LocationAvailability: whether any location provider is on, also carried as an Intent extra.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationAvailability {
    /**
     * Its own key: only intents from toIntent are recognised, not those sent by Play services.
     */
    static final String EXTRA = "com.google.android.gms.location.standin.LOCATION_AVAILABILITY";

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    public static boolean hasLocationAvailability(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA);
    }

    public static LocationAvailability extractLocationAvailability(Intent intent) {
        return hasLocationAvailability(intent) ? new LocationAvailability(intent.getBooleanExtra(EXTRA, false)) : null;
    }

    static Intent toIntent(boolean available) {
        return new Intent().putExtra(EXTRA, available);
    }
}
