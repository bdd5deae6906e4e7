/*
 * Resumable download task that drives a Download obtained from XHttp and mirrors its progress into
 * a TaskDB row. The Builder configures the Download and its storage path; the Task then attaches
 * progressListener, whose onStart, onProgress and onError change state, write the row, rename the
 * temporary file and post listener calls through UiThread. The synchronized start, pause and
 * cancel methods set the paused and canceled flags and stop the download. The state change for a
 * stopped running download is made in onError, which reads those flags. The client and database
 * are held weakly and cleared when the task finishes or is canceled.
 */
package com.pelveren.android.corebase.download;

import android.text.TextUtils;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Download;
import com.pelveren.android.base.net.ProgressListener;
import com.pelveren.android.base.net.XHttp;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Objects;

import unnamed.TaskRow;
import unnamed.UiThread;

public class Task implements Serializable {
    /**
     * Values held in state: READY after construction, EXECUTING from onStart, then PAUSED,
     * CANCELED, FINISH or ERROR.
     */
    public interface State {
        int READY = 0, EXECUTING = 1, PAUSED = 2, CANCELED = 3, FINISH = 4, ERROR = 5;
    }

    /**
     * Each record method writes a fresh TaskRow snapshot of the current fields and does nothing
     * once dbRef has been cleared.
     */
    private void insertRecord() {
        if (dbRef.get() != null) {
            dbRef.get().taskDao().insert(new TaskRow(tag, url, target, tmpSuffix, current, total));
        }
    }

    private void updateRecord() {
        if (dbRef.get() != null) {
            dbRef.get().taskDao().update(new TaskRow(tag, url, target, tmpSuffix, current, total));
        }
    }

    /**
     * Removes the task's row through the DAO's delete; it is called only when files are deleted on
     * cancel.
     */
    private void saveRecord() {
        if (dbRef.get() != null) {
            dbRef.get().taskDao().delete(new TaskRow(tag, url, target, tmpSuffix, current, total));
        }
    }

    private Download download = null;

    // 重新请求的时候，断点偏移
    private long startOffset = 0;

    /**
     * Absolute byte position: startOffset plus the bytes read in the current request.
     */
    private long current = 0;
    /**
     * Only grows, and supplies the range end when a paused task resumes.
     */
    private long total = 0;

    private final WeakReference<XHttp> httpRef;
    private final WeakReference<TaskDB> dbRef;
    private TaskListener listener = null;
    /**
     * volatile because it is written inside progressListener callbacks and read by the
     * synchronized control methods and the getters.
     */
    private volatile int state;
    private final String tag;
    private final String url;
    private final String target;
    private final String tmpSuffix;
    private final boolean autoRename;
    /**
     * Set by pause and cancel and read in onError to tell a requested stop from a failure.
     */
    private volatile boolean paused = false;
    private volatile boolean canceled = false;
    private volatile boolean deleteOnCancel = true;


    private ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onError(Throwable e) {
            // A paused task keeps its row, files and listener, so start can later resume from
            // current.
            if (paused) {
                state = Task.State.PAUSED;
                updateRecord();
                releaseDownload();
                if (listener != null) {
                    UiThread.post(this::notifyPaused);
                }
            } else if (canceled) {
                state = State.CANCELED;
                // With deleteOnCancel, the temporary file, the final file and the row are all
                // removed; otherwise the row is updated to keep the progress reached.
                if (deleteOnCancel) {
                    deleteFiles();
                    saveRecord();
                } else {
                    updateRecord();
                }
                releaseDownload();
                clearReferences();
                if (listener != null) {
                    UiThread.post(this::notifyCancelled);
                }
            } else {
                state = State.ERROR;
                updateRecord();
                releaseDownload();
                if (listener != null) {
                    UiThread.post(() -> notifyFailure(e));
                }
            }
        }

