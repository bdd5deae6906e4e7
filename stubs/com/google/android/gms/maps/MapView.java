// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps is not served here): only the
// members the app calls; a plain view holding one GoogleMap (drawn by it), handed to the getMapAsync callbacks on
// the main thread once onCreate has run, as the real view does.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    /** The view's map, for a run or a test to read. */
    public GoogleMap getMap() {
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) deliver();
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliver();
    }

    private void deliver() {
        for (OnMapReadyCallback callback : pending) {
            handler.post(() -> {
                if (created) callback.onMapReady(map);
            });
        }
        pending.clear();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        map.draw(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
    }

    public void onDestroy() {
        created = false;
        handler.removeCallbacksAndMessages(null);
    }
}
