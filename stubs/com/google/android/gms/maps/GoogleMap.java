// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps is not served here): only the
// members the app calls; keeps its camera, markers and polylines so that a run or a test can read them,
// and draws the polylines and markers fitted into the view.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final View view;
    private CameraPosition camera = new CameraPosition(null, 2f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    GoogleMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once here; the library's map animates the camera over time.
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    void draw(Canvas canvas, int width, int height) {
        double[] box = {90, -90, 180, -180}; // south, north, west, east
        for (Polyline line : polylines) for (LatLng p : line.getPoints()) extend(box, p);
        for (Marker marker : markers) extend(box, marker.getPosition());
        if (box[0] > box[1] || width == 0 || height == 0) return;
        // Fits every point and marker into the view with a 60 px margin, ignoring the camera's
        // target and zoom; the library's map draws tiles around the camera.
        double scale = Math.min((width - 120) / Math.max(box[3] - box[2], 1e-6), (height - 120) / Math.max(box[1] - box[0], 1e-6));
        canvas.drawColor(Color.rgb(0xE8, 0xEA, 0xED));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Polyline line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                float[] a = toView(points.get(i - 1), box, scale), b = toView(points.get(i), box, scale);
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }
        paint.setColor(Color.RED);
        for (Marker marker : markers) {
            float[] p = toView(marker.getPosition(), box, scale);
            // Rotation is ignored here, though the library rotates the icon; an image that does
            // not decode draws a red dot, not the library's default pin.
            Bitmap icon = BitmapFactory.decodeResource(view.getResources(), marker.getIconResource());
            if (icon == null) canvas.drawCircle(p[0], p[1], 10, paint);
            else canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
        }
    }

    private static void extend(double[] box, LatLng p) {
        box[0] = Math.min(box[0], p.latitude);
        box[1] = Math.max(box[1], p.latitude);
        box[2] = Math.min(box[2], p.longitude);
        box[3] = Math.max(box[3], p.longitude);
    }

    private static float[] toView(LatLng p, double[] box, double scale) {
        return new float[] {(float) (60 + (p.longitude - box[2]) * scale), (float) (60 + (box[1] - p.latitude) * scale)};
    }
}