        @Override
        public void onProgress(long read, long length, boolean done) {
            // Example: resuming with startOffset 400 and read 100 gives current 500; a later
            // smaller length leaves total unchanged.
            if (Task.this.total < length) {
                Task.this.total = length;
            }
            Task.this.current = startOffset + read;

            if (done) {
                state = State.FINISH;
                updateRecord();
                // The rename runs only when a suffix is set and autoRename is off, which is the
                // same case in which the download was stored at target plus tmpSuffix.
                if (!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
                    File tmp = new File(target + tmpSuffix);
                    File to = new File(target);
                    boolean result = tmp.renameTo(to);
                    Logger.t("TaskManager").k("rename file %s", result ? "ok" : "fail");
                }
                releaseDownload();
                clearReferences();
                if (listener != null) {
                    UiThread.post(this::notifySuccess);
                }
            } else {
                if (listener != null) {
                    UiThread.post(this::notifyProgress);
                }
            }
        }

        @Override
        public void onStart() {
            state = State.EXECUTING;
            insertRecord();
            if (listener != null) {
                UiThread.post(this::notifyStart);
            }
        }

        private void notifyFailure(Throwable e) {
            listener.onFailure(e);
        }

        private void notifyCancelled() {
            listener.onCancel();
            listener = null;
        }

        private void notifyProgress() {
            listener.onProgress(Task.this.current, Task.this.total);
        }

        // The listener is dropped after the final callback, so no later event reaches it.
        private void notifySuccess() {
            listener.onSuccess();
            listener = null;
        }

        private void notifyPaused() {
            listener.onPause();
        }

