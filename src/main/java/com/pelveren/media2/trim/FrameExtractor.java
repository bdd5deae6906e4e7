/*
 * Takes one thumbnail per second from a video file and hands each to a listener, with one
 * extraction at a time. getFrame opens a MediaMetadataRetriever on the caller's thread, reads the
 * duration, then submits a task that walks the video in 1000 ms steps. The retriever field is
 * shared with cancel under the object's lock; the task compares it with its own copy to tell
 * whether it was cancelled or replaced, and releases the retriever only if it still owns it.
 */
package com.pelveren.media2.trim;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.IOException;

import unnamed.FileUtils;
import unnamed.TaskExecutor;

public class FrameExtractor {

    private static final String TAG = "FrameExtractor";

    public interface FrameListener {
        void onAvailable(Bitmap bitmap);
    }

    /**
     * The identity of this field, not just whether it is null, marks which task owns the current
     * retriever.
     */
    private volatile MediaMetadataRetriever retriever = null;

    private volatile boolean extracting = false;

    public void getFrame(final String videoFile, final FrameListener listener) {
        if (!FileUtils.fileExists(videoFile) || listener == null) {
            return;
        }

        if (extracting) {
            return;
        }

        extracting = true;

        retriever = new MediaMetadataRetriever();
        final MediaMetadataRetriever r = retriever;
        try {
            r.setDataSource(videoFile);
        } catch (RuntimeException e) {
            release(r);
            retriever = null;

            extracting = false;
            // The retriever and the flag are reset before rethrowing, so a bad file does not block
            // later calls.
            throw e;
        }
        final String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(duration)) {
            release(retriever);
            retriever = null;

            extracting = false;
            return;
        }

        TaskExecutor.submit(new TaskExecutor.Task(TAG, "") {
            @Override
            public void execute() {
                // Duration is in milliseconds while getFrameAtTime takes microseconds, hence
                // position * 1000. A duration of 3500 gives frames at 0, 1, 2 and 3 seconds.
                long keyDuration = Long.parseLong(duration);
                for (long position = 0; position < keyDuration; position += 1000) {
                    Bitmap oriBitmap;
                    synchronized (FrameExtractor.this) {
                        // Checked under the lock, so cancel cannot release the retriever between
                        // this check and the frame read.
                        if (retriever != r) {
                            return;
                        }
                        oriBitmap = r.getFrameAtTime(position * 1000);
                    }
                    if (oriBitmap == null) {
                        continue;
                    }
                    // Width is quartered and height halved: a 1920x1080 frame becomes 480x540.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(oriBitmap,
                            oriBitmap.getWidth() / 4, oriBitmap.getHeight() / 2, false);
                    oriBitmap.recycle();
                    // Called from inside the submitted task, once for each frame that is not null.
                    listener.onAvailable(scaledBitmap);
                }

                synchronized (FrameExtractor.this) {
                    if (retriever == r) {
                        release(r);
                        retriever = null;

                        extracting = false;
                    }
                }
            }
        });
    }

    public void cancel() {
        // Taking the lock waits for any frame read in progress before the retriever is released.
        synchronized (this) {
            if (retriever != null) {
                release(retriever);
                retriever = null;
            }
        }
        TaskExecutor.cancel(TAG);

        extracting = false;
    }

    /**
     * MediaMetadataRetriever.release() declares an IOException since API 29; it is only logged.
     */
    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isAvailable() {
        return true;
    }
}
