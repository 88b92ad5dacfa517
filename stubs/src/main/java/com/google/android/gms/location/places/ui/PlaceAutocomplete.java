// Stand-in for Google Play services' PlaceAutocomplete: opens the Geocoder-backed PlaceAutocompleteActivity and reads its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_MODE = "com.google.android.gms.location.places.standin.MODE";
    static final String EXTRA_NAME = "com.google.android.gms.location.places.standin.NAME";
    static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.standin.ADDRESS";
    static final String EXTRA_LAT = "com.google.android.gms.location.places.standin.LAT";
    static final String EXTRA_LNG = "com.google.android.gms.location.places.standin.LNG";
    static final String EXTRA_STATUS = "com.google.android.gms.location.places.standin.STATUS";

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * The activity never reads the mode extra, and neither declared exception is ever thrown.
         */
        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class).putExtra(EXTRA_MODE, mode);
        }
    }

    public static Place getPlace(Context context, Intent data) {
        if (data == null || !data.hasExtra(EXTRA_LAT)) return null;
        final String name = data.getStringExtra(EXTRA_NAME), address = data.getStringExtra(EXTRA_ADDRESS);
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LAT, 0), data.getDoubleExtra(EXTRA_LNG, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name == null ? "" : name;
            }

            @Override
            public CharSequence getAddress() {
                return address == null ? "" : address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /**
     * PlaceAutocompleteActivity never sets the status extra, so for its results this yields
     * SUCCESS.
     */
    public static Status getStatus(Context context, Intent data) {
        String msg = data == null ? null : data.getStringExtra(EXTRA_STATUS);
        return msg == null ? new Status(Status.SUCCESS) : new Status(Status.ERROR, msg);
    }
}
