// Stand-in for Google Maps' Marker: a marker on the stand-in map; redraws the map when changed.
package com.google.android.gms.maps.model;

/**
 * Unlike Maps' Marker, this one has no setters, and getHue and isRemoved are not in that API.
 */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean infoWindowShown, removed;

    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public float getHue() {
        return options.getIcon() == null ? BitmapDescriptorFactory.HUE_RED : options.getIcon().getHue();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
        redraw.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
