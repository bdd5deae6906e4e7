/*
 * Answers media codec capability questions for this device. It maps short codec names to MIME
 * types and checks platform API levels. It also scans the system codec list for an encoder or
 * decoder that handles a given MIME type. `isMediaCodecSupported` first applies fixed
 * manufacturer/model lists that override the API-level test. The MIME map is filled once when the
 * class loads and is only read afterwards.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CodecSupport {
    /**
     * Keys are lower case and lookups are exact and case-sensitive, so "H264" finds nothing while
     * "h264" does.
     */
    private static Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put("h264", MediaFormat.MIMETYPE_VIDEO_AVC);
        mimeTypes.put("avc", MediaFormat.MIMETYPE_VIDEO_AVC);
        mimeTypes.put("h265", MediaFormat.MIMETYPE_VIDEO_HEVC);
        mimeTypes.put("hevc", MediaFormat.MIMETYPE_VIDEO_HEVC);
        mimeTypes.put("mpeg4", MediaFormat.MIMETYPE_VIDEO_MPEG4);
        // This entry is a literal MIME string rather than a `MediaFormat` constant.
        mimeTypes.put("wmv3", "video/x-ms-wmv");
        mimeTypes.put("vp9", MediaFormat.MIMETYPE_VIDEO_VP9);
    }

    public static String getMimeType(String codec) {
        // Returns null for any codec name not in the map.
        return mimeTypes.get(codec);
    }

    /**
     * MediaMuxer, which writes the encoded streams into an MP4 file, exists from API 18 on.
     */
    public static boolean isMuxerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean hasCodecForMimeType(String codec, boolean encoder) {
        String mimeType = mimeTypes.get(codec);
        // An unknown codec name is logged and answered with false before any codec list is
        // queried.
        if (TextUtils.isEmpty(mimeType)) {
            Logger.t("Media2").e("can not find mimetype from maps");
            return false;
        }

        boolean result = false;
        // On API 21 and above, an instance list is built with flag 0 (regular codecs); older
        // levels use the static count/index API instead. Both branches perform the same matching.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Find all (encoders | decoders) that support mime.
            MediaCodecList codecList = new MediaCodecList(0);
            MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
            for (int codecIndex = 0; codecIndex < codecInfos.length; codecIndex++) {
                MediaCodecInfo codecInfo = codecInfos[codecIndex];
                // The encoder flag chooses which codecs are searched: true checks only encoders
                // and false checks only decoders.
                if (codecInfo.isEncoder() == encoder) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                        // The comparison ignores case, so a codec that reports "VIDEO/AVC" still
                        // matches "video/avc".
                        if (mimeType.equalsIgnoreCase(types[typeIndex])) {
                            Logger.t("Media2").k("support mimetype %s : %s", codecInfo.getName(), types[typeIndex]);
                            // The loop does not stop at the first match, so every matching codec
                            // gets logged; `result` only ever changes from false to true.
                            result = true;
                        }
                    }
                }
            }
        } else {
            for (int codecIndex = 0, count = MediaCodecList.getCodecCount(); codecIndex < count; codecIndex++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(codecIndex);
                if (codecInfo.isEncoder() == encoder) {
                    String[] types = codecInfo.getSupportedTypes();
                    for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                        if (mimeType.equalsIgnoreCase(types[typeIndex])) {
                            Logger.t("Media2").k("support mimetype %s : %s", codecInfo.getName(), types[typeIndex]);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean isMediaCodecSupported() {
        // `compareTo(...) == 0` is exact, case-sensitive equality; "Samsung" would not match
        // "samsung".
        final String MANUFACTURER = Build.MANUFACTURER;
        final String DEVICEMODEL = Build.MODEL;
        // These two devices count as supported whatever their API level.
        if ((MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("GT-I9152") == 0) ||
                (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("HUAWEI P6-C00") == 0)) {
            return true;
        } else if ((MANUFACTURER.compareTo("Meizu") == 0 && DEVICEMODEL.compareTo("m2") == 0) ||
                (MANUFACTURER.compareTo("Meizu") == 0 && DEVICEMODEL.compareTo("M351") == 0) ||
                (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("SUR-TL01H") == 0) ||
                (MANUFACTURER.compareTo("Xiaomi") == 0 && DEVICEMODEL.compareTo("MI 4W") == 0) ||
                (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("HUAWEI TAG-AL00") == 0) ||
                (MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("SM-G9250") == 0) ||
                (MANUFACTURER.compareTo("Coolpad") == 0 && DEVICEMODEL.compareTo("Coolpad 8720L") == 0) ||
                (MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("GT-I9500") == 0) ||
                (MANUFACTURER.compareTo("BBK") == 0 && DEVICEMODEL.compareTo("vivo X5L") == 0)) {
            // These nine devices count as unsupported even on API 18 or higher.
            return false;
        }

        // Every other device needs API 18 or higher.
        return Build.VERSION.SDK_INT >= 18;
    }

    private static boolean isInExcludedDeviceList() {
        // Lists the same nine devices as the false branch of `isMediaCodecSupported`; keep both
        // lists in step when editing.
        boolean bExcludedDevice = false;
        final String MANUFACTURER = Build.MANUFACTURER;
        final String DEVICEMODEL = Build.MODEL;
        if (MANUFACTURER.compareTo("Meizu") == 0 && DEVICEMODEL.compareTo("m2") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("Meizu") == 0 && DEVICEMODEL.compareTo("M351") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("SUR-TL01H") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("Xiaomi") == 0 && DEVICEMODEL.compareTo("MI 4W") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("HUAWEI TAG-AL00") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("SM-G9250") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("Coolpad") == 0 && DEVICEMODEL.compareTo("Coolpad 8720L") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("GT-I9500") == 0) {
            bExcludedDevice = true;
        } else if (MANUFACTURER.compareTo("BBK") == 0 && DEVICEMODEL.compareTo("vivo X5L") == 0) {
            bExcludedDevice = true;
        }

        return bExcludedDevice;
    }

    private static boolean isInLegacyDeviceList() {
        // Lists the same two devices as the true branch of `isMediaCodecSupported`.
        boolean bLegacyDevice = false;
        final String MANUFACTURER = Build.MANUFACTURER;
        final String DEVICEMODEL = Build.MODEL;
        if (MANUFACTURER.compareTo("samsung") == 0 && DEVICEMODEL.compareTo("GT-I9152") == 0) {
            bLegacyDevice = true;
        } else if (MANUFACTURER.compareTo("HUAWEI") == 0 && DEVICEMODEL.compareTo("HUAWEI P6-C00") == 0) {
            bLegacyDevice = true;
        }

        return bLegacyDevice;
    }
}
