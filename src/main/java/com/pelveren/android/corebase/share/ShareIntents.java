/*
 * Opens the system share chooser for a local file. From Android N on, it requires a FileProvider
 * authority and grants the receiver access to the provider URI. On those versions EXTRA_STREAM
 * carries the MediaStore URI from MediaFiles on Android R and later, or the provider URI before R.
 * Older versions send a plain file URI with a MIME type guessed from the end of the path.
 */
package com.pelveren.android.corebase.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelveren.android.base.logger.Logger;

import java.io.File;

public class ShareIntents {

    static {
        // 重置 VmPolicy，不再检测 file:// Uri 的暴露
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    /**
     * Sharing file through Android share dialog.
     *
     * @param activity              caller (used to start intent or show an alert)
     * @param filePath              file path to share
     * @param fileProviderAuthority authority of the FileProvider
     * @param dialogText            text to put in android dialog, exp : "View with"
     */
    public static void shareFile(Activity activity, String filePath, String fileProviderAuthority, String dialogText) {

        if (activity == null) {
            Logger.t(ShareTag.TAG).e("Activity is null");
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            Logger.t(ShareTag.TAG).e("The incoming parameter can not be empty");
            return;
        }

        File file = new File(filePath);
        Logger.t(ShareTag.TAG).e(Uri.fromFile(file).toString());
        // The file must exist before any URI is built; a missing file is only logged.
        if (!file.exists()) {
            Logger.t(ShareTag.TAG).e("File not exist");
            return;
        }

        if (TextUtils.isEmpty(dialogText)) {
            dialogText = "Share";
        }

        Uri extraStreamUri;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (TextUtils.isEmpty(fileProviderAuthority)) {
                Logger.t(ShareTag.TAG).e("fileProvider is null");
                return;
            }
            // getUriForFile requires the authority to match a FileProvider declared by the app and
            // the file to lie under one of that provider's configured paths.
            Uri fileUri = FileProvider.getUriForFile(activity, fileProviderAuthority, file);
            String type = activity.getContentResolver().getType(fileUri);
            sendIntent.setClipData(ClipData.newRawUri(type, fileUri));
            sendIntent.setDataAndType(fileUri, type);
            // The grant flags let the receiving app open the provider URI, and setting ClipData as
            // well carries that grant with the intent.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // 分享图片和视频
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                extraStreamUri = MediaFiles.toShareUri(activity, filePath);
            } else {
                extraStreamUri = fileUri;
            }
            // On Android R and later, a file with no MediaStore entry, such as one whose suffix is
            // not a known media type, ends the call without showing the chooser.
            if (extraStreamUri == null) {
                Logger.t(ShareTag.TAG).e("extraStreamUri is null, file not media");
                return;
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, extraStreamUri);
        } else {
            String suffix = filePath.toLowerCase();
            if (suffix.endsWith("jpg") || suffix.endsWith("png")) {
                sendIntent.setType("image/*");
            } else if (suffix.endsWith("mp4") || suffix.endsWith("mov") || suffix.endsWith(".ts")) {
                sendIntent.setType("video/*");
            } else {
                sendIntent.setType("*/*");
            }

            extraStreamUri = Uri.fromFile(file);
            sendIntent.putExtra(Intent.EXTRA_STREAM, extraStreamUri);
        }

        activity.startActivity(Intent.createChooser(sendIntent, dialogText));
    }

    private static boolean isSupported(int value, String supportedVersion) {
        return true;
    }

}
