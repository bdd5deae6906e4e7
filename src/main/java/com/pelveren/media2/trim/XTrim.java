/*
 * Cuts a clip out of a video file through native code from the trim library, which is loaded when
 * the class is first used. trim checks the paths in Java, creates the destination folder, and only
 * then calls native_trim.
 */
package com.pelveren.media2.trim;

import android.text.TextUtils;

import java.io.File;

import unnamed.FileUtils;

public class XTrim {
    static {
        System.loadLibrary("trim");
    }

    /**
     * 从视频截取一段生成新视频
     *
     * @param srcFile 源视频路径
     * @param destFile 新视频路径
     * @param start 开始位置
     * @param end 结束位置
     *
     */
    public static boolean trim(String srcFile, String destFile, int start, int end) {
        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(destFile)) {
            return false;
        }

        // Compared case-insensitively, so clip.avi and clip.AVI are both refused.
        if (srcFile.toLowerCase().endsWith("avi")) {    // AVI is not supported
            return false;
        }

        int srcDot = srcFile.lastIndexOf(".");
        int destDot = destFile.lastIndexOf(".");
        if (srcDot < 0 || destDot < 0) {
            return false;
        }
        String srcSuffix = srcFile.substring(srcDot);
        String destSuffix = destFile.substring(destDot);
        // The suffix is everything from the last dot of the whole path: video.MP4 and out.mp4
        // match, while video.mp4 and out.mov do not.
        if (!srcSuffix.toLowerCase().equals(destSuffix.toLowerCase())) {   // 后缀名须相同
            return false;
        }

        if (!FileUtils.fileExists(srcFile)) {
            return false;
        }

        File dest = new File(destFile);
        if (!dest.exists()) {
            // Exceptions here are only printed, and the native call still runs.
            try {
                //判断是否为文件夹,是则创建
                if (destFile.contains(".")) {
                    File dirFile = dest.getParentFile();
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                } else {
                    dest.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return native_trim(srcFile, destFile, start, end);
    }

    static native boolean native_trim(String srcFile, String destFile, int start, int end);
}
