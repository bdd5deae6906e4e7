package com.pelveren.xplayer;

/**
 * <p>横竖屏切换回调: the host calls these when its configuration turns to landscape or back.</p>
 */
public interface IOrientationChanged {

    void onLandscapeOrientation();

    void onPortraitOrientation();
}
