package com.pelveren.android.corebase.download;

/**
 * Events of a download {@link Task}, called on the main thread.
 */
public interface TaskListener {
    void onStart();

    void onProgress(long current, long total);

    void onSuccess();

    void onFailure(Throwable e);

    void onPause();

    void onCancel();
}
