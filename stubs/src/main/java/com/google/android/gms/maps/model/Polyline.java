// Stand-in for Google Maps' Polyline: only the type (the app keeps a list of them but never adds one).
package com.google.android.gms.maps.model;

public final class Polyline {
    private Polyline() {
    }
}
