// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// an overlay added to a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map.changed();
            map = null;
        }
    }
}
