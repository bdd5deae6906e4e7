/*
 * Hosts an XMapView set up as a Google map and passes the IXMap calls on to it. In onCreateView
 * the view is inflated, given the ready callback, initialised and bound to the view lifecycle.
 * Marker, polyline and map-status calls need that view, so they work only after onCreateView,
 * while getMapView returns null before then. onDestroy clears both references.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;
import com.pelveren.map.XMapView;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.IXMarker;
import com.pelveren.map.base.XMap;

import java.util.List;

public class GoogleMapFragment extends Fragment implements IXMap {
    private IXMap.OnMapReadyCallback readyCallback;
    private XMapView mapView;

    /**
     * The callback is handed to the map view in onCreateView.
     */
    GoogleMapFragment(IXMap.OnMapReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    @Override
    public IXMarker addMarker(double latitude, double longitude, int drawableRes) {
        return mapView.addMarker(latitude, longitude, drawableRes);
    }

    @Override
    public void drawPolyline(List<Double> latList, List<Double> lonList, int lineWidth, int lineColor) {
        mapView.drawPolyline(latList, lonList, lineWidth, lineColor);
    }

    @Override
    public View getMapView() {
        return mapView == null ? null : mapView.getMapView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_map, container, false);
        mapView = view.findViewById(R.id.xmapview_google);
        mapView.setOnMapReadyCallback(readyCallback);
        mapView.init(XMap.MapType.GOOGLEMAP);
        getViewLifecycleOwner().getLifecycle().addObserver(mapView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(mapView);
        readyCallback = null;
        mapView = null;
    }

    @Override
    public void setMapStatus(double latitude, double longitude) {
        mapView.setMapStatus(latitude, longitude);
    }

    /**
     * Empty constructor used when the framework recreates the fragment; the ready callback is then
     * null.
     */
    public GoogleMapFragment() {}
}
