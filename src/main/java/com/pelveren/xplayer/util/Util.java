package com.pelveren.xplayer.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>设备工具类</p>
 */
public class Util {

    /**
     * Models on which the Android MediaPlayer is not used (the ijk player plays instead). None is
     * known, so the list is empty and the Android player is kept wherever a caller asks for it.
     */
    public static List<String> getModelList() {
        return new ArrayList<>();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
