/*
 * Adapts a Google Maps marker to the XMarker API. move converts the target to GCJ02 coordinates,
 * rotates the marker from its current position toward the target, and then moves it there. remove
 * deletes the marker and clears the reference, after which both methods only log a warning.
 */
package unnamed;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;
import com.pelveren.map.base.XMarker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class GoogleMarkerWrapper extends XMarker {

    private Marker marker;

    public GoogleMarkerWrapper(Marker marker) {
        this.marker = marker;
    }

    /**
     * Converts a point to GCJ02 coordinates; move performs the same conversion inline.
     */
    private static ConvertedCoordinate transformCoordinates(double x, double y) {
        return CoordinateConverter.transform(XMap.CoordinateType.GCJ02, x, y);
    }

    @Override
    public final void move(double lat, double lng) {
        if (marker == null) {
            Logger.t(Tag.TAG).warn("Google map marker may have freed");
            return;
        }
        ConvertedCoordinate latLng = CoordinateConverter.transform(XMap.CoordinateType.GCJ02, lat, lng);
        // The bearing is subtracted from 360, reversing its direction; for example, a bearing of
        // 90 gives a rotation of 270. The rotation is set before setPosition because the bearing
        // starts from the old position.
        marker.setRotation(
            (float) (360d - XMarker.getBearing(new double[] { marker.getPosition().latitude, marker.getPosition().longitude },
                                new double[] { latLng.latitude, latLng.longitude })));
        marker.setPosition(new LatLng(latLng.latitude, latLng.longitude));
    }

    @Override
    public final void remove() {
        if (marker == null) {
            Logger.t(Tag.TAG).warn("Google map marker may have freed");
            return;
        }
        marker.remove();
        marker = null;
    }
}
