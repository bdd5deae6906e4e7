// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// marker images from resources.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
