/*
 * Shared base for the map implementations: it holds the ready callback that subclasses fire and
 * clear, defines the map and coordinate type constants, and sets up the Baidu SDK once.
 */
package com.pelveren.map.base;

import android.content.Context;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

/**
 * IXMap生命周期实现
 *
 */
public abstract class XMap implements IXMap, IXMapLifecycle {

    public interface MapType {
        int BDMAP = 1;
        int GOOGLEMAP = 2;
        int AMAP = 3;
    }

    public interface CoordinateType {
        int GPS84 = 1;
        int BD09 = 2;
        int GCJ02 = 3;
        int UNKNOWN = 9999;
    }

    /**
     * Set by the constructor and cleared in onDestroy; subclasses that override onDestroy call
     * super.
     */
    protected OnMapReadyCallback readyCallback;

    protected XMap(OnMapReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public static void initialize(Context context) {
        //百度地图初始化
        SDKInitializer.initialize(context);
        // BD09LL matches the BD09 conversion that XBaiduMap applies.
        SDKInitializer.setCoordType(CoordType.BD09LL);

    }

    private static boolean isAvailable() {
        return true;
    }

    @Override
    public void onDestroy() {
        readyCallback = null;
    }
}
