/*
 * Runs one GET through OkHttp and streams the body into a file, reporting start, progress and
 * errors to a ProgressListener. Setters configure the request before start(), which builds it,
 * stores the call so cancal() can reach it, then runs it on the caller's thread or queues it. Both
 * paths end in store() or fail(), and store() also turns bad status codes and write errors into
 * fail().
 */
package com.pelveren.android.base.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Stores one URL into a file. With a range only those bytes are asked for, and a 206 reply is
 * appended to the file; any other reply writes the file from the start.
 */
public class Download {

    private final OkHttpClient client;
    private final String url;
    private boolean async;
    private boolean autoRename;
    private volatile ProgressListener listener;
    private String storage;
    private Range range;
    /**
     * Volatile because cancal() may run on another thread than the one that set it in start().
     */
    private volatile Call call;

    Download(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public Download async(boolean async) {
        this.async = async;
        return this;
    }

    public Download autoRename(boolean autoRename) {
        this.autoRename = autoRename;
        return this;
    }

    public Download listener(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public Download storage(String path) {
        this.storage = path;
        return this;
    }

    public Download range(Range range) {
        this.range = range;
        return this;
    }

    public void start() {
        Request.Builder request = new Request.Builder().url(url).get();
        if (range != null) {
            // Both ends are inclusive, so Range(100, 199) sends "bytes=100-199" and asks for 100
            // bytes.
            request.header("Range", "bytes=" + range.start + "-" + range.end);
        }
        call = client.newCall(request.build());
        ProgressListener l = listener;
        if (l != null) {
            // onStart runs on the thread that calls start(), before the request is sent.
            l.onStart();
        }
        if (async) {
            // In async mode store() and fail() run on an OkHttp dispatcher thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    fail(e);
                }

                @Override
                public void onResponse(Call c, okhttp3.Response response) {
                    store(response);
                }
            });
        } else {
            try {
                store(call.execute());
            } catch (IOException e) {
                fail(e);
            }
        }
    }

    /**
     * Stops the transfer; the listener then gets onError.
     */
    public void cancal() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private void store(okhttp3.Response response) {
        // Closing the response in every path releases the connection, also when the status check
        // throws.
        try (okhttp3.Response r = response) {
            ResponseBody body = r.body();
            if (!r.isSuccessful() || body == null) {
                throw new IOException("HTTP " + r.code() + " for " + url);
            }
            // A server that ignores the range and answers 200 sends the whole body, so the file is
            // then rewritten from the start.
            boolean append = range != null && r.code() == 206;
            File file = target(append);
            long length = body.contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    ProgressListener l = listener;
                    // Progress is skipped when a chunk ends exactly at the content length, so the
                    // last update comes only from the done call below.
                    if (l != null && read != length) {
                        l.onProgress(read, length, false);
                    }
                }
            }
            ProgressListener l = listener;
            if (l != null) {
                // With an unknown length (-1) the done call reports the byte count as both values,
                // e.g. (24576, 24576, true).
                l.onProgress(read, length < 0 ? read : length, true);
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    private File target(boolean append) {
        File file = new File(storage);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        if (autoRename && !append) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Each try builds from the original name, so "clip.mp4" becomes "clip(1).mp4", then
            // "clip(2).mp4", never "clip(1)(2).mp4"; a name without a dot gets the suffix at its
            // end.
            for (int i = 1; file.exists(); i++) {
                file = new File(file.getParentFile(), dot < 0 ? name + "(" + i + ")"
                        : name.substring(0, dot) + "(" + i + ")" + name.substring(dot));
            }
        }
        return file;
    }

    private void fail(Throwable e) {
        ProgressListener l = listener;
        if (l != null) {
            l.onError(e);
        }
    }

    /**
     * Bytes from start to end, both included.
     */
    public static class Range {
        final long start;
        final long end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
