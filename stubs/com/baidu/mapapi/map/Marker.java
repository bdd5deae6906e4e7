// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// a marker keeps its position, icon and counter-clockwise rotation.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final BitmapDescriptor icon;
    private float rotate;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) map.changed();
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    /** The resource id of the marker's image. */
    public int getIconResource() {
        return icon == null ? 0 : icon.resourceId;
    }
}
