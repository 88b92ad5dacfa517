// Part of the Google Maps stand-in: the plain View behind SupportMapFragment, drawing a GoogleMap in an equirectangular projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

final class MapCanvasView extends View {
    private static final double METRES_PER_DEGREE = 111320.0;

    private final GoogleMap map;
    private final float dp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        dp = context.getResources().getDisplayMetrics().density;
        text.setTextSize(12 * dp);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                LatLng t = MapCanvasView.this.map.target;
                double s = scale();
                MapCanvasView.this.map.target = new LatLng(t.latitude - dy / s, t.longitude + dx / (s * cosLat()));
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                MapCanvasView.this.map.setZoom(MapCanvasView.this.map.zoom + 1f);
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GoogleMap.OnMapLongClickListener l = MapCanvasView.this.map.longClickListener;
                if (l != null) l.onMapLongClick(fromScreen(e.getX(), e.getY()));
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                MapCanvasView.this.map.setZoom(MapCanvasView.this.map.zoom + (float) (Math.log(d.getScaleFactor()) / Math.log(2)));
                invalidate();
                return true;
            }
        });
    }

    // Pixels per degree of latitude (and per degree of longitude at the equator), 256 px per 360 degrees at zoom 0.
    private double scale() {
        return 256.0 * Math.pow(2, map.zoom) / 360.0 * dp;
    }

    private double cosLat() {
        return Math.max(0.01, Math.cos(Math.toRadians(map.target.latitude)));
    }

    private float centreX() {
        return map.padding[0] + (getWidth() - map.padding[0] - map.padding[2]) / 2f;
    }

    private float centreY() {
        return map.padding[1] + (getHeight() - map.padding[1] - map.padding[3]) / 2f;
    }

    /**
     * Equirectangular, with longitude scaled by the cosine of the camera's latitude, rather than
     * the Web Mercator of Google Maps. At zoom 0 and density 1 the scale is 256/360, about 0.711
     * px per degree, so a point 90 degrees east on the equator lies about 64 px right of centre.
     */
    PointF toScreen(LatLng p) {
        double s = scale();
        return new PointF((float) (centreX() + (p.longitude - map.target.longitude) * s * cosLat()),
                (float) (centreY() - (p.latitude - map.target.latitude) * s));
    }

    LatLng fromScreen(float x, float y) {
        double s = scale();
        return new LatLng(map.target.latitude - (y - centreY()) / s, map.target.longitude + (x - centreX()) / (s * cosLat()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There are no map tiles: a flat colour and the grid stand in for the base map.
        canvas.drawColor(Color.rgb(236, 238, 228));
        drawGrid(canvas);
        paint.setStrokeWidth(2 * dp);
        for (Circle c : map.circles) {
            if (c.isRemoved() || c.getCenter() == null) continue;
            PointF p = toScreen(c.getCenter());
            float r = (float) (c.getRadius() / METRES_PER_DEGREE * scale());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.getFillColor());
            canvas.drawCircle(p.x, p.y, r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(c.getStrokeColor());
            canvas.drawCircle(p.x, p.y, r, paint);
        }
        for (Marker m : map.markers) {
            if (m.isRemoved() || m.getPosition() == null) continue;
            PointF p = toScreen(m.getPosition());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.HSVToColor(new float[]{m.getHue(), 0.85f, 0.9f}));
            canvas.drawCircle(p.x, p.y, 7 * dp, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 7 * dp, paint);
            String title = m.getTitle();
            if (title == null || title.isEmpty()) continue;
            float w = text.measureText(title), top = p.y - 12 * dp - text.getTextSize() - 8 * dp;
            if (m.isInfoWindowShown()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(new RectF(p.x - w / 2 - 6 * dp, top, p.x + w / 2 + 6 * dp, p.y - 10 * dp), 4 * dp, 4 * dp, paint);
            }
            // The title is drawn above every marker whether or not its info window is shown, and
            // the flag only adds a white box behind it. Google Maps shows the title only in the
            // info window.
            text.setColor(Color.DKGRAY);
            canvas.drawText(title, p.x - w / 2, p.y - 14 * dp, text);
        }
    }

    // Light latitude/longitude lines so panning and zooming are visible.
    private void drawGrid(Canvas canvas) {
        double span = getHeight() / scale();
        if (span <= 0) return;
        double step = Math.pow(10, Math.floor(Math.log10(span / 2)));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(214, 218, 204));
        LatLng tl = fromScreen(0, 0), br = fromScreen(getWidth(), getHeight());
        for (double lat = Math.floor(br.latitude / step) * step; lat <= tl.latitude; lat += step) {
            float y = toScreen(new LatLng(lat, map.target.longitude)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        if (br.longitude < tl.longitude) return;
        for (double lng = Math.floor(tl.longitude / step) * step; lng <= br.longitude; lng += step) {
            float x = toScreen(new LatLng(map.target.latitude, lng)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
    }
}
