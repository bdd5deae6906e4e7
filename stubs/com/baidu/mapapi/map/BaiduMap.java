// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// the map keeps its type, status and overlays so that a run or a test can read them, and draws its
// polylines and markers fitted into the view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final View view;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(null, 12f);
    final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(View view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    void changed() {
        view.invalidate();
    }

    /**
     * Unlike the Baidu SDK, which draws map tiles at the current centre and zoom, this stub
     * ignores the map type and status. It only scales every polyline point and marker so that they
     * fit the view inside a 60-pixel margin, and draws them on a flat background. It also leaves
     * out the marker rotation.
     */
    void draw(Canvas canvas, int width, int height) {
        List<LatLng> all = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Polyline) all.addAll(((Polyline) o).getPoints());
            if (o instanceof Marker) all.add(((Marker) o).getPosition());
        }
        if (all.isEmpty() || width == 0 || height == 0) return;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : all) {
            minLat = Math.min(minLat, p.latitude); maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude); maxLng = Math.max(maxLng, p.longitude);
        }
        double scale = Math.min((width - 120) / Math.max(maxLng - minLng, 1e-6), (height - 120) / Math.max(maxLat - minLat, 1e-6));
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xDF));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Overlay o : overlays) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                for (int i = 1; i < line.getPoints().size(); i++) {
                    LatLng a = line.getPoints().get(i - 1), b = line.getPoints().get(i);
                    canvas.drawLine(x(a, minLng, scale), y(a, maxLat, scale), x(b, minLng, scale), y(b, maxLat, scale), paint);
                }
            } else if (o instanceof Marker) {
                paint.setColor(Color.RED);
                LatLng p = ((Marker) o).getPosition();
                Bitmap icon = BitmapFactory.decodeResource(view.getResources(), ((Marker) o).getIconResource());
                if (icon == null) canvas.drawCircle(x(p, minLng, scale), y(p, maxLat, scale), 10, paint);
                else canvas.drawBitmap(icon, x(p, minLng, scale) - icon.getWidth() / 2f, y(p, maxLat, scale) - icon.getHeight() / 2f, null);
            }
        }
    }

    private static float x(LatLng p, double minLng, double scale) {
        return (float) (60 + (p.longitude - minLng) * scale);
    }

    private static float y(LatLng p, double maxLat, double scale) {
        return (float) (60 + (maxLat - p.latitude) * scale);
    }
}
