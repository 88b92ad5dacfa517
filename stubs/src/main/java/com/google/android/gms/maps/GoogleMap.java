// Stand-in for Google Maps' GoogleMap: markers, circles and a camera, drawn by the SupportMapFragment stand-in's view.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleMap {
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    final List<Marker> markers = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();
    final int[] padding = new int[4];
    LatLng target = new LatLng(20, 0);
    float zoom = MIN_ZOOM;
    OnMapLongClickListener longClickListener;
    boolean myLocationEnabled;
    private View view;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (view != null) view.postInvalidate();
        }
    };

    GoogleMap() {
    }

    void attach(View view) {
        this.view = view;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        redraw.run();
    }

    public Marker addMarker(MarkerOptions options) {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) if (it.next().isRemoved()) it.remove();
        Marker m = new Marker(options, redraw);
        markers.add(m);
        redraw.run();
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        for (Iterator<Circle> it = circles.iterator(); it.hasNext(); ) if (it.next().isRemoved()) it.remove();
        Circle c = new Circle(options, redraw);
        circles.add(c);
        redraw.run();
        return c;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) setZoom(update.zoom);
        redraw.run();
    }

    // No animation: the camera jumps.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always 0 here.
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    void setZoom(float z) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw.run();
    }

    /**
     * Only stores the flag: MapCanvasView never reads it, so no location dot is drawn and no
     * permission is checked, unlike Google Maps, which throws SecurityException without location
     * permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