        private void notifyStart() {
            listener.onStart();
        }

    };

    /**
     * Only start calls this, when restarting from PAUSED, because pause discards the old Download.
     * Example: current 500 and total 1000 request bytes 500 to 999, and startOffset becomes 500 so
     * new reads add to it.
     */
    private void createDownload() {
        startOffset = current;
        download = httpRef.get().download(url).async(true).autoRename(autoRename)
                .listener(progressListener);
        if (!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
            download.storage(target + tmpSuffix);
        } else {
            download.storage(target);
        }
        if (current > 0 && total > 0) {
            download.range(new Download.Range(current, total - 1));
        }
    }

    private void deleteFiles() {
        File tmp = new File(target + tmpSuffix);
        tmp.delete();
        File file = new File(target);
        file.delete();
    }

    /**
     * Detaching progressListener stops a released Download from reaching this task.
     */
    private void releaseDownload() {
        if (download != null) {
            download.listener(null);
            download = null;
        }
    }

    private void clearReferences() {
        httpRef.clear();
        dbRef.clear();
    }

    /**
     * Uses the Download built by Builder.build; startOffset and current both begin at the
     * builder's start offset, and total begins at its end offset.
     */
    Task(Builder builder) {
        tag = builder.tag;
        url = builder.url;
        target = builder.target;
        startOffset = current = builder.startOffset;
        total = builder.endOffset;
        tmpSuffix = builder.tmpSuffix;
        autoRename = builder.autoRename;
        listener = builder.listener;
        download = builder.download;
        download.listener(progressListener);
        httpRef = builder.httpRef;
        dbRef = builder.dbRef;
        state = State.READY;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getTarget() {
        return target;
    }

    public String getTmpSuffix() {
        return tmpSuffix;
    }

    public TaskListener getListener() {
        return listener;
    }

    /**
     * Only READY and PAUSED tasks start, and any other state returns false. A READY task reuses
     * the builder's Download, while a PAUSED one gets a new Download ranged from current.
     */
    public synchronized boolean start() {
        if (state == State.READY || state == State.PAUSED) {
            paused = false;
        } else {
            return false;
        }
        if (state == State.PAUSED) {
            this.createDownload();
        }

        if (download != null) {
            download.start();
        }
        return true;
    }

    public synchronized void pause() {
        // Only a running task pauses. The download is dropped without releaseDownload, so its
        // listener stays attached and onError can still set PAUSED.
        if (state != State.EXECUTING) return;
        paused = true;
        if (download != null) {
            download.cancal();
            download = null; // 暂停的，所以释放
        }
    }

    public synchronized void cancel(boolean deleteFiles) {
        deleteOnCancel = deleteFiles;
        // READY, PAUSED and ERROR tasks become CANCELED at once. EXECUTING only sets canceled and
        // stops the download, leaving onError to finish the cancel. CANCELED and FINISH are left
        // as they are.
        switch (state) {
            case State.READY:
                state = State.CANCELED;
                canceled = true;
                // No row is inserted before onStart, so a task that never started only releases
                // its Download and references.
                releaseDownload();
                clearReferences();
                if (listener != null) {
                    UiThread.post(this::dispatchCancel);
                }
                break;
            case State.EXECUTING:
                canceled = true;
                if (download != null) {
                    download.cancal();
                    return;
                }
                break;
            case State.CANCELED:
            case State.FINISH:
                break;
            case State.PAUSED:
            case State.ERROR:
                state = State.CANCELED;
                canceled = true;
                // Files and row are removed only when deleteFiles is true; otherwise they stay
                // while the references are cleared.
                if (deleteFiles) {
                    deleteFiles();
                    saveRecord();
                }
                clearReferences();
                if (listener != null) {
                    UiThread.post(this::dispatchCancel);
                }
                break;
        }
    }

    private void dispatchCancel() {
        listener.onCancel();
        listener = null;
    }

    public void setListener(TaskListener listener) {
        // Ignored while EXECUTING, so the listener cannot be swapped during a download.
        if (state == State.EXECUTING) return;
        this.listener = listener;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses url and target only, so tasks for the same url and file are equal whatever
        // their tag, state or progress; hashCode hashes the same pair.
        if (this == o) return true;
        if (!(o instanceof Task)) return false;
        Task task = (Task) o;
        return Objects.equals(url, task.url) && Objects.equals(target, task.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, target);
    }

    @Override
    public String toString() {
        return "Task{" +
                "url='" + url + '\'' +
                ", target='" + target + '\'' +
                ", current=" + current +
                ", total=" + total +
                ", state=" + state +
                '}';
    }


    /**
     * Collects the task settings. tag and tmpSuffix default to empty, and the constructor rejects
     * a null XHttp or TaskDB.
     */
    static final class Builder {
        String url;
        String target;
        String tag = "";
        String tmpSuffix = "";
        boolean autoRename = false;
        TaskListener listener;
        long startOffset;
        long endOffset;
        Download download;
        WeakReference<XHttp> httpRef;
        WeakReference<TaskDB> dbRef;

        private Builder setAutoRename() {
            this.autoRename = false;
            return this;
        }

        private Builder setStart(long start) {
            this.startOffset = start;
            return this;
        }

        private Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        private Builder setTmpSuffix(String tmpSuffix) {
            this.tmpSuffix = tmpSuffix;
            return this;
        }

        private Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        private Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        private Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        private Builder setEnd(long end) {
            this.endOffset = end;
            return this;
        }

        Builder(XHttp http, TaskDB database) {
            if (http == null || database == null) {
                throw new IllegalArgumentException("param all must none null");
            }
            httpRef = new WeakReference<>(http);
            dbRef = new WeakReference<>(database);
        }

        /**
         * Configures the Download the same way createDownload does. A range is added only when
         * both offsets are positive; for example, start 200 and end 1000 request bytes 200 to 999.
         */
        private Task build() {
            this.download = httpRef.get()
                    .download(this.url)
                    .async(true)
                    .autoRename(this.autoRename);
            if (!TextUtils.isEmpty(tmpSuffix) && !autoRename) {
                download.storage(this.target + tmpSuffix);
            } else {
                download.storage(this.target);
            }
            if (startOffset > 0 && endOffset > 0) {
                download.range(new Download.Range(startOffset, endOffset - 1));
            }
            return new Task(this);
        }


    }


}
