// Stand-in for Google Maps' BitmapDescriptorFactory: default marker icons by hue.
package com.google.android.gms.maps.model;

/**
 * Descriptors here hold only a hue, not an image.
 */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) throw new IllegalArgumentException("Hue must be in [0, 360)");
        return new BitmapDescriptor(hue);
    }
}
