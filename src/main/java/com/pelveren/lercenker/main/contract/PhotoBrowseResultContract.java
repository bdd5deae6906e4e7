/*
 * Starts the photo browsing activity with a starting position and a file list, and turns its
 * result into a BrowseOutput holding download and delete flags and the position of the event. Both
 * directions rely on the string keys below matching what the activity reads and writes.
 */
package com.pelveren.lercenker.main.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelveren.lercenker.main.view.PhotoBrowseActivity;

import java.io.Serializable;

import unnamed.BrowseOutput;
import unnamed.PhotoBrowseRequest;

public class PhotoBrowseResultContract extends ActivityResultContract<PhotoBrowseRequest, BrowseOutput> {
    public static final String KEY_CURRENT_POSITION = "current_position";
    public static final String KEY_FILE_LIST = "file_list";
    public static final String KEY_DOWNLOAD_EVENT = "download_event";
    public static final String KEY_DELETE_EVENT = "delete_event";
    public static final String KEY_EVENT_POSITION = "event_position";

    @Override
    @NonNull
    public Intent createIntent(@NonNull Context context, @NonNull PhotoBrowseRequest input) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra(KEY_CURRENT_POSITION, input.getPosition());
        // The list travels as a Serializable extra, so the list from getFileList must be
        // Serializable or this cast throws ClassCastException.
        intent.putExtra(KEY_FILE_LIST, (Serializable) input.getFileList());
        return intent;
    }

    @Override
    public BrowseOutput parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result, or one without an Intent, yields null, so callers must check for it;
        // missing extras read as false, false and position 0.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            BrowseOutput browseOutput = new BrowseOutput();
            browseOutput.setDownloadEvent(intent.getBooleanExtra(KEY_DOWNLOAD_EVENT, false));
            browseOutput.setDeleteEvent(intent.getBooleanExtra(KEY_DELETE_EVENT, false));
            browseOutput.setPosition(intent.getIntExtra(KEY_EVENT_POSITION, 0));
            return browseOutput;
        }
        return null;
    }
}
