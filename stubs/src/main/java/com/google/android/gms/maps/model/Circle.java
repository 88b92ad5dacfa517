// Stand-in for Google Maps' Circle: a circle on the stand-in map.
package com.google.android.gms.maps.model;

/**
 * Unlike Maps' Circle, this one has no setters and adds isRemoved.
 */
public final class Circle {
    private final CircleOptions options;
    private final Runnable redraw;
    private boolean removed;

    public Circle(CircleOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public void remove() {
        removed = true;
        redraw.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
