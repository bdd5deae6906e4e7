/*
 * Hosts an XMapView of the BDMAP map type inside a fragment and passes each IXMap call straight to
 * it. The map view exists only between onCreateView and onDestroy, so addMarker, drawPolyline and
 * setMapStatus need the view to be created first; only getMapView checks for null. The ready
 * callback from the package constructor is handed to the map view before init.
 */
package com.pelveren.lercenker.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelveren.lercenker.R;
import com.pelveren.map.XMapView;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.IXMarker;
import com.pelveren.map.base.XMap;

import java.util.List;

public class BaiduMapFragment extends Fragment implements IXMap {
    private XMapView xMapView;
    private IXMap.OnMapReadyCallback mapReadyCallback;

    /**
     * Only this constructor sets the callback; an instance made with the public no-argument
     * constructor passes a null callback to the map view.
     */
    BaiduMapFragment(IXMap.OnMapReadyCallback mapReadyCallback) {
        this.mapReadyCallback = mapReadyCallback;
    }

    public BaiduMapFragment() {}

    @Override
    public IXMarker addMarker(double lat, double lng, int markImageRes) {
        return xMapView.addMarker(lat, lng, markImageRes);
    }

    @Override
    public void drawPolyline(List<Double> latPoints, List<Double> lngPoints, int lineWidth, int lineColor) {
        xMapView.drawPolyline(latPoints, lngPoints, lineWidth, lineColor);
    }

    @Override
    public View getMapView() {
        return xMapView == null ? null : xMapView.getMapView();
    }

    @Override
    public void setMapStatus(double lat, double lng) {
        xMapView.setMapStatus(lat, lng);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        xMapView = view.findViewById(R.id.xmapview_baidu);
        // The callback is set before init, so it is already in place when the map starts up.
        xMapView.setOnMapReadyCallback(mapReadyCallback);
        xMapView.init(XMap.MapType.BDMAP);
        // The map view observes the view lifecycle owner, so it follows the fragment's view
        // lifecycle rather than the fragment's own.
        getViewLifecycleOwner().getLifecycle().addObserver(xMapView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(xMapView);
        // After this, addMarker, drawPolyline and setMapStatus throw NullPointerException, while
        // getMapView returns null.
        mapReadyCallback = null;
        xMapView = null;
    }
}
