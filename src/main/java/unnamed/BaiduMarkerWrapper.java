/*
 * Adapts a Baidu map marker to the XMarker API. move converts the target to BD09 coordinates,
 * turns the marker to face from its current position toward the target, and then moves it there.
 * remove deletes the marker and drops the reference, after which both methods only log a warning.
 */
package unnamed;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;
import com.pelveren.map.base.XMarker;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

public final class BaiduMarkerWrapper extends XMarker {

    private Marker marker;

    public BaiduMarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    @Override
    public final void move(double lat, double lng) {
        if (marker == null) {
            Logger.t(Tag.TAG).warn("Baidu map marker may have freed");
            return;
        }
        ConvertedCoordinate latLng = CoordinateConverter.transform(XMap.CoordinateType.BD09, lat, lng);
        // The rotation is set before setPosition because the bearing is measured from the marker's
        // current position. The raw bearing is used here, whereas the Google wrapper subtracts it
        // from 360.
        marker.setRotate(
            (float) XMarker.getBearing(
                new double[] {marker.getPosition().latitude, marker.getPosition().longitude},
                new double[] {latLng.latitude, latLng.longitude}));
        marker.setPosition(new LatLng(latLng.latitude, latLng.longitude));
    }

    @Override
    public final void remove() {
        if (marker == null) {
            Logger.t(Tag.TAG).warn("Baidu map marker may have freed");
            return;
        }
        marker.remove();
        marker = null;
    }
}
