// Stand-in for Google Maps' SupportMapFragment: a support Fragment (usable in a <fragment> tag) whose view draws a GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View mapView;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapCanvasView(inflater.getContext(), map);
        map.attach(mapView);
        deliver();
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.attach(null);
        mapView = null;
    }

    // Calls back on the main thread after the current work, once the map view exists.
    public void getMapAsync(OnMapReadyCallback callback) {
        // Neither a null callback nor a call from off the main thread is rejected here, unlike
        // Google Maps, which checks both on entry.
        pending.add(callback);
        if (mapView != null) deliver();
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapView == null) return;
                List<OnMapReadyCallback> now = new ArrayList<>(pending);
                pending.clear();
                for (OnMapReadyCallback c : now) c.onMapReady(map);
            }
        });
    }
}
