// Stand-in for Google Maps' OnMapReadyCallback: called with the GoogleMap once the map view exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
