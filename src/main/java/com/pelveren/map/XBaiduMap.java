/*
 * Wraps a Baidu MapView behind the XMap interface, so callers pass plain latitude and longitude
 * and never touch Baidu types. The view and its BaiduMap are built synchronously in the
 * constructor, and the ready callback fires before the constructor returns. Every incoming
 * coordinate is converted to BD09 by CoordinateConverter before it reaches a marker, a polyline or
 * the camera. After onDestroy both the view and the map are null, so the drawing and camera
 * methods log an error and return, and getMapView returns null.
 */
package com.pelveren.map;

import android.content.Context;
import android.view.View;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.IXMarker;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaiduMarkerWrapper;
import unnamed.CoordinateConverter;
import unnamed.ConvertedCoordinate;

/**
 * Baidu Map
 *
 */
class XBaiduMap extends XMap {

    /**
     * Created once in initMap and nulled in onDestroy; the null checks in onPause and onResume
     * rely on that.
     */
    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Keeps the zoom of 18 set in initMap, so each setMapStatus call builds a status at that zoom
     * with only the target changed.
     */
    private MapStatus.Builder statusBuilder;

    XBaiduMap(Context appContext, IXMap.OnMapReadyCallback readyCallback) {
        // Must run first, because it stores readyCallback in the XMap field that initMap reads.
        super(readyCallback);

        initMap(appContext);
    }

    private void initMap(Context appContext) {

        mapView = new MapView(appContext);
        baiduMap = mapView.getMap();

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showZoomControls(false);

        statusBuilder = new MapStatus.Builder();
        statusBuilder.zoom(18.0f);

        // Fired synchronously, so when XMapView.init builds this class the callback runs before
        // the map view has been added to the layout.
        if (readyCallback != null) {
            readyCallback.onMapReady();
        }
    }

    @Override
    public IXMarker addMarker(double latitude, double longitude, int drawableRes) {
        if (baiduMap == null) {
            Logger.t(Tag.TAG).e("Baidu map may have freed");
            return null;
        }

        // Converted to BD09 to match the BD09LL coordinate type that XMap.initialize sets on the
        // Baidu SDK.
        ConvertedCoordinate cc = CoordinateConverter.transform(CoordinateType.BD09, latitude, longitude);
        LatLng llCar = new LatLng(cc.latitude, cc.longitude);
        MarkerOptions options = new MarkerOptions().position(llCar).icon(BitmapDescriptorFactory.fromResource(drawableRes));
        // addOverlay returns an Overlay; the cast to Marker holds because the options passed are
        // MarkerOptions.
        Marker marker = (Marker) baiduMap.addOverlay(options);

        return new BaiduMarkerWrapper(marker);
    }

    @Override
    public void drawPolyline(List<Double> latList, List<Double> lonList, int lineWidth, int lineColor) {
        if (baiduMap == null) {
            Logger.t(Tag.TAG).e("Baidu map may have freed");
            return;
        }
        if (latList == null || lonList == null) {
            Logger.t(Tag.TAG).e("check your gps data list");
            return;
        }
        List<LatLng> list = new ArrayList<>();

        // Latitudes and longitudes are paired by index and the extra entries of the longer list
        // are dropped: 5 latitudes and 3 longitudes give 3 points.
        int len = Math.min(latList.size(), lonList.size());

        for (int i = 0; i < len; i++) {
            ConvertedCoordinate coordinate = CoordinateConverter.transform(CoordinateType.BD09, latList.get(i), lonList.get(i));
            list.add(new LatLng(coordinate.latitude, coordinate.longitude));
        }

        PolylineOptions polylineOptions = new PolylineOptions().points(list).width(lineWidth).color(lineColor);
        baiduMap.addOverlay(polylineOptions);
    }

    @Override
    public View getMapView() {
        // Only logs; mapView is still returned, and onDestroy has set it to null as well.
        if (baiduMap == null) {
            Logger.t(Tag.TAG).e("Baidu map may have freed");
        }
        return mapView;
    }


    @Override
    public void onDestroy() {
        // Drops the ready callback held by XMap before the Baidu objects are torn down.
        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }
        statusBuilder = null;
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

    /**
     * Only pause, resume and destroy are forwarded to the Baidu MapView; start, stop and create do
     * nothing here.
     */
    @Override
    public void onStart() {
        //empty
    }

    @Override
    public void onStop() {
        //empty
    }

    @Override
    public void onCreate() {
        //empty
    }

    @Override
    public void setMapStatus(double latitude, double longitude) {
        if (baiduMap == null || statusBuilder == null) {
            Logger.t(Tag.TAG).e("Baidu map may have freed");
            return;
        }
        ConvertedCoordinate cc = CoordinateConverter.transform(CoordinateType.BD09, latitude, longitude);
        LatLng llGps = new LatLng(cc.latitude, cc.longitude);

        // The target is set on the shared builder, so the zoom of 18 from initMap is applied
        // again; the map jumps to that status, then animateMapStatus moves to the same point.
        statusBuilder.target(llGps);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(statusBuilder.build()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(llGps));
    }
}
