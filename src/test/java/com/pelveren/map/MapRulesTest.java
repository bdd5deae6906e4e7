/*
 * Robolectric tests of two map rules. CoordinateConverter shifts only points inside China: kinds 2
 * and 3 move a point there, and each differently. Every kind returns a point outside China exactly
 * as given. A marker moved east is also rotated in opposite senses by the Baidu and the Google
 * map.
 */
package com.pelveren.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.pelveren.lercenker.R;
import com.pelveren.map.base.XMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConvertedCoordinate;
import unnamed.CoordinateConverter;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    @Test
    public void onlyPointsInsideChinaAreShifted() {
        ConvertedCoordinate bd09 = CoordinateConverter.transform(2, 22.535, 113.93);
        ConvertedCoordinate gcj02 = CoordinateConverter.transform(3, 22.535, 113.93);
        assertNotEquals(22.535, gcj02.latitude, 1e-4);
        assertNotEquals(gcj02.latitude, bd09.latitude, 1e-4);
        for (int kind = 1; kind <= 3; kind++) { // 1: not a conversion the code knows
            // The tolerance is 0, so the input must come back exactly unchanged.
            ConvertedCoordinate sydney = CoordinateConverter.transform(kind, -33.86, 151.21);
            assertEquals(-33.86, sydney.latitude, 0);
            assertEquals(151.21, sydney.longitude, 0);
        }
    }

    @Test
    public void markerHeadingEastTurnsEachMapItsOwnWay() {
        XMapView baidu = new XMapView(RuntimeEnvironment.getApplication());
        baidu.init(XMap.MapType.BDMAP);
        // Moving from longitude 113.93 to 113.94 at the same latitude heads due east.
        baidu.addMarker(22.535, 113.93, R.mipmap.ic_map_marker).move(22.535, 113.94);
        Marker baiduMarker = (Marker) ((com.baidu.mapapi.map.MapView) baidu.getMapView()).getMap().getOverlays().get(0);
        assertEquals(270, baiduMarker.getRotate(), 1); // counter-clockwise from north

        XMapView google = new XMapView(RuntimeEnvironment.getApplication());
        google.init(XMap.MapType.GOOGLEMAP);
        // Only the Google view is given onCreate and a looper idle before its marker is added.
        google.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        google.addMarker(22.535, 113.93, R.mipmap.ic_map_marker).move(22.535, 113.94);
        GoogleMap googleMap = ((com.google.android.gms.maps.MapView) google.getMapView()).getMap();
        assertEquals(90, googleMap.getMarkers().get(0).getRotation(), 1); // clockwise
    }
}
