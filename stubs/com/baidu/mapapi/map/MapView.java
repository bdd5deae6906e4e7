// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// a plain view holding one BaiduMap, which keeps the overlays and status it is given and draws them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas, getWidth(), getHeight());
    }
}
