package com.pelveren.lercenker.common.constant;

import android.os.Environment;

import java.io.File;

/**
 * The app's media folders on shared storage: DCIM/GMXP9 holds GMXP9_Video (recordings and
 * downloaded videos), GMXP9_Photo (downloaded photos) and GMXP9_Cut (trimmed clips). The file
 * lists scan the root folder; its sub-folder names give the file type.
 */
public class PathConstants {
    private static final String APP_DIR = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator + "GMXP9";

    public static final String INTERNAL_PATH = APP_DIR;
    public static final String EXTERNAL_PATH = APP_DIR;

    public static final String VIDEO_DIR = APP_DIR + File.separator + "GMXP9_Video";
    public static final String PHOTO_DIR = APP_DIR + File.separator + "GMXP9_Photo";
    public static final String TRIM_DIR = APP_DIR + File.separator + "GMXP9_Cut";
    public static final String EXTRA_VIDEO_DIR = TRIM_DIR;

    /** Where single videos and photos downloaded from the camera pages go. */
    public static final String recordDir = VIDEO_DIR;
    public static final String downloadDir = PHOTO_DIR;
}
