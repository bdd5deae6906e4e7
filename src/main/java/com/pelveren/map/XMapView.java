/*
 * Layout container that picks a Baidu or Google implementation in init and forwards every map and
 * lifecycle call to it. The ready callback has to be set before init, because init hands the
 * current value to the delegate's constructor and later changes are not passed on. Until init
 * succeeds, and again after onDestroy, each forwarding method does nothing, while addMarker and
 * getMapView return null.
 */
package com.pelveren.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.IXMap;
import com.pelveren.map.base.IXMapLifecycle;
import com.pelveren.map.base.IXMarker;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;

import java.util.List;

/**
 * 地图相关操作, 支持百度地图和谷歌地图
 *
 */
public class XMapView extends RelativeLayout implements IXMap, IXMapLifecycle {

    /**
     * Null until init gets a supported type, and again after onDestroy.
     */
    private XMap mapDelegate = null;

    private OnMapReadyCallback readyCallback;

    public XMapView(Context context) {
        super(context);
    }

    public XMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化地图
     *
     * @param mapType 地图类型, 使用MapType
     */
    public void init(int mapType) {

        // Only BDMAP and GOOGLEMAP are handled; AMAP (3) or any other value leaves the delegate
        // null and logs an error.
        if (mapType == XMap.MapType.BDMAP) {
            mapDelegate = new XBaiduMap(getContext(), readyCallback);
        } else if (mapType == XMap.MapType.GOOGLEMAP) {
            mapDelegate = new XGoogleMap(getContext(), readyCallback);
        }
        if (mapDelegate == null) {
            Logger.t(Tag.TAG).e("unsupported map type");
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The map view fills this layout. With Baidu the ready callback has already fired before
        // this line.
        addView(mapDelegate.getMapView(), layoutParams);
    }

    /**
     * 设置地图加载完成回调
     *
     * @param callback 地图加载成功的回调
     */
    public void setOnMapReadyCallback(OnMapReadyCallback callback) {
        // Read only by init, so setting it afterwards does not reach a delegate that already
        // exists.
        this.readyCallback = callback;
    }

    /**
     * 在地图指定位置添加标记
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param drawableId Marker图片的ResId
     */
    public IXMarker addMarker(double latitude, double longitude, int drawableId) {
        if (mapDelegate == null) {
            return null;
        }
        return mapDelegate.addMarker(latitude, longitude, drawableId);
    }

    /**
     * 绘制轨迹线
     *
     * @param latList   纬度列表
     * @param lonList   经度列表
     * @param lineWidth 轨迹宽度
     * @param lineColor 轨迹颜色
     */
    public void drawPolyline(List<Double> latList, List<Double> lonList, int lineWidth, int lineColor) {
        if (mapDelegate != null) {
            mapDelegate.drawPolyline(latList, lonList, lineWidth, lineColor);
        }
    }

    /**
     * 获取地图View
     *
     */
    public View getMapView() {
        if (mapDelegate == null) {
            Logger.t(Tag.TAG).e("initialize first");
            return null;
        }
        return mapDelegate.getMapView();
    }

    @Override
    public void onCreate() {
        if (mapDelegate != null) {
            mapDelegate.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (mapDelegate != null) {
            mapDelegate.onDestroy();
            // With the delegate dropped, the forwarding methods do nothing until init is called
            // again.
            mapDelegate = null;
        }
        readyCallback = null;
    }

    @Override
    public void onPause() {
        if (mapDelegate != null) {
            mapDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapDelegate != null) {
            mapDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        if (mapDelegate != null) {
            mapDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mapDelegate != null) {
            mapDelegate.onStop();
        }
    }

    @Override
    public void setMapStatus(double latitude, double longitude) {
        if (mapDelegate != null) {
            mapDelegate.setMapStatus(latitude, longitude);
        }
    }
}
