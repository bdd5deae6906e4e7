// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// a marker image, kept as the resource it was made from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
