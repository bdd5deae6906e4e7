package com.pelveren.android.base.net;

/**
 * Events of a {@link Download}, called on the thread that transfers the file.
 */
public interface ProgressListener {
    void onStart();

    /**
     * @param read   bytes received by this request so far
     * @param length bytes this request delivers in all (its content length)
     * @param done   true once the whole body is stored
     */
    void onProgress(long read, long length, boolean done);

    void onError(Throwable e);
}
