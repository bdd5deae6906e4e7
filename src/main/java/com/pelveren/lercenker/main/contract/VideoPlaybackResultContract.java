/*
 * Launches the video playback activity with a position and one file's details, and reads an OK
 * result into the same BrowseOutput type the photo contract uses. Unlike the photo contract, the
 * event position comes back under the key "position".
 */
package com.pelveren.lercenker.main.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.main.view.VideoPlaybackActivity;

import unnamed.BrowseOutput;
import unnamed.VideoPlaybackInput;

public class VideoPlaybackResultContract extends ActivityResultContract<VideoPlaybackInput, BrowseOutput> {

    public static final String KEY_CURRENT_POSITION = "current_position";
    public static final String KEY_FILE_INFO = "file_info";
    public static final String KEY_DOWNLOAD_EVENT = "download_event";
    public static final String KEY_DELETE_EVENT = "delete_event";
    public static final String KEY_POSITION = "position";

    @Override
    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull VideoPlaybackInput input) {
        Intent intent = new Intent(context, VideoPlaybackActivity.class);
        intent.putExtra(KEY_CURRENT_POSITION, input.getPosition());
        // Which putExtra overload is used depends on the type that getFileDetail returns.
        intent.putExtra(KEY_FILE_INFO, input.getFileDetail());
        return intent;
    }

    @Override
    public BrowseOutput parseResult(int resultCode, @Nullable Intent intent) {
        // Returns null unless the activity finished with RESULT_OK and an Intent; absent flags
        // read as false and an absent position as 0.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            BrowseOutput browseOutput = new BrowseOutput();
            browseOutput.setDownloadEvent(intent.getBooleanExtra(KEY_DOWNLOAD_EVENT, false));
            browseOutput.setDeleteEvent(intent.getBooleanExtra(KEY_DELETE_EVENT, false));
            browseOutput.setPosition(intent.getIntExtra(KEY_POSITION, 0));
            return browseOutput;
        }
        return null;
    }
}
