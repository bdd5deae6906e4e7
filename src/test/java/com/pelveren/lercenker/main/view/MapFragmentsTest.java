package com.pelveren.lercenker.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.GoogleMap;
import com.pelveren.lercenker.R;
import com.pelveren.map.base.XMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import unnamed.ConvertedCoordinate;
import unnamed.CoordinateConverter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until LercenkerApplication compiles
public class MapFragmentsTest {

    // Shenzhen (inside the China border: shifted) heading east, then Sydney (outside: unchanged).
    private final List<Double> lat = Arrays.asList(22.535, 22.535, -33.86);
    private final List<Double> lng = Arrays.asList(113.93, 113.94, 151.21);
    private int ready;

    private void show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void baiduMapDrawsTheTrackInBd09AndTurnsTheMarker() {
        BaiduMapFragment fragment = new BaiduMapFragment(() -> ready++);
        show(fragment);
        assertEquals(1, ready);
        fragment.drawPolyline(lat, lng, 6, Color.GREEN);
        XMarker marker = (XMarker) fragment.addMarker(lat.get(0), lng.get(0), R.mipmap.ic_map_marker);
        marker.move(lat.get(1), lng.get(1));
        fragment.setMapStatus(lat.get(1), lng.get(1));

        BaiduMap map = ((com.baidu.mapapi.map.MapView) fragment.getMapView()).getMap();
        Polyline line = (Polyline) map.getOverlays().get(0);
        assertEquals(6, line.getWidth());
        assertEquals(Color.GREEN, line.getColor());
        for (int i = 0; i < 3; i++) {
            ConvertedCoordinate c = CoordinateConverter.transform(2, lat.get(i), lng.get(i));
            assertEquals(c.latitude, line.getPoints().get(i).latitude, 0);
            assertEquals(c.longitude, line.getPoints().get(i).longitude, 0);
        }
        assertNotEquals(lat.get(0), line.getPoints().get(0).latitude, 1e-4);
        assertEquals(lat.get(2), line.getPoints().get(2).latitude, 0);
        Marker m = (Marker) map.getOverlays().get(1);
        assertEquals(line.getPoints().get(1).longitude, m.getPosition().longitude, 0);
        assertEquals(270, m.getRotate(), 1); // counter-clockwise: east
        assertEquals(line.getPoints().get(1).latitude, map.getMapStatus().target.latitude, 0);
        assertEquals(18f, map.getMapStatus().zoom, 0);
        marker.remove();
        assertEquals(1, map.getOverlays().size());
    }

    @Test
    public void googleMapIsReadyAfterCreateAndDrawsTheTrackInGcj02() {
        GoogleMapFragment fragment = new GoogleMapFragment(() -> ready++);
        show(fragment);
        assertEquals(1, ready);
        fragment.drawPolyline(lat, lng, 6, Color.GREEN);
        XMarker marker = (XMarker) fragment.addMarker(lat.get(0), lng.get(0), R.mipmap.ic_map_marker);
        marker.move(lat.get(1), lng.get(1));
        fragment.setMapStatus(lat.get(1), lng.get(1));

        GoogleMap map = ((com.google.android.gms.maps.MapView) fragment.getMapView()).getMap();
        com.google.android.gms.maps.model.Polyline line = map.getPolylines().get(0);
        for (int i = 0; i < 3; i++) {
            ConvertedCoordinate c = CoordinateConverter.transform(3, lat.get(i), lng.get(i));
            assertEquals(c.latitude, line.getPoints().get(i).latitude, 0);
            assertEquals(c.longitude, line.getPoints().get(i).longitude, 0);
        }
        assertEquals(90, map.getMarkers().get(0).getRotation(), 1); // clockwise: east
        assertEquals(line.getPoints().get(1).longitude, map.getCameraPosition().target.longitude, 0);
        assertEquals(16f, map.getCameraPosition().zoom, 0);
    }
}
