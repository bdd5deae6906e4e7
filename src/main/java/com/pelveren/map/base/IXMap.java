package com.pelveren.map.base;

import android.view.View;

import java.util.List;

/**
 * The map operations shared by XMapView, its Baidu and Google delegates and the map fragments.
 */
public interface IXMap {

    IXMarker addMarker(double latitude, double longitude, int drawableRes);

    void drawPolyline(List<Double> latList, List<Double> lonList, int lineWidth, int lineColor);

    View getMapView();

    void setMapStatus(double latitude, double longitude);

    interface OnMapReadyCallback {
        void onMapReady();
    }
}
