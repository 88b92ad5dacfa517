// Stand-in for Google Play services' SettingsClient: location settings pass when GPS or network location is on.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    // Completed at once; when location is off it fails with a ResolvableApiException that opens the location settings screen.
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager lm = PlatformLocation.manager(context);
        boolean on = false;
        if (lm != null) {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    on |= lm.getAllProviders().contains(p) && lm.isProviderEnabled(p);
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (on) return Task.forResult(new LocationSettingsResponse());
        return Task.forException(new ResolvableApiException(
                new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is turned off"),
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
