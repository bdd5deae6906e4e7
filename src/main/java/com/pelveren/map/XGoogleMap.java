/*
 * Wraps a Google Maps MapView behind the XMap interface, converting every incoming coordinate to
 * GCJ02 through toCoordinate before it reaches a marker, a polyline or the camera. The view is
 * created in the constructor, but the GoogleMap arrives later through getMapAsync, and only
 * onMapReady stores it, zooms to 16 and fires the ready callback. Until then, and again after
 * onDestroy, addMarker returns null while drawPolyline and setMapStatus do nothing, and each logs
 * an error. The host's lifecycle calls, including create, start and stop, are forwarded to the
 * MapView.
 */
package com.pelveren.map;

import android.content.Context;
import android.view.View;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.IXMarker;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertedCoordinate;
import unnamed.CoordinateConverter;
import unnamed.GoogleMarkerWrapper;

/**
 * Google Map
 *
 */
class XGoogleMap extends XMap implements OnMapReadyCallback {

    private MapView mapView;

    /**
     * Null until onMapReady runs and again after onDestroy; every drawing method checks it.
     */
    private GoogleMap googleMap;

    XGoogleMap(Context appContext, IXMap.OnMapReadyCallback readyCallback) {
        // Stores the ready callback in XMap before initMap registers for the async map, so
        // onMapReady can read it.
        super(readyCallback);

        initMap(appContext);
    }

    /**
     * Single conversion point for this class; all markers, polylines and camera targets go through
     * GCJ02.
     */
    private static ConvertedCoordinate toCoordinate(double latitude, double longitude) {
        return CoordinateConverter.transform(CoordinateType.GCJ02, latitude, longitude);
    }

    private void initMap(Context appContext) {
        mapView = new MapView(appContext);
        // Registers this object as the async listener; the GoogleMap is not yet available when the
        // constructor returns.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Zoom is set only here; setMapStatus later moves the camera target and keeps the current
        // zoom.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

        if (readyCallback != null) {
            readyCallback.onMapReady();
        }
     }

    @Override
    public IXMarker addMarker(double latitude, double longitude, int markerIcon) {
        if (googleMap == null) {
            Logger.t(Tag.TAG).e("Google map may have freed");
            return null;
        }

        ConvertedCoordinate coord = toCoordinate(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(coord.latitude, coord.longitude))
                .icon(BitmapDescriptorFactory.fromResource(markerIcon));
        // The wrapper holds the Marker returned by addMarker, so callers handle it as an IXMarker.
        return new GoogleMarkerWrapper(googleMap.addMarker(markerOptions));
    }

    @Override
    public void drawPolyline(List<Double> latList, List<Double> lonList, int width, int color) {
        if (googleMap == null) {
            Logger.t(Tag.TAG).e("Google map may have freed");
            return;
        }

        if (latList == null || lonList == null) {
            Logger.t(Tag.TAG).e("check your gps data list");
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions();

        List<LatLng> list = new ArrayList<>();
        // Unequal lists are cut to the shorter one: 4 latitudes and 6 longitudes give 4 points.
        int len = Math.min(latList.size(), lonList.size());

        for (int i = 0; i < len; i++) {
            ConvertedCoordinate coord = toCoordinate(latList.get(i), lonList.get(i));
            list.add(new LatLng(coord.latitude, coord.longitude));
        }

        polylineOptions.addAll(list).width(width).color(color);
        this.googleMap.addPolyline(polylineOptions);
    }

    @Override
    public View getMapView() {
        if (googleMap == null) {
            Logger.t(Tag.TAG).e("Google map may have freed");
        }
        return mapView;
    }

    @Override
    public void onCreate() {
        if (mapView != null) {
            // Passes null as the saved state, so no earlier MapView state is restored.
            mapView.onCreate(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The GoogleMap is cleared before its MapView is destroyed, and both are nulled so that
        // later calls hit the null checks.
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void setMapStatus(double latitude, double longitude) {
        if (googleMap == null) {
            Logger.t(Tag.TAG).e("Google map may have freed");
            return;
        }
        ConvertedCoordinate coord = toCoordinate(latitude, longitude);
        // Animates to the converted point without setting a zoom, whereas the Baidu version
        // applies its fixed zoom of 18 again.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(coord.latitude, coord.longitude)));
    }
}
